/*
 * Renders a static link as a button that reuses ButtonComponent's layout and state handling. A
 * click sends a URL selection carrying the model's src and openTarget through onEventSent.
 */
package com.raltetia.core.uicomponent

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.Modifier
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ScreenConfig
import com.raltetia.core.uimodel.StaticLinkUiModel

@Composable
internal fun StaticLinkComponent(
    uiModel: StaticLinkUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // onEventSent is passed on directly and also wrapped in onClicked, so the button can still
    // send its own events alongside the link action.
    ButtonComponent(
        uiModel = uiModel,
        windowSize = windowSize,
        breakpointIndex = breakpointIndex,
        componentState = componentState,
        onEventSent = onEventSent,
        onClicked = { onEventSent(UiAction.UrlSelection(uiModel.src, uiModel.openTarget)) },
        modifier = modifier
    )
}
