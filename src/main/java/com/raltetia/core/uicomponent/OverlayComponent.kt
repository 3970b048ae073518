/*
 * Draws a full-screen backdrop from the overlay model's colour and optional image, then shows the
 * overlay itself in a focusable Popup placed by uiModel.overlayAlignment. Dismissing the popup
 * calls onClosedByBackdrop and then sends UiAction.EmptyOffers. Inside the popup, an optional
 * background component is stacked under OverlayContent. OverlayContent styles a vertical Column
 * for the chosen breakpoint and gives each child its own clamped breakpoint, alignment and weight.
 * OneByOneUiModel children go to the caller's content lambda; all other children go to
 * RenderComponent.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.background
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.uimodel.ScreenConfig
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uicomponent.image.LocalRoktImageLoader
import com.raltetia.core.uimodel.ColumnChildContainer
import com.raltetia.core.uimodel.ColumnChildItems
import com.raltetia.core.uimodel.DistributionScope
import com.raltetia.core.uimodel.ElementUiModel
import com.raltetia.core.uimodel.OneByOneUiModel
import com.raltetia.core.uimodel.OverlayUiModel
import com.raltetia.core.uimodel.overflow
import com.raltetia.core.uimodel.toColumnCrossAxisAlignment
import com.raltetia.core.uimodel.unwrapFirstChild

@Composable
fun OverlayComponent(
    uiModel: OverlayUiModel,
    windowSize: DpSize,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    breakpointIndex: Int,
    onClosedByBackdrop: () -> Unit,
    content: @Composable (
        element: DistributionScope,
        modifier: Modifier
    ) -> Unit,
    modifier: Modifier = Modifier
) {
    // Falls back to the last breakpoint when the requested one is out of range, or to 0 when there are none
    val breakpointIndexToAccess = if (breakpointIndex <= (uiModel.properties?.size ?: 0) - 1) {
        breakpointIndex
    } else if (!uiModel.properties.isNullOrEmpty()) {
        (uiModel.properties?.size ?: 0) - 1
    } else {
        // With null or empty properties the size is 0, so the first test becomes breakpointIndex
        // <= -1, and any non-negative index ends here; with three properties and index 5 the
        // middle branch gives 2.
        0
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = uiModel.backDropBackgroundColor)
    ) {

        // The image is drawn only when uiModel.backdropImageUrl is non-null, filling the backdrop under the
        // popup.
        uiModel.backdropImageUrl?.let {
            AsyncImage(
                modifier = Modifier.fillMaxSize(),
                model = ImageRequest.Builder(LocalContext.current)
                    .data(it.urlLight)
                    .allowHardware(true)
                    .build(),
                contentDescription = "",
                imageLoader = LocalRoktImageLoader.current,
                alignment = uiModel.backdropImagePosition,
                contentScale = uiModel.backdropImageScale
            )
        }
        // Back press, and outside clicks when uiModel.allowBackdropToClose is true, call onClosedByBackdrop before
        // sending EmptyOffers.
        Popup(
            alignment = uiModel.overlayAlignment,
            onDismissRequest = {
                onClosedByBackdrop()
                onEventSent(UiAction.EmptyOffers)
            },
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = uiModel.allowBackdropToClose,
            )
        ) {
            // The value is read once, so exactly one of the two branches below runs: either the
            // background model is drawn under the content, or the content is drawn alone.
            val progressIndicator = uiModel.backgroundImageUiModel
            if (progressIndicator != null) {
                // Children of a Box stack in order, so the background component is drawn first and
                // OverlayContent is drawn on top of it.
                Box(
                    modifier = Modifier
                        .background(
                            color = uiModel.backgroundColor ?: Color.Transparent
                        )
                ) {
                    // matchParentSize makes the background take the Box's size without adding to
                    // it, so the Box is sized by OverlayContent. The caller's modifier is also
                    // passed to OverlayContent, so both layers get it.
                    val modifierWithFill = Modifier.then(modifier.then(Modifier.matchParentSize()))
                    // The raw breakpointIndex is passed here, not the clamped
                    // breakpointIndexToAccess.
                    RenderComponent(
                        uiModel = progressIndicator,
                        breakpointIndex = breakpointIndex,
                        windowSize = windowSize,
                        screenConfig = componentState,
                        onEventSent = onEventSent,
                        modifier = modifierWithFill
                    )
                    OverlayContent(
                        uiModel = uiModel,
                        breakpointIndexToAccess = breakpointIndexToAccess,
                        breakpointIndex = breakpointIndex,
                        content = content,
                        windowSize = windowSize,
                        componentState = componentState,
                        onEventSent = onEventSent,
                        modifier = modifier
                    )
                }
            }

            if (progressIndicator == null) {
                OverlayContent(
                    uiModel = uiModel,
                    breakpointIndexToAccess = breakpointIndexToAccess,
                    breakpointIndex = breakpointIndex,
                    content = content,
                    windowSize = windowSize,
                    componentState = componentState,
                    onEventSent = onEventSent,
                    modifier = modifier
                )
            }
        }
    }
}

/**
 * Builds the overlay's Column from a style derived from the transition property, predicates,
 * window size, screen config and breakpoint, combined with the overlay properties at the clamped
 * breakpoint. Each child is then laid out with its own per-breakpoint alignment and weight.
 */
@Composable
fun OverlayContent(
    uiModel: OverlayUiModel,
    breakpointIndexToAccess: Int,
    breakpointIndex: Int,
    content: @Composable (
        element: DistributionScope,
        modifier: Modifier
    ) -> Unit,
    windowSize: DpSize,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    val styleState = getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex
    ).value
    // getOrNull returns null when overlayProperties is shorter than the clamped index or absent.
    // In that case only the transition style and visibility feed getModifier.
    val modifierPropertiesUiModels = uiModel.overlayProperties?.getOrNull(breakpointIndexToAccess)?.default
    // The caller's modifier comes first in the chain, so its constraints apply before the
    // overlay's own styling.
    val combinedModifier = modifier then getModifier(
        updateTransitionData(styleState, modifierPropertiesUiModels, componentState.isVisible),
        componentState.isVisible,
        componentState.isDarkModeEnabled
    )

    // The overflow for the clamped breakpoint is applied along the vertical axis, matching the
    // Column's main axis.
    Column(
        modifier = combinedModifier.overflow(
            overflow = uiModel.overflow[breakpointIndexToAccess],
            orientation = Orientation.Vertical
        )
    ) {
        uiModel.children
            .forEach { element: ElementUiModel ->
                val elementChildGroup: ElementUiModel =
                    element.unwrapFirstChild()
                // A when used as an expression must be exhaustive, so these two cases cover every
                // type unwrapFirstChild can return. Either way, only the default properties of
                // each breakpoint are kept.
                val breakpoints = when (elementChildGroup) {
                    is ColumnChildContainer -> elementChildGroup.properties?.map {
                        it.default
                    }
                    is ColumnChildItems -> elementChildGroup.properties?.map {
                        it.default
                    }
                }
                // Each child is clamped against its own breakpoint list, not the overlay's. With
                // two entries and breakpointIndex 3, the child uses 1 while the overlay may use a
                // different index.
                val elementBreakpointIndexToAccess =
                    if (breakpointIndex <= (breakpoints?.size
                            ?: 0) - 1
                    ) {
                        breakpointIndex
                    } else if (!breakpoints.isNullOrEmpty()) {
                        (breakpoints?.size ?: 0) - 1
                    } else {
                        0
                    }
                // Modifier.align here is the ColumnScope version, so alignSelfHorizontal only
                // moves this child along the horizontal cross axis.
                val columnAlignmentModifier = breakpoints?.getOrNull(
                    elementBreakpointIndexToAccess
                )?.alignSelfHorizontal?.let {
                    Modifier.then(Modifier.align(it.toColumnCrossAxisAlignment()))
                } ?: Modifier

                // The weight is added after the alignment. In a Column, the weight shares out the
                // remaining vertical space among the weighted children.
                val elementGroupModifier = columnAlignmentModifier.let {
                    breakpoints?.getOrNull(elementBreakpointIndexToAccess)?.weight?.let { value ->
                        it.then(Modifier.weight(value))
                    } ?: it
                }

                // OneByOneUiModel children go to the content lambda as the unwrapped group. Other
                // children go to RenderComponent as the original element, together with content,
                // so nested groups can still reach it.
                if (elementChildGroup is OneByOneUiModel) {
                    content(
                        elementChildGroup,
                        elementGroupModifier
                    )
                } else {
                    RenderComponent(
                        uiModel = element,
                        breakpointIndex = breakpointIndex,
                        screenConfig = componentState,
                        windowSize = windowSize,
                        modifier = elementGroupModifier,
                        onEventSent = onEventSent,
                        content = content
                    )
                }
            }
    }
}
