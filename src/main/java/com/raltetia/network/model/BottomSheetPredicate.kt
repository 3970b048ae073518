package com.raltetia.network.model

import kotlinx.serialization.Serializable

/**
 * The styles a BottomSheet node takes while a conditional transition holds.
 */
@Serializable
data class BottomSheetPredicate(
    val own: BottomSheetStyles? = null,
    val wrapper: BottomSheetWrapperStyles? = null,
)
