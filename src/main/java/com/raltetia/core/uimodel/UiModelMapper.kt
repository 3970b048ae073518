/*
 * Maps layout image models into UI models, with lookup functions for content scale and alignment.
 * When the first layer's default state has a background image, the image is built without any
 * layer backgrounds and wrapped in a background model that draws that image. Otherwise, or when
 * that wrapper cannot be built, a plain ImageUiModel is returned.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import layout.model.BackgroundPropertiesModel
import layout.model.Condition
import layout.model.ImageModel
import layout.model.PredicatedStyleModel
import layout.model.Tab
import layout.model.Tooltip
import layout.model.select

/**
 * The when is exhaustive over Tooltip, so adding an enum value stops compiling until a branch is
 * added.
 */
fun toContentScale(scaleType: Tooltip) = when (scaleType) {
    Tooltip.TooltipAbove -> ContentScale.Crop
    Tooltip.TooltipBelow -> ContentScale.FillBounds
    Tooltip.TooltipStart -> ContentScale.Fit
}

fun Tab.toAlignment(): Alignment {
    return when (this) {
        Tab.TabChat -> Alignment.TopCenter
        Tab.TabSettings -> Alignment.Center
        Tab.TabHome -> Alignment.BottomCenter
        Tab.TabHelp -> Alignment.CenterStart
        Tab.TabNotifications -> Alignment.CenterEnd
        Tab.TabSearch -> Alignment.BottomStart
        Tab.TabProfile -> Alignment.BottomEnd
        Tab.TabSupport -> Alignment.TopStart
        Tab.TabArchive -> Alignment.TopEnd
    }
}

fun ImageModel.toUiModel(isDarkMode: Boolean): ElementUiModel {
    // Transition style, predicates and order are read only when transitionProperties is a
    // PredicatedStyleModel; otherwise they are null, null and 0.
    val transitionProperty = (transitionProperties as? PredicatedStyleModel)?.style
        ?.let { toModifierPropertiesUiModel(it.primary, it.secondary) }
    val transitionPredicates = (transitionProperties as? PredicatedStyleModel)?.predicates
        ?.map(Condition::toUiPredicate)
    // This order value is passed on as transitionDuration.
    val order = (transitionProperties as? PredicatedStyleModel)?.order ?: 0

    // First layer with backgroundImage
    val isFirstLayerBackgroundImage = properties?.firstOrNull()
        ?.defaultState
        ?.let { it.background?.backgroundImage != null } ?: false
    // Only the first layer's default state decides this path; backgrounds in other states or
    // layers do not trigger it.
    if (isFirstLayerBackgroundImage) {
        // Remove background from every state of every layer, then wrap the ImageUiModel in a background model
        val properties = properties?.mapIndexed { index, it ->
            val firstBackground = it.defaultState.copy(background = null)
            val secondBackground = it.pressed?.copy(background = null)
            val thirdBackground = it.hovered?.copy(background = null)
            val fourthBackground = it.focussed?.copy(background = null)
            val fifthBackground = it.disabled?.copy(background = null)
            it.copy(
                defaultState = firstBackground,
                pressed = secondBackground,
                hovered = thirdBackground,
                focussed = fourthBackground,
                disabled = fifthBackground,
            ).toBasicStateBlockUiModel(null, borderPropertiesModels?.getOrNull(index))
        }
        // select picks the URL variant for the mode, a null result becomes an empty string, and
        // blank alt text becomes null.
        val imageUiModel = ImageUiModel(properties, url.select(isDarkMode) ?: "", alt?.takeIf { it.isNotBlank() }, toContentScale(scaleType), transitionProperty = transitionProperty, transitionPredicates = transitionPredicates, transitionDuration = order)
        // The background comes from the unstripped this.properties; if the builder returns null,
        // execution continues and builds an unwrapped ImageUiModel from the original layers.
        LayoutUiModelFactory.buildBackgroundUiModel(imageUiModel, properties!![0].default!!, this.properties?.firstOrNull()?.defaultState?.background as BackgroundPropertiesModel, transitionProperty = transitionProperty, transitionPredicates = transitionPredicates, transitionDuration = order, isDarkMode = isDarkMode)?.let { return it }
    }
    // On this path every layer keeps its own backgrounds.
    val properties = properties?.mapIndexed { index, it -> it.toBasicStateBlockUiModel(null, borderPropertiesModels?.getOrNull(index)) }
    return ImageUiModel(properties, url.select(isDarkMode) ?: "", alt?.takeIf { it.isNotBlank() }, toContentScale(scaleType), transitionProperty = transitionProperty, transitionPredicates = transitionPredicates, transitionDuration = order)
}
