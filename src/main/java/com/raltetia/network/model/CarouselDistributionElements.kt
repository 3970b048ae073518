/*
 * Serializable holder for a list of ChildDto entries typed by CarouselDistributionStyles.
 */
package com.raltetia.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CarouselDistributionElements(
    val own: List<ChildDto<CarouselDistributionStyles>>,
)
