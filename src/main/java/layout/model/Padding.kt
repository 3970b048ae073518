/*
 * Holds four integer insets, each defaulting to zero, so Padding() means no padding.
 */
package layout.model

data class Padding(
    val top: Int = 0,
    val end: Int = 0,
    val bottom: Int = 0,
    val start: Int = 0
)
