/*
 * Converts a BottomSheetModel into a BottomSheetUiModel, using isDark to choose themed colours and
 * image URLs. The backdrop colour comes from the wrapper's first background entry, while the
 * sheet's own colour and image come from the first properties block and its top radius from the
 * first container entry. Transition handling matches the box mapper, with duration read from the
 * style's order.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import layout.model.BottomSheetModel
import layout.model.PredicatedStyleModel
import layout.model.select

@Suppress("CyclomaticComplexMethod")
internal fun BottomSheetModel.toTextUiModel(isDark: Boolean): BottomSheetUiModel {
    val containerProps = this.containerProperties
    // Each block is paired with the container entry at the same index, or null past its end; a
    // null properties list stays null.
    val stateBlocks = this.properties?.mapIndexed { index, props ->
        props.toBasicStateBlockUiModel(containerProps?.getOrNull(index))
    }

    val bottomSheetWrapperBgProps = bottomSheetWrapper?.background?.getOrNull(0)

    // This falls back to Color.Unspecified when any link in the chain is null.
    val backgroundColorComposeUiColor =
        bottomSheetWrapperBgProps?.defaultState
            ?.backgroundColor?.select(isDark)?.parseColor() ?: Color.Unspecified

    val bottomSheetProperty = this.properties?.firstOrNull()
    val bottomSheetPropertyBg = bottomSheetProperty?.defaultState?.background

    // Unlike the backdrop, a missing sheet colour falls back to Transparent.
    val bottomSheetPropertyBgColor =
        bottomSheetPropertyBg?.backgroundColor?.select(isDark)?.parseColor() ?: Color.Transparent

    val backgroundImageUrl = bottomSheetPropertyBg?.backgroundImage
    // With no image there is no backgroundImage. A missing scale or position falls back to
    // ContentScale.Fit or TopStart.
    val backgroundImage = backgroundImageUrl?.let {
        ImageUiModel(
            properties = null,
            url = it.url.select(isDark) ?: "",
            scale = it.scaleType?.toContentScale() ?: ContentScale.Fit,
            alignment = it.position?.toAlignment() ?: Alignment.TopStart,
        )
    }

    // Only the first container entry's default-state border is used; its radius is converted to
    // Int for the sheet's rounded top.
    val topRounded = containerProps?.getOrNull(0)
        ?.borderPropertiesModels?.defaultState

    // Closing by tapping the backdrop stays off unless settings enables it.
    val bottomSheetSettingsAllowBackdropToClose =
        settings?.allowBackdropToClose ?: false
    val uiChildren = children.map { it.toUiModel(isDark) }

    // A null or empty container list yields the single fallback Auto.
    val overflows = containerProps
        ?.map { it.overflow?.defaultState.toOverflowUiModel() }
        ?.takeIf { it.isNotEmpty() } ?: listOf(OverflowUiModel.Auto)

    val transitionPredicated = transitionProperties as? PredicatedStyleModel
    val transitionProperty = transitionPredicated?.style?.let {
        toModifierPropertiesUiModel(it.primary, it.secondary)
    }
    val transitionPredicates = transitionPredicated?.predicates?.map { it.toUiPredicate() }
    val transitionDuration = transitionPredicated?.order ?: 0

    return BottomSheetUiModel(
        properties = stateBlocks,
        backDropBackgroundColor = backgroundColorComposeUiColor,
        borderRadius = topRounded?.borderRadius?.toInt(),
        allowBackdropToClose = bottomSheetSettingsAllowBackdropToClose,
        children = uiChildren,
        backgroundImageUiModel = backgroundImage,
        backgroundColor = bottomSheetPropertyBgColor,
        overflow = overflows,
        transitionProperty = transitionProperty,
        transitionPredicates = transitionPredicates,
        transitionDuration = transitionDuration,
    )
}
