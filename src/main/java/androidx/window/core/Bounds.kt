package androidx.window.core

import android.graphics.Rect

/**
 * Rectangular bounds given by their edge coordinates.
 *
 * @param left x coordinate of the left top point.
 * @param top y coordinate of the left top point.
 * @param right x coordinate of the right bottom point.
 * @param bottom y coordinate of the right bottom point.
 */
public class Bounds(
    public val left: Int,
    public val top: Int,
    public val right: Int,
    public val bottom: Int
) {

    public constructor(rect: Rect) : this(
        left = rect.left,
        top = rect.top,
        right = rect.right,
        bottom = rect.bottom
    )

    /** Returns a [Rect] with the same coordinates. */
    public fun toRect(): Rect {
        // Builds a new Rect on each call, so callers can change it without touching these bounds.
        return Rect(left, top, right, bottom)
    }

    override fun toString(): String {
        return ("${Bounds::class.java.simpleName} { [$left,$top,$right,$bottom] }")
    }

    /**
     * Two bounds are equal only when all four edges match. hashCode combines the same four fields,
     * so equal bounds always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bounds) return false

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false

        return true
    }

    /**
     * Folds the edges in order with a multiplier of 31, so swapping two edge values usually
     * changes the hash.
     */
    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        return result
    }
}
