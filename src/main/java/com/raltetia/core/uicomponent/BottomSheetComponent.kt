/*
 * Renders a bottom sheet model as a vertical Column of child components, optionally layered over a
 * background image. BottomSheetComponent clamps the requested breakpoint to the sheet's own
 * properties and picks the layout; BottomSheetContent then resolves the transition style, builds
 * the column modifier with overflow, and lays out each child. Only the clamped index selects the
 * sheet's properties and overflow. Style resolution and child rendering get the raw
 * breakpointIndex, so each child clamps against its own properties.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.background
import androidx.compose.ui.unit.DpSize
import com.raltetia.core.uimodel.ScreenConfig
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.BottomSheetUiModel
import com.raltetia.core.uimodel.ColumnChildGroup
import com.raltetia.core.uimodel.ColumnChildItems
import com.raltetia.core.uimodel.DistributionScope
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.OneByOneUiModel
import com.raltetia.core.uimodel.overflow
import com.raltetia.core.uimodel.toColumnCrossAxisAlignment
import com.raltetia.core.uimodel.unwrapFirstChild

/**
 * Example of the clamp below: with three properties (lastIndex 2) and breakpointIndex 4 the sheet
 * uses 2; with null properties lastIndex is -1, so coerceAtLeast gives 0.
 */
@Composable
internal fun BottomSheetComponent(
    uiModel: BottomSheetUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    content: @Composable DistributionScope.(Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Falls back to the last available breakpoint, or 0 when there are no properties
    val breakpointIndexToAccess =
        if (breakpointIndex <= uiModel.properties.orEmpty().lastIndex) breakpointIndex else uiModel.properties.orEmpty().lastIndex.coerceAtLeast(0)
    // The background color is applied only in this branch; without a background image the content
    // is drawn directly and backgroundColor is not used here.
    uiModel.backgroundImageUiModel?.also { backgroundImage ->
        Box(
            Modifier
                .then(modifier.background(uiModel.backgroundColor ?: Color.Transparent))
        ) {
            // Drawn first so it sits under the content; matchParentSize sizes the image to the
            // Box, whose size comes from the content, not from the image.
            RenderComponent(
                uiModel = backgroundImage,
                windowSize = windowSize,
                breakpointIndex = breakpointIndex,
                screenConfig = componentState,
                modifier = Modifier.then(modifier.then(Modifier.matchParentSize())),
                onEventSent = onEventSent,
            )
            BottomSheetContent(
                uiModel = uiModel,
                windowSize = windowSize,
                breakpointIndexToAccess = breakpointIndexToAccess,
                breakpointIndex = breakpointIndex,
                content = content,
                componentState = componentState,
                onEventSent = onEventSent,
                modifier = modifier
            )
        }
    } ?: BottomSheetContent(
        uiModel = uiModel,
        windowSize = windowSize,
        breakpointIndexToAccess = breakpointIndexToAccess,
        breakpointIndex = breakpointIndex,
        content = content,
        componentState = componentState,
        onEventSent = onEventSent,
        modifier = modifier
    )
}

@Composable
internal fun BottomSheetContent(
    uiModel: BottomSheetUiModel,
    windowSize: DpSize,
    breakpointIndexToAccess: Int,
    breakpointIndex: Int,
    content: @Composable DistributionScope.(Modifier) -> Unit,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reads the current style for this model's transition predicates against the window size and
    // screen state, using the unclamped breakpoint.
    val styleState = getStateStyle(
        transitionProperty = uiModel.transitionProperty,
        transitionPredicates = uiModel.transitionPredicates,
        windowSize = windowSize,
        componentState = componentState,
        breakpointIndex = breakpointIndex,
    ).value
    // Null when there are no properties or the entry has no default, in which case the column
    // modifier is built from the style state alone.
    val breakpointProperties =
        uiModel.properties?.getOrNull(breakpointIndexToAccess)?.default as ModifierPropertiesUiModel?
    Column(
        modifier
            .then(
                getModifier(
                    updateTransitionData(styleState, breakpointProperties, componentState.isVisible),
                    componentState.isVisible,
                    componentState.isDarkModeEnabled,
                )
            )
            .overflow(
                overflow = uiModel.overflow[breakpointIndexToAccess],
                orientation = Orientation.Vertical,
            )
    ) {
        // Children are laid out in list order; property lookup uses the unwrapped first child, but
        // RenderComponent still receives the original wrapped model.
        uiModel.children.forEach { componentUiModel ->
            val unwrappedChild = componentUiModel.unwrapFirstChild()
            // Example: a child with two breakpoints at breakpointIndex 3 uses index 1; a child
            // with no properties uses 0, where getOrNull gives null, so it gets no alignment or
            // weight.
            val properties = unwrappedChild.breakpointProperties()
            // Falls back to the child's last breakpoint
            val breakpointIndexToAccessCurrent =
                if (breakpointIndex <= properties.orEmpty().lastIndex) {
                    breakpointIndex
                } else if (!properties.isNullOrEmpty()) {
                    properties.orEmpty().lastIndex
                } else {
                    0
                }
            // Built from an empty Modifier so that a child with neither alignment nor weight takes
            // its default place in the Column.
            var childModifier: Modifier = Modifier
            properties?.getOrNull(breakpointIndexToAccessCurrent)?.alignSelfHorizontal?.also {
                childModifier = childModifier.align(it.toColumnCrossAxisAlignment())
            }

            properties?.getOrNull(breakpointIndexToAccessCurrent)?.weight?.also {
                childModifier = childModifier.weight(it)
            }
            // These children are handed to the caller's content lambda instead of RenderComponent;
            // all other children render through RenderComponent, whose nested items are forwarded
            // to that same lambda.
            if (unwrappedChild is OneByOneUiModel) {
                content(unwrappedChild, childModifier)
            } else {
                RenderComponent(
                    uiModel = componentUiModel,
                    windowSize = windowSize,
                    breakpointIndex = breakpointIndex,
                    screenConfig = componentState,
                    modifier = childModifier,
                    content = { item, itemModifier -> item.content(itemModifier) },
                    onEventSent = onEventSent
                )
            }
        }
    }
}
