package app.input

/**
 * Gives the raw Int of the current input mode (1 for Touch, 2 for Keyboard).
 */
interface ModeValueProvider {
    val modeValue: Int
}
