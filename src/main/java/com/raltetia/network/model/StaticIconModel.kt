/*
 * Serializable icon with a required name, optional description and optional layout styles whose
 * transitions use the given predicate type.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class StaticIconModel<Predicates : Any>(
    val styles: LayoutStyle<StaticIconElements, ConditionalStyleTransition<StaticIconTransitions, Predicates>>? = null,
    val name: String,
    val description: String? = null
)
