package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Model representing a scrollable row in the layout configuration.
 *
 * This model defines a horizontally scrollable row of elements.
 *
 * @param Children The type of child elements contained within this row.
 * @param Predicates Conditional rules that may apply to this row's styles.
 * @property styles Optional conditional styles for the row.
 * @property children List of child elements within the row.
 */
@Serializable
data class ScrollableRowModel<Children, Predicates>(
    val styles: LayoutStyle<ChildrenData, ConditionalStyleTransition<ScrollableRowPredicate, Predicates>>? = null,
    val children: List<Children>
)
