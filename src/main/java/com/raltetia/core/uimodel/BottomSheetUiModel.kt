/*
 * Holds a bottom sheet's display settings: backdrop colour (transparent by default), whether the
 * backdrop may close it (off by default), children, background, overflow, and a condition-gated
 * transition whose duration defaults to 0.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.graphics.Color

internal data class BottomSheetUiModel(
    override val properties: List<BasicStateBlockUiModel<ModifierPropertiesUiModel>>?,
    val backDropBackgroundColor: Color = Color.Transparent,
    val borderRadius: Int? = null,
    val allowBackdropToClose: Boolean = false,
    val children: List<ElementUiModel>,
    val backgroundImageUiModel: ImageUiModel? = null,
    val backgroundColor: Color? = null,
    val overflow: List<OverflowUiModel>,
    val transitionProperty: ModifierPropertiesUiModel? = null,
    val transitionPredicates: List<WhenCondition>? = null,
    val transitionDuration: Int = 0,
) : ColumnChildGroup
