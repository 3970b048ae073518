package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * No field has a default, so JSON missing any one fails decoding.
 */
@Serializable
data class ConditionalStyleTransition<Styles, Predicates : Any>(
    val predicates: List<Predicates>,
    val duration: Int,
    val value: Styles
)
