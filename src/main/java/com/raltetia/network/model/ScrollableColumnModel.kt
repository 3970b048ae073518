package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Allows elements to be laid out in a vertical scrollable column.
 *
 * @property styles Styles of the column.
 * @property children Children view model list of the column.
 */
@Serializable
public data class ScrollableColumnModel<Children, Predicates>(
    val styles: LayoutStyle<ScrollableColumnElements, ConditionalStyleTransition<ScrollableColumnTransitions, Predicates>>? = null,
    val children: List<Children>
)
