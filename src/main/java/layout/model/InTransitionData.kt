package layout.model

/**
 * How a When node's children enter: a fade of [Animated.value] milliseconds.
 */
sealed class InTransitionData {
    data class Animated(val value: Int) : InTransitionData()
}
