/*
 * Tags a float size as fixed or relative; both share one value field.
 */
package layout.model

sealed class Dimension(val value: Float) {
    class Fixed(value: Float) : Dimension(value)
    class Relative(value: Float) : Dimension(value)
}
