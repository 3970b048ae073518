/*
 * Wraps an Int as a typed input mode with two named instances, Touch and Keyboard, printed by
 * name.
 */
package app.input

@JvmInline
value class InputMode private constructor(val value: Int) {

    companion object {
        val Touch = InputMode(1)
        val Keyboard = InputMode(2)
    }

    override fun toString(): String = when (value) {
        Touch.value -> "Touch"
        Keyboard.value -> "Keyboard"
        else -> "Error"
    }
}
