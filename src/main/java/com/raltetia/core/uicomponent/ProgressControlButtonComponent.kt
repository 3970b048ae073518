/*
 * Wraps ButtonComponent as a paging control: a click sends a navigation action chosen by the
 * model's direction and tagged with the current breakpoint index. Sizing, styling and state pass
 * straight through to ButtonComponent.
 */
package com.raltetia.core.uicomponent

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.Modifier

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ProgressControlUiModel
import com.raltetia.core.uimodel.ButtonState
import com.raltetia.core.uimodel.ScreenConfig

@Composable
internal fun ProgressControlButtonComponent(
    uiModel: ProgressControlUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ScreenConfig,
    modifier: Modifier = Modifier,
    onEventSent: (UiAction) -> Unit,
) {
    // onEventSent goes to ButtonComponent as well as being used inside onClicked.
    ButtonComponent(
        uiModel = uiModel,
        windowSize = windowSize,
        breakpointIndex = breakpointIndex,
        componentState = componentState,
        onEventSent = onEventSent,
        modifier = modifier,
        onClicked = {
            // The layout mappers carry a Backward direction as DefaultButtonState (Forward as
            // DotButtonState).
            if (uiModel.direction == ButtonState.DefaultButtonState) {
                // Only DefaultButtonState navigates back, and every other direction value takes
                // the forward branch.
                onEventSent.invoke(UiAction.NavigateToPreviousOffers(breakpointIndex))
            } else {
                onEventSent.invoke(UiAction.NavigateToNextOffers(breakpointIndex))
            }
        },
    )
}
