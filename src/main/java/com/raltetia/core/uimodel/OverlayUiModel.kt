/*
 * Holds the display data of an overlay: its content alignment, an optional backdrop image with
 * position and scale, backdrop and background colors, child elements, overflow entries and
 * transition styling.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

/**
 * By default the content sits at TopCenter, the backdrop image is centered and scaled to Fit, the
 * backdrop color is Unspecified, the backdrop cannot close the overlay, and the transition lasts
 * 0.
 */
public data class OverlayUiModel(
    override val properties: List<StatelessStyleUiModel<ModifierPropertiesUiModel>>?,
    public val overlayAlignment: Alignment = Alignment.TopCenter,
    // Data of overlay
    public val backdropImageUrl: ThemeUrlUiModel? = null,
    public val backdropImagePosition: Alignment = Alignment.Center,
    public val backdropImageScale: ContentScale = ContentScale.Fit,
    public val allowBackdropToClose: Boolean = false,
    public val backDropBackgroundColor: Color = Color.Unspecified,
    public val overlayProperties: List<StatelessStyleUiModel<ModifierPropertiesUiModel>>? = null,
    public val children: List<ElementUiModel>,
    public val backgroundImageUiModel: ImageUiModel? = null,
    public val backgroundColor: Color? = null,
    public val overflow: List<OverflowUiModel>,
    public val transitionProperty: ModifierPropertiesUiModel? = null,
    public val transitionPredicates: List<WhenCondition>? = null,
    public val transitionDuration: Int = 0,
) : PropertiesScope
