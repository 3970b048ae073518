package com.raltetia.core.uimodel

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset

/**
 * Represents the visual styling of a shadow, including color, blur radius, spread, and offset.
 *
 * @property color The shadow color as a theme-based color, or `null` when none is set.
 * @property blurRadius The blur radius as a dimension value. Higher values create a more diffused look.
 * @property spreadRadius Defines how much the shadow grows outward or shrinks inward.
 * @property offset The 2D shadow offset.
 */
data class ShadowUiModel(
    val color: ThemeColorUiModel? = null,
    val blurRadius: Dp,
    val spreadRadius: Float,
    val offset: DpOffset,
)
