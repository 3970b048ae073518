/*
 * Lays out children left to right and wraps them onto a new row when the next child, with its
 * horizontal margins and the padding, would pass the width. onMeasure measures each visible child
 * and sums the row heights. onLayout repeats the same fit test on the measured sizes to place the
 * children, so the two wrap rules must stay in step. Gone children take no space.
 */
package org.welnovan.androidclient.app.views.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Both passes cast each child's params to MarginLayoutParams, so every params path here must
     * produce that type.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams? {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams): LayoutParams? {
        return MarginLayoutParams(p)
    }

    override fun generateDefaultLayoutParams(): LayoutParams? {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width: Int = r - l
        var left: Int = paddingLeft
        var top: Int = paddingTop
        val childCount: Int = childCount
        var rowHeight: Int = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            if (child.visibility == GONE) continue

            val lp: MarginLayoutParams = child.layoutParams as MarginLayoutParams
            val childWidth: Int = child.measuredWidth
            val childHeight: Int = child.measuredHeight
            // Wrap to a new row when the child doesn't fit
            if (left + lp.leftMargin + childWidth + lp.rightMargin + paddingRight > width) {
                left = paddingLeft
                top += rowHeight
                rowHeight = 0
            }

            val childLeft: Int = left + lp.leftMargin
            val childTop: Int = top + lp.topMargin
            val childRight: Int = childLeft + childWidth
            val childBottom: Int = childTop + childHeight
            child.layout(childLeft, childTop, childRight, childBottom)
            left = childRight + lp.rightMargin
            // Row height counts vertical margins; the tallest child sets the step to the next row.
            rowHeight = maxOf(rowHeight, childHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        // An UNSPECIFIED width means no limit, so every child stays on one row.
        val maxWidth: Int = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            Int.MAX_VALUE
        } else {
            widthSize
        }
        var height: Int = paddingTop + paddingBottom
        val horizontalPadding: Int = paddingLeft + paddingRight
        var childLeft: Int = 0
        val childCount: Int = childCount
        var rowWidth: Int = 0
        var rowHeight: Int = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            if (child.visibility == GONE) continue

            // Children are measured against the full width spec with no width used. The height
            // used so far, padding plus finished rows, is passed as heightUsed.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, height)
            val lp: MarginLayoutParams = child.layoutParams as MarginLayoutParams
            val childWidth: Int = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight: Int = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Start a new row when the child doesn't fit
            if (paddingLeft + childLeft + childWidth + paddingRight > maxWidth) {
                // Keeps the widest finished row for the final width.
                rowWidth = maxOf(rowWidth, childLeft)
                childLeft = 0
                height += rowHeight
                rowHeight = 0
            }

            childLeft += childWidth
            rowHeight = maxOf(rowHeight, childHeight)
        }

        // The last row is still open after the loop, so its width and height are added here. With
        // no visible children the size is the padding alone, before resolveSize fits it to the
        // specs.
        setMeasuredDimension(
            resolveSize(maxOf(rowWidth, childLeft) + horizontalPadding, widthMeasureSpec),
            resolveSize(height + rowHeight, heightMeasureSpec)
        )
    }
}
