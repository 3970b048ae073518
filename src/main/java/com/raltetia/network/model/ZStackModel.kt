/*
 * Generic serializable z-stack holding optional predicate-conditioned styles and a required
 * children list.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ZStackModel<Children, Predicates>(
    val styles: LayoutStyle<ZStackElements, ConditionalStyleTransition<ZStackTransitions, Predicates>>? = null,
    val children: List<Children>,
)
