/*
 * Renders a close button by passing the caller's modifier, with a fixed "Close" content
 * description, to ButtonComponent. Its children are hidden from accessibility, so only that
 * description is announced. A click sends UiAction.CustomTabOpened through onEventSent.
 */
package com.raltetia.core.uicomponent

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.CloseButtonUiModel
import com.raltetia.core.uimodel.ScreenConfig

@Composable
public fun CloseButtonComponent(
    uiModel: CloseButtonUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val a11ModifiedModifier = modifier.semantics {
        contentDescription = "Close"
    }
    // The same onEventSent is also passed down, so child components can still send their own
    // actions.
    ButtonComponent(
        uiModel = uiModel,
        windowSize = windowSize,
        breakpointIndex = breakpointIndex,
        componentState = componentState,
        onEventSent = onEventSent,
        onClicked = { onEventSent(UiAction.CustomTabOpened) },
        modifier = a11ModifiedModifier,
        ignoreChildrenForAccessibility = true,
    )
}
