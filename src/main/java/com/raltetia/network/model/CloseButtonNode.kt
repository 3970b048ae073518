package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The payload of a CloseButton node: its styles and its children.
 */
@Serializable
data class CloseButtonNode<Children, Predicates>(
    val styles: LayoutStyle<CloseButtonElements, ConditionalStyleTransition<CloseButtonTransitions, Predicates>>? = null,
    val children: List<Children>
)
