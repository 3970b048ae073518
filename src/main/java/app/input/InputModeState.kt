/*
 * Holds the current input mode in Compose state, so readers recompose after setMode, and exposes
 * its raw Int through ModeValueProvider.
 */
package app.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class InputModeState(
    mode: InputMode,
    val validator: (InputMode) -> Boolean
) : ModeValueProvider {
    val mode: MutableState<InputMode> = mutableStateOf(mode)

    override val modeValue: Int get() = mode.value.value

    fun setMode(mode: InputMode) {
        this.mode.value = mode
    }
}
