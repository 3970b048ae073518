/*
 * Serializable model that carries unsigned viewable item values, a transition, and optional
 * styles.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class GroupedDistributionModel<Predicates>(
    val viewableItems: List<UInt>,
    val transition: Transition,
    val styles: LayoutStyle<
        GroupedDistributionElements,
        ConditionalStyleTransition<
            GroupedDistributionTransitions,
            Predicates
            >
        >? = null
)
