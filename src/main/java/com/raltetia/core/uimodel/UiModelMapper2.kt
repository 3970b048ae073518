/*
 * Turns layout models into UI models for Compose. The two alignment extensions map styling-block
 * states to Compose Alignment values. The overlay mapper reads the overlay's per-state properties,
 * its wrapper containers and its backgrounds, and picks the dark-mode or light variant of each
 * colour and URL. Where data is missing it fills in fixed defaults, and the overlay alignment
 * tries toAlignment first before falling back to toHorizontalAlignment.
 */
package com.raltetia.core.uimodel

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.raltetia.core.model.layout.ContainerOverflowModel
import layout.model.BackgroundPropertiesModel
import layout.model.GeneralPropertiesModel
import layout.model.OverlayModel
import layout.model.Pager
import layout.model.PredicatedStyleModel
import layout.model.Sheet
import layout.model.StatelessStylingBlock
import layout.model.Toast2
import layout.model.select

/**
 * Returns null for a null receiver or for any horizontalAlignSelf value other than the three
 * listed, which lets callers chain an elvis fallback.
 */
internal fun StatelessStylingBlock<GeneralPropertiesModel>?.toAlignment(): Alignment? {
    return when (this?.defaultState?.childPropertiesModel?.horizontalAlignSelf) {
        Toast2.ToastShort -> Alignment.Center
        Toast2.ToastLong -> Alignment.BottomCenter
        Toast2.ToastSuccess -> Alignment.TopCenter
        else -> null
    }
}

/**
 * Never returns null. With a sheet state the pager picks the column (Center, End or Start) and the
 * sheet picks the row. For example, SheetExpanded with PagerFixed gives BottomStart, and
 * SheetExpanded with no pager gives BottomCenter.
 */
internal fun StatelessStylingBlock<Sheet>?.toHorizontalAlignment(
    pagerProperties: StatelessStylingBlock<Pager>?,
): Alignment {
    return when (val defaultState = this?.defaultState) {
        is Sheet -> {
            // A missing pager counts as PagerHorizontal whenever a sheet state exists.
            when (pagerProperties?.defaultState ?: Pager.PagerHorizontal) {
                Pager.PagerHorizontal -> when (defaultState) {
                    Sheet.SheetHalfExpanded -> Alignment.TopCenter
                    Sheet.SheetCollapsed, Sheet.SheetHidden -> Alignment.Center
                    Sheet.SheetExpanded -> Alignment.BottomCenter
                }

                Pager.PagerVertical -> when (defaultState) {
                    Sheet.SheetHalfExpanded -> Alignment.TopEnd
                    Sheet.SheetCollapsed, Sheet.SheetHidden -> Alignment.CenterEnd
                    Sheet.SheetExpanded -> Alignment.BottomEnd
                }

                Pager.PagerFixed -> when (defaultState) {
                    Sheet.SheetHalfExpanded -> Alignment.TopStart
                    Sheet.SheetCollapsed, Sheet.SheetHidden -> Alignment.CenterStart
                    Sheet.SheetExpanded -> Alignment.BottomStart
                }
            }
        }

        // Without a sheet state the pager state alone decides the alignment
        else -> when (pagerProperties?.defaultState) {
            Pager.PagerFixed -> Alignment.CenterStart
            Pager.PagerHorizontal -> Alignment.Center
            Pager.PagerVertical -> Alignment.CenterEnd
            // This case is also reached for a null receiver, so no sheet and no pager give
            // TopCenter.
            null -> Alignment.TopCenter
        }
    }
}

internal fun OverlayModel.toUiModel(isDarkMode: Boolean): OverlayUiModel {
    // Pairs each property block with the container property at the same index. getOrNull passes
    // null when containerProperties is shorter or null.
    val elements = properties?.mapIndexed { index, block ->
        block.toComponentStyle(containerProperties?.getOrNull(index))
    }

    // Always non-null, because toHorizontalAlignment never returns null. The plain let also runs
    // on a null container, so an overlay with no properties and no wrapper ends up at TopCenter.
    val alignments = properties?.firstOrNull().toAlignment()
        ?: overlayWrapper?.containerProperties?.getOrNull(0).let {
            it?.alignments.toHorizontalAlignment(
                it?.arrangements,
            )
        }

    // Built only when a light URL exists; the dark URL may stay null. The first background's
    // default state must be a BackgroundPropertiesModel.
    val backdropUrlUiModel = overlayWrapper?.background?.firstOrNull()?.defaultState?.let {
        (it as BackgroundPropertiesModel).backgroundImage?.url
    }?.let { url ->
        url.light?.let { light ->
            ThemeUrlUiModel(urlLight = light, urlDark = url.dark)
        }
    }

    val alignment = overlayWrapper?.background?.firstOrNull()?.defaultState?.let {
        (it as BackgroundPropertiesModel).backgroundImage?.position?.toAlignment()
    } ?: Alignment.Center

    val contentScale = overlayWrapper?.background?.firstOrNull()?.defaultState?.let {
        (it as BackgroundPropertiesModel).backgroundImage?.scaleType?.toContentScale()
    } ?: ContentScale.Fit

    val backgroundColor = overlayWrapper?.background?.firstOrNull()?.defaultState?.let {
        (it as BackgroundPropertiesModel).backgroundColor?.select(isDarkMode)?.parseColor()
    } ?: Color.Unspecified

    val backdropElements =
        properties?.mapIndexed { index, block ->
            block.toComponentStyle(
                containerProperties?.getOrNull(index),
            )
        }

    // Children map with the same dark-mode flag, so the whole tree uses one theme.
    val children = children.map {
        it.toUiModel(isDarkMode)
    }

    // Built only when the first property state is a GeneralPropertiesModel with a background
    // image. Defaults here are an empty URL, TopStart and Fit, unlike the Center position used for
    // the backdrop.
    val imageProperties =
        (properties?.firstOrNull()?.defaultState as? GeneralPropertiesModel)?.background?.backgroundImage?.let {
            ImageUiModel(
                properties = null,
                url = it.url.select(isDarkMode) ?: "",
                alignment = it.position?.toAlignment() ?: Alignment.TopStart,
                scale = it.scaleType?.toContentScale() ?: ContentScale.Fit,
            )
        }

    // The content colour defaults to Transparent, while the backdrop colour defaults to
    // Unspecified.
    val contentColor =
        (properties?.firstOrNull()?.defaultState as? GeneralPropertiesModel)?.background?.backgroundColor?.select(
            isDarkMode,
        )?.parseColor() ?: Color.Transparent

    // One overflow entry per container. A null or empty container list yields a single Auto entry.
    val containerOverflow = containerProperties?.map {
        (it.overflow?.defaultState as ContainerOverflowModel?).toOverflowUiModel()
    }?.takeUnless { it.isEmpty() } ?: listOf(OverflowUiModel.Auto)

    // Any other transition type leaves the property and predicates null and the duration 0.
    val transitionProperties = transitionProperties as? PredicatedStyleModel
    val transitionProperty = transitionProperties?.style?.let { styleSetOverrideModel ->
        toModifierPropertiesUiModel(
            styleSetOverrideModel.primary,
            styleSetOverrideModel.secondary,
        )
    }
    val transitionPredicates = transitionProperties?.predicates?.map { it.toUiPredicate() }

    val animateTo = transitionProperties?.order ?: 0

    // True only when the settings flag is exactly true; null settings or a null flag leave it
    // false.
    var allowBackdropToClose = false

    if (settings?.allowBackdropToClose == true) {
        allowBackdropToClose = true
    }

    return OverlayUiModel(
        properties = elements,
        overlayAlignment = alignments,
        backdropImageUrl = backdropUrlUiModel,
        backdropImagePosition = alignment,
        backdropImageScale = contentScale,
        allowBackdropToClose = allowBackdropToClose,
        backDropBackgroundColor = backgroundColor,
        overlayProperties = backdropElements,
        children = children,
        backgroundImageUiModel = imageProperties,
        backgroundColor = contentColor,
        overflow = containerOverflow,
        transitionProperty = transitionProperty,
        transitionPredicates = transitionPredicates,
        transitionDuration = animateTo,
    )
}
