package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The per-state styles of a BottomSheet node: the sheet itself and its wrapper.
 */
@Serializable
data class BottomSheetStyleVariant(
    val own: List<BasicStateStylingBlock<BottomSheetStyles>>,
    val wrapper: List<BasicStateStylingBlock<BottomSheetWrapperStyles>>? = null
)
