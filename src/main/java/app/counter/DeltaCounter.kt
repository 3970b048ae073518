package app.counter

/**
 * Increment or decrement a integer value.
 */
data class DeltaCounter(var count: Int = 0) {
    /**
     * A negative delta decrements; Int overflow wraps, so MAX_VALUE + 1 gives MIN_VALUE.
     */
    fun add(delta: Int) { count += delta }
}
