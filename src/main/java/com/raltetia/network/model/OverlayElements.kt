package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * Neither list has a default, so decoding fails unless both keys are present.
 */
@Serializable
internal data class OverlayElements(
    val own: List<ElementWrapper<OverlayStyles>>,
    val wrapper: List<ElementWrapper<OverlayWrapperStyles>>
)
