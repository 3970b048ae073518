package com.raltetia.core.uimodel

import androidx.compose.ui.unit.Dp

/**
 * The border drawn around a node ([ModifierPropertiesUiModel.border]): its corner radius, colour,
 * widths (one for every side, or top, end, bottom and start) and line style; with
 * [useTopCornerRadius] only the top corners are rounded.
 */
data class Background(
    val borderRadius: Dp,
    val borderColor: ThemeColorUiModel,
    val borderWidth: List<Dp>,
    val dashed: Boolean,
    val useTopCornerRadius: Boolean,
)
