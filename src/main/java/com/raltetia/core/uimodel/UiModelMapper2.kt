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
import layout.model.Toast
import layout.model.select

/**
 * Returns null when the block, its default state or horizontalAlignSelf is missing, or holds any
 * other value, so the caller can fall back to the wrapper container's alignment.
 */
internal fun StatelessStylingBlock<GeneralPropertiesModel>?.toAlignment(): Alignment? {
    return when (this?.defaultState?.childPropertiesModel?.horizontalAlignSelf) {
        Toast.ToastShort -> Alignment.a.e()
        Toast.ToastLong -> Alignment.a.b()
        Toast.ToastSuccess -> Alignment.a.m()
        else -> null
    }
}

internal fun StatelessStylingBlock<Sheet>?.toHorizontalAlignment(
    pagerProperties: StatelessStylingBlock<Pager>?,
): Alignment {
    // The when branches on the sheet state only when it is a Sheet. A null receiver or null
    // default state goes to the pager-only branch.
    return when (val defaultState = this?.defaultState) {
        is Sheet -> {
            // With a sheet state but no pager state, PagerHorizontal is assumed, so the first
            // column of the table applies.
            when (pagerProperties?.defaultState ?: Pager.PagerHorizontal) {
                Pager.PagerHorizontal -> when (defaultState) {
                    Sheet.SheetHalfExpanded -> Alignment.a.m()
                    Sheet.SheetCollapsed -> Alignment.a.e()
                    Sheet.SheetExpanded -> Alignment.a.b()
                }

                Pager.PagerVertical -> when (defaultState) {
                    Sheet.SheetHalfExpanded -> Alignment.a.n()
                    Sheet.SheetCollapsed -> Alignment.a.f()
                    Sheet.SheetExpanded -> Alignment.a.c()
                }

                Pager.PagerFixed -> when (defaultState) {
                    Sheet.SheetHalfExpanded -> Alignment.a.o()
                    Sheet.SheetCollapsed -> Alignment.a.h()
                    Sheet.SheetExpanded -> Alignment.a.d()
                }
            }
        }

        // Without a sheet state the pager state alone decides the alignment
        else -> when (pagerProperties?.defaultState) {
            Pager.PagerFixed -> Alignment.a.h()
            Pager.PagerHorizontal -> Alignment.a.e()
            Pager.PagerVertical -> Alignment.a.f()
            // Neither state present: this is the result the overlay ends up with when it has no
            // container properties at all.
            null -> Alignment.a.m()
        }
    }
}

/**
 * Only the first background entry and the first properties block are read. Any later entries do
 * not affect the backdrop, image or content colour.
 */
internal fun OverlayModel.toUiModel(isDarkMode: Boolean): OverlayUiModel {
    val elements = properties?.mapIndexed { index, block ->
        block.toComponentStyle(containerProperties?.getOrNull(index))
    }

    val alignments = properties?.firstOrNull().toAlignment()
        ?: overlayWrapper?.containerProperties?.getOrNull(0).let {
            it?.alignments.toHorizontalAlignment(
                it?.arrangements,
            )
        }

    // Precondition: the first background entry's default state must be a
    // BackgroundPropertiesModel, or this cast throws. The same holds for the three reads below.
    val backdropUrlUiModel = overlayWrapper?.background?.firstOrNull()?.defaultState?.let {
        (it as BackgroundPropertiesModel).backgroundImage?.url
    }?.let { url ->
        url.light?.let { light ->
            ThemeUrlUiModel(
                light = light,
                dark = url.dark,
            )
        }
    }

    val alignment = overlayWrapper?.background?.firstOrNull()?.defaultState?.let {
        (it as BackgroundPropertiesModel).backgroundImage?.position?.toAlignment()
    } ?: Alignment.a.e()

    val contentScale = overlayWrapper?.background?.firstOrNull()?.defaultState?.let {
        (it as BackgroundPropertiesModel).backgroundImage?.scaleType?.toContentScale()
    } ?: ContentScale.a.c()

    val backgroundColor = overlayWrapper?.background?.firstOrNull()?.defaultState?.let {
        (it as BackgroundPropertiesModel).backgroundColor?.select(isDarkMode)?.parseColor()
    } ?: Color.b.f()

    val backdropElements =
        properties?.mapIndexed { index, block ->
            block.toComponentStyle(
                containerProperties?.getOrNull(index),
            )
        }

    // Children get the same dark-mode flag, so a single call themes the whole tree.
    val children = children.map {
        it.toUiModel(isDarkMode)
    }

    val imageProperties =
        (properties?.firstOrNull()?.defaultState as? GeneralPropertiesModel)?.background?.backgroundImage?.let {
            ImageUiModel(
                null,
                image = it.url.select(isDarkMode),
                alignment = it.position?.toAlignment() ?: Alignment.a.o(),
                scale = it.scaleType?.toContentScale() ?: ContentScale.a.c(),
            )
        }

    val contentColor =
        (properties?.firstOrNull()?.defaultState as? GeneralPropertiesModel)?.background?.backgroundColor?.select(
            isDarkMode,
        )?.parseColor() ?: Color.b.e()

    // One overflow per container properties entry. A null or empty list becomes a single Auto.
    val containerOverflow = containerProperties?.map {
        (it.overflow?.defaultState as ContainerOverflowModel?).toOverflowUiModel()
    }?.takeUnless { it.isEmpty() } ?: listOf(OverflowUiModel.Auto)

    // This shadows the member. A non-predicated value gives null property and predicates and a
    // duration of 0.
    val transitionProperties = transitionProperties as? PredicatedStyleModel
    val transitionProperty = transitionProperties?.style?.let { styleSetOverrideModel ->
        toModifierPropertiesUiModel(
            defaultStyle = styleSetOverrideModel.primary,
            stateBlock = styleSetOverrideModel.secondary,
        )
    }
    val transitionPredicates = transitionProperties?.predicates?.map { it.toUiPredicate() }

    val animateTo = transitionProperties?.order ?: 0

    var allowBackdropToClose = false

    // A null settings object or a null flag both leave closing on backdrop click off.
    if (settings?.allowBackdropToClose == true) {
        allowBackdropToClose = true
    }

    return OverlayUiModel(
        properties = elements,
        alignment = alignments,
        backdropUrl = backdropUrlUiModel,
        backdropImageAlignment = alignment,
        scale = contentScale,
        closeOnBackdropClick = allowBackdropToClose,
        backdropColor = backgroundColor,
        backdropProperties = backdropElements,
        children = children,
        background = imageProperties,
        contentColor = contentColor,
        containerOverflows = containerOverflow,
        transitionProperty = transitionProperty,
        transitionPredicates = transitionPredicates,
        transitionDuration = animateTo,
    )
}
