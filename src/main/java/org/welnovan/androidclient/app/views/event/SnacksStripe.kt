/*
 * Shows a row of overlapping snack icons, at most five, plus a "+N" icon for any remaining snacks.
 * A chevron turns between its two positions through expand and collapse.
 */
package org.welnovan.androidclient.app.views.event

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.orders.OrderSummary

class SnacksStripe @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.event_details_snack_stripe, this, true)
    }

    /**
     * Rotates 180 to 360 degrees about the center over 300 ms; fillAfter keeps the final angle,
     * since a view animation does not change the view's own rotation.
     */
    fun expand() {
        val rotate: Animation = RotateAnimation(
            180f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 300
        rotate.fillAfter = true
        findViewById<ImageView>(R.id.downChevron).startAnimation(rotate)
    }

    /**
     * Mirror of expand; each call starts from a fixed angle, so repeating the same call snaps back
     * before rotating.
     */
    fun collapse() {
        val rotate: Animation = RotateAnimation(
            360f, 180f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 300
        rotate.fillAfter = true
        findViewById<ImageView>(R.id.downChevron).startAnimation(rotate)
    }

    /**
     * Rebuilds the row on every call; an empty list leaves it empty. The first icon gets margin 0
     * and each later one -16dp so they overlap; 7 snacks give five icons at 0, -16, -16, -16,
     * -16dp, then "+2".
     */
    fun setSnacks(snacks: List<OrderSummary.Item>) {
        val iconsContainer = findViewById<LinearLayout>(R.id.snacksIcons)
        iconsContainer.removeAllViews()
        val iconLimit = if (snacks.size > 5) 5 else snacks.size
        var leftMargin = 0
        for (snack in snacks.take(iconLimit)) {
            val snackIcon = SnackIcon(context)
            snackIcon.setImageURL(snack.productImageUrl)
            iconsContainer.addView(snackIcon)
            // addView on a LinearLayout assigns LinearLayout.LayoutParams, so this cast holds.
            val params = snackIcon.layoutParams as LinearLayout.LayoutParams
            params.setMargins(leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
            snackIcon.layoutParams = params
            if (leftMargin == 0) {
                val dp16 = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    resources.displayMetrics
                )
                leftMargin = -dp16.toInt()
            }
        }
        // The count icon overlaps the fifth icon, as leftMargin is already -16dp here.
        if (snacks.size > 5) {
            val snackIcon = SnackIcon(context)
            val count = snacks.size - iconLimit
            snackIcon.setCount("+$count")
            iconsContainer.addView(snackIcon)
            val params = snackIcon.layoutParams as LinearLayout.LayoutParams
            params.setMargins(leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
            snackIcon.layoutParams = params
        }
    }
}
