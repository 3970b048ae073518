package layout.model

/**
 * How a When node's children leave: a fade of [Animated.value] milliseconds.
 */
sealed class OutTransitionData {
    data class Animated(val value: Int) : OutTransitionData()
}
