package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Only value is required; omitted styles decode as null.
 */
@Serializable
public data class BasicTextModel<Predicates>
constructor(
    val styles: StyleMap<BasicTextElements, PredicatedStyle<BasicTextTransitions, Predicates>>? = null,
    val value: String
)
