/*
 * Serializable image description in which only url is required.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The Predicates parameter only flows into the conditional transitions of styles.
 */
@Serializable
data class StaticImageModel<Predicates>(
    val styles: LayoutStyle<StaticImageElements, ConditionalStyleTransition<StaticImageTransitions, Predicates>>? = null,
    val alt: String? = null,
    val title: String? = null,
    val url: StaticImageUrl
)
