/*
 * Turns the shared button renderer into a two-state toggle: all parameters pass straight to
 * ButtonComponent except the click handler, which sends a SetCustomState action flipping the value
 * stored under the model's customStateKey.
 */
package com.raltetia.core.uicomponent

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.Modifier
import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ToggleButtonUiModel
import com.raltetia.core.uimodel.ScreenConfig

@Composable
internal fun ToggleButtonComponent(
    uiModel: ToggleButtonUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // A key missing from customStateMap counts as 0, so the first click sends 1, and any nonzero
    // value, such as 2, sends 0; the new value is only sent through onEventSent, not written
    // locally.
    ButtonComponent(
        uiModel = uiModel,
        windowSize = windowSize,
        breakpointIndex = breakpointIndex,
        componentState = componentState,
        onEventSent = onEventSent,
        onClicked = {
            val customStateIndex = componentState.customStateMap.getOrDefault(uiModel.customStateKey, 0)
            onEventSent(
                UiAction.SetCustomState(
                    uiModel.customStateKey,
                    if (customStateIndex == 0) 1 else 0
                )
            )
        },
        modifier = modifier
    )
}
