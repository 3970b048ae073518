package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The payload of a Column node: its styles and its children.
 */
@Serializable
data class ColumnNode<Children, Predicates>(
    val style: LayoutStyle<ColumnElements, ConditionalStyleTransition<ColumnTransitions, Predicates>>? = null,
    val children: List<Children>
)
