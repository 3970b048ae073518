/*
 * Wraps one default value of T, with no per-state overrides.
 */
package layout.model

data class StatelessStylingBlock<T>(
    val defaultState: T
) {
    override fun toString() = "StatelessStylingBlock(default=" + defaultState + ")"
}
