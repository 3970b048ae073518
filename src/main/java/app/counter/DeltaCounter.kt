package app.counter

/**
 * Increment or decrement a integer value.
 */
data class DeltaCounter(var count: Int = 0) {
    /**
     * A negative i decrements; Int overflow wraps, so MAX_VALUE + 1 gives MIN_VALUE.
     */
    fun add(i: Int) { count += i }
}
