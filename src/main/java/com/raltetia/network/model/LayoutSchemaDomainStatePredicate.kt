package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * @property key Key of the DomainState Value to be checked.
 * @property condition Greater Than or Less  Than
 * @property value Comparison value
 */
@Serializable
public data class LayoutSchemaDomainStatePredicate(
    val key: DomainStateKey,
    val condition: OrderableWhenCondition,
    val value: Int
)
