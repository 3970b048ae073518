/*
 * Shows a response button only when the model carries a response option. A click reports that
 * option, together with the model's open target, as ResponseButtonSelected.
 */
package com.raltetia.core.uicomponent

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.Modifier

import com.raltetia.core.ui.UiAction
import com.raltetia.core.uimodel.ResponseButtonUiModel
import com.raltetia.core.uimodel.ScreenConfig

@Composable
internal fun ResponseButtonComponent(
    uiModel: ResponseButtonUiModel,
    windowSize: DpSize,
    breakpointIndex: Int,
    componentState: ScreenConfig,
    onEventSent: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    uiModel.responseOption?.let {
        ButtonComponent(
            uiModel = uiModel,
            windowSize = windowSize,
            breakpointIndex = breakpointIndex,
            componentState = componentState,
            onEventSent = onEventSent,
            modifier = modifier,
            onClicked = {
                uiModel.responseOption?.let {
                    // The option is read again at click time instead of being captured from the
                    // outer let, and a null value then sends nothing.
                    onEventSent.invoke(UiAction.ResponseButtonSelected(it, uiModel.openTarget))
                }
            },
        )
    }
}
