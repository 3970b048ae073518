/*
 * Carries a carousel's viewable item counts, peek-through sizes and optional conditional styles
 * through kotlinx serialization.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Styles may be absent from input, then decoding leaves it null.
 */
@Serializable
data class CarouselDistributionModel<Predicates>(
    val viewableItems: List<UInt>,
    val peekThroughSize: List<PeekThroughSize>,
    val styles: LayoutStyle<
        CarouselDistributionElements,
        ConditionalStyleTransition<CarouselDistributionTransitions, Predicates>
    >? = null
)
