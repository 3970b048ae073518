/*
 * Builds UI models for a layout tree. buildBackgroundUiModel wraps an element in a box whose first
 * child is an overlay image sized to the box. The caller's modifier properties go to the outer
 * box, while the background colour, image URL, scale, position and transition settings go to that
 * image. The remaining functions turn layout-model enums into Compose Alignment and ContentScale
 * values.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import layout.model.BackgroundPropertiesModel
import layout.model.Chip
import layout.model.Pager
import layout.model.Sheet
import layout.model.select

/**
 * Builds the UI models of the layout tree that the node mappers share: the box that draws a
 * node's background image under it, and the alignment of a box's content.
 */
internal object LayoutUiModelFactory {
/**
 * Transition settings default to none and are passed only to the overlay image, so they never
 * reach the outer box.
 */
fun buildBackgroundUiModel(
    element: ElementUiModel,
    modifierPropertiesUiModel: ModifierPropertiesUiModel,
    backgroundPropertiesModel: BackgroundPropertiesModel,
    transitionProperty: ModifierPropertiesUiModel? = null,
    transitionPredicates: List<WhenCondition>? = null,
    transitionDuration: Int = 0,
    isDarkMode: Boolean,
): BoxUiModel {
    // matchParentSize makes the image take the box's bounds instead of sizing the box itself.
    // Arrangement, alignment and self-alignment are copied from the caller's properties. With no
    // backgroundColor, the colour stays null.
    val overlayImageModifierPropertiesUiModel =
        ModifierPropertiesUiModel(
            0f,
            matchParentSize = true,
            arrangementUiModel = modifierPropertiesUiModel.arrangementUiModel,
            alignmentUiModel = modifierPropertiesUiModel.alignmentUiModel,
            alignSelfVertical = modifierPropertiesUiModel.alignSelfVertical,
            alignSelfHorizontal = modifierPropertiesUiModel.alignSelfHorizontal,
            backgroundColor =
                backgroundPropertiesModel.backgroundColor?.let {
                    ThemeColorUiModel(
                        light = it.light,
                        dark = it.dark,
                    )
                },
        )

    // With no backgroundImage, the URL falls back to an empty string, the scale to FillHeight and
    // the position to TopStart. Otherwise the URL is chosen for the current theme through
    // select(isDarkMode).
    val overlayImageUiModel =
        ImageUiModel(
            properties = listOf(BasicStateBlockUiModel(overlayImageModifierPropertiesUiModel)),
            url =
                backgroundPropertiesModel.backgroundImage?.url?.select(isDarkMode)
                    ?: "",
            scale =
                backgroundPropertiesModel.backgroundImage?.scaleType?.toContentScale()
                    ?: ContentScale.FillHeight,
            alignment =
                backgroundPropertiesModel.backgroundImage?.position?.toAlignment()
                    ?: Alignment.TopStart,
            transitionProperty = transitionProperty,
            transitionPredicates = transitionPredicates,
            transitionDuration = transitionDuration,
        )

    // The overlay image is listed before the element so it is drawn underneath it as a
    // background, while the outer box carries the caller's own modifier properties.
    return BoxUiModel(
        properties = listOf(BasicStateBlockUiModel(modifierPropertiesUiModel)),
        null,
        overflow = listOf(OverflowUiModel.Auto),
        false,
        children = listOf(overlayImageUiModel, element),
    )
}

/**
 * The vertical value picks the row and the horizontal value picks the column. For example,
 * SheetCollapsed with PagerVertical gives BottomStart, and any other Pager value centres
 * horizontally within the chosen row.
 */
fun toComposeAlignment(horizontalArrangement: Pager, verticalAlignment: Sheet): Alignment =
    when (verticalAlignment) {
        Sheet.SheetExpanded ->
            when (horizontalArrangement) {
                Pager.PagerHorizontal -> Alignment.TopCenter
                Pager.PagerVertical -> Alignment.TopStart
                Pager.PagerFixed -> Alignment.TopEnd
                else -> Alignment.TopCenter
            }
        Sheet.SheetCollapsed ->
            when (horizontalArrangement) {
                Pager.PagerHorizontal -> Alignment.BottomCenter
                Pager.PagerVertical -> Alignment.BottomStart
                Pager.PagerFixed -> Alignment.BottomEnd
                else -> Alignment.BottomCenter
            }
        Sheet.SheetHalfExpanded ->
            when (horizontalArrangement) {
                Pager.PagerHorizontal -> Alignment.Center
                Pager.PagerVertical -> Alignment.CenterStart
                Pager.PagerFixed -> Alignment.CenterEnd
                else -> Alignment.Center
            }
        // SheetHidden ignores the horizontal value and always centres.
        Sheet.SheetHidden -> Alignment.Center
    }
}

/**
 * The when has no else branch, so a new Chip value needs its own mapping here before this
 * compiles.
 */
fun Chip.toContentScale(): ContentScale =
    when (this) {
        Chip.ChipFilter -> ContentScale.Crop
        Chip.ChipInput -> ContentScale.Fit
        Chip.ChipSuggestion -> ContentScale.FillHeight
    }

