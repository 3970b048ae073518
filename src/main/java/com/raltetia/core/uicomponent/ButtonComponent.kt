/*
 * Renders a clickable row whose own style and whose children's layout both follow the button's
 * pressed, focused and hovered state at the current breakpoint. One interaction source feeds the
 * click, hover and focus handlers, and its collected states become a PseudoState. That PseudoState
 * picks the row's style values, which are merged with the transition state before being applied.
 * Each child then gets a RowScope modifier from its own per-breakpoint entry for the active state
 * and is rendered through RenderComponent.
 */
package com.raltetia.core.uicomponent

import androidx.compose.foundation.clickable
import androidx.compose.ui.unit.DpSize
import androidx.compose.foundation.focusable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.invisibleToUser

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ColumnChildGroup
import com.raltetia.core.uimodel.ColumnChildItems
import com.raltetia.core.uimodel.ModifierPropertiesUiModel
import com.raltetia.core.uimodel.PseudoState
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.UiModelMarker
import com.raltetia.core.uimodel.unwrapFirstChild
import com.raltetia.core.uimodel.resolvePseudoStateValue
import com.raltetia.core.uimodel.toComposeVerticalAlignment

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun ButtonComponent(
    uiModel: UiModelMarker,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    onClicked: () -> Unit,
    modifier: Modifier = Modifier,
    ignoreChildrenForAccessibility: Boolean = false,
) {
    val values = (uiModel as? ColumnChildGroup)?.properties
    // Falls back to the last available value when the breakpoint index is out of range
    val itemIndex = if (breakpointIndex <= (values?.size ?: 0) - 1) {
        breakpointIndex
    } else if (!values.isNullOrEmpty()) {
        (values?.size ?: 0) - 1
    } else {
        // Null or empty values also give 0; for example, 3 entries and breakpointIndex 5 give 2.
        0
    }

    // remember keeps one source across recompositions, and sharing it lets the three collected
    // states below reflect the same clickable, hoverable and focusable modifiers.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()

    // Rebuilt only when one of the three flags changes, so the remember below sees a new key only
    // on a real state change.
    val pseudoState = remember(isPressed, isFocused, isHovered) {
        PseudoState(
            isPressed = isPressed,
            isFocused = isFocused,
            isHovered = isHovered,
        )
    }

    val resolved = remember(pseudoState, itemIndex) {
        resolvePseudoStateValue(pseudoState, itemIndex, values)
    }

    val animatedModifierState by getStateStyle(
        uiModel.transitionProperty,
        uiModel.transitionPredicates,
        windowSize,
        componentState,
        breakpointIndex,
    )
    // The row's visible style comes from merging the animated transition state with the values
    // resolved for the current pseudo-state and the visibility flag.
    val modifierProperties = updateTransitionData(animatedModifierState, resolved, componentState.isVisible)

    // With indication null no default press effect is drawn, so any pressed feedback comes from
    // the pseudo-state styling alone.
    val clickable = modifier.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = true,
        role = Role.Button,
        onClick = { onClicked() },
    )
    val focusable = clickable
        .hoverable(interactionSource = interactionSource)
        .focusable(interactionSource = interactionSource)

    // Style modifiers are appended after the caller's modifier and the interaction modifiers.
    val composedModifier = focusable.then(
        getModifier(modifierProperties, componentState.isVisible, componentState.isDarkModeEnabled),
    )

    Row(
        modifier = composedModifier,
        horizontalArrangement = uiModel.horizontalArrangements[itemIndex].default as Arrangement.Horizontal,
        verticalAlignment = uiModel.verticalAlignments[itemIndex].default as Alignment.Vertical,
    ) {
        uiModel.children.forEach { childUiModel ->
            val unwrappedChild = childUiModel.unwrapFirstChild()

            // Only the ColumnChildGroup branch fills these lists; for ColumnChildItems they stay
            // empty, so getOrNull returns null and only the default entry can apply.
            val pressedModifierProperties = mutableListOf<ModifierPropertiesUiModel?>()
            val focussedModifierProperties = mutableListOf<ModifierPropertiesUiModel?>()
            val hoveredModifierProperties = mutableListOf<ModifierPropertiesUiModel?>()

            val defaultModifierProperties = when (unwrappedChild) {
                is ColumnChildGroup -> {
                    // The map also has side effects. Each state list gets one entry per breakpoint,
                    // null where the child does not define that state.
                    unwrappedChild.properties?.map {
                        pressedModifierProperties.add(it.pressed)
                        focussedModifierProperties.add(it.focussed)
                        hoveredModifierProperties.add(it.hovered)
                        it.default
                    }
                }

                is ColumnChildItems -> {
                    unwrappedChild.properties?.map { it.default }
                }
            }

            // An out-of-range index clamps to the last default entry. With no defaults this
            // gives 0, and getOrNull then returns null.
            val index = if (breakpointIndex <= (defaultModifierProperties?.size ?: 0) - 1) {
                breakpointIndex
            } else if (!defaultModifierProperties.isNullOrEmpty()) {
                (defaultModifierProperties?.size ?: 0) - 1
            } else {
                0
            }

            val pressedOrigami = pressedModifierProperties.getOrNull(index)
            val focussedOrigami = focussedModifierProperties.getOrNull(index)
            val hoveredOrigami = hoveredModifierProperties.getOrNull(index)
            val defaultOrigami = defaultModifierProperties?.getOrNull(index)

            // Priority is pressed, then focused, then hovered, then default; for example, a child
            // that is pressed and focused but has no pressed entry at this index uses its focused
            // entry.
            val resolvedOrigami = when {
                isPressed && pressedOrigami != null -> pressedOrigami
                isFocused && focussedOrigami != null -> focussedOrigami
                isHovered && hoveredOrigami != null -> hoveredOrigami
                defaultOrigami != null -> defaultOrigami
                else -> null
            }

            // This local shadows the parameter, so children start from an empty Modifier rather
            // than the button's.
            var modifier: Modifier = Modifier
            val verticalAlignment = resolvedOrigami?.alignSelfVertical
            if (resolvedOrigami != null && verticalAlignment != null) {
                modifier = modifier.then(
                    Modifier.align(verticalAlignment.toComposeVerticalAlignment()),
                )
            }
            resolvedOrigami?.weight?.let { weight ->
                modifier = modifier.then(
                    Modifier.weight(weight),
                )
            }

            // Hiding children from accessibility leaves the button's own semantics, such as a
            // content description set by the caller, as the only thing announced.
            if (ignoreChildrenForAccessibility) {
                modifier = modifier.semantics {
                    invisibleToUser()
                }
            }

            // Children receive the button's interaction state, so they style themselves by how the
            // whole button is being used, not by their own input.
            val pseudoState = PseudoState(
                isPressed = isPressed,
                isFocused = isFocused,
                isHovered = isHovered,
            )

            RenderComponent(
                uiModel = childUiModel,
                screenConfig = componentState,
                windowSize = windowSize,
                breakpointIndex = breakpointIndex,
                onEventSent = onEventSent,
                modifier = modifier,
                pseudoState = pseudoState,
            )
        }
    }
}
