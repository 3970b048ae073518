/*
 * Immutable pair of integer x and y values with value equality.
 */
package layout.model

data class Offset(val x: Int, val y: Int)
