/*
 * Shows a row of five star images as a 0–5 rating that the user sets by touching. The init block
 * builds the stars once and installs the touch handler. Each ACTION_DOWN maps the touch x to a
 * star count, redraws the stars through setRating and then tells the listener registered with
 * setOnRatingSelectedListener. Calling setRating directly shows a value without notifying anyone.
 * onMeasure keeps every star square at the height the parent offers.
 */
package org.welnovan.androidclient.app.views.review

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import org.welnovan.androidclient.app.R
import kotlin.math.ceil

class ReviewRateStarsView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : LinearLayout(context, attrs, defStyleAttr) {
        private val stars = mutableListOf<ImageView>()
        private var rating: Int = 0
        private var ratingListener: RatingStars.RatingSelectedListener? = null

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER

            repeat(5) { index ->
                val image =
                    ImageView(context).apply {
                        layoutParams =
                            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                                // Only the first four stars get the trailing gap, so the row ends
                                // flush with the last star.
                                marginEnd = if (index < 4) context.resources.getDimensionPixelSize(R.dimen.smallGap) else 0
                            }
                        setImageResource(R.drawable.ic_star_outline_blue_stroke)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        adjustViewBounds = true
                        contentDescription = null
                    }
                stars.add(image)
                addView(image)
            }

            setOnTouchListener { view, event -> handleTouch(view, event) }
        }

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            // Each star is resized to the offered height before the layout measures its children,
            // so the stars stay square.
            val specHeight = MeasureSpec.getSize(heightMeasureSpec)
            stars.forEach { star ->
                val params = star.layoutParams as LayoutParams
                params.width = specHeight
                params.height = specHeight
                star.layoutParams = params
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        fun setOnRatingSelectedListener(listener: RatingStars.RatingSelectedListener?) {
            ratingListener = listener
        }

        fun setRating(rating: Int) {
            // Out-of-range values are clamped, e.g. 7 becomes 5 and -1 becomes 0; stars whose
            // index is below the rating are drawn filled.
            this.rating = rating.coerceIn(0, 5)
            stars.forEachIndexed { index, star ->
                star.setImageResource(
                    if (index < this.rating) {
                        R.drawable.ic_star_filled_blue
                    } else {
                        R.drawable.ic_star_outline_blue_stroke
                    },
                )
            }
        }

        private fun handleTouch(
            view: View,
            event: MotionEvent,
        ): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                val width = measuredWidth
                if (width > 0) {
                    // Splits the measured width into five equal zones and rounds up; e.g. width
                    // 500 and x 230 give ceil(2.3) = 3. A touch at x 0 gives 0 and is raised to 1,
                    // and touches past the right edge are capped at 5.
                    val position = ceil(5 * event.x / width).toInt().coerceIn(1, 5)
                    setRating(position)
                    ratingListener?.onRatingSelected(position)
                }
                // ACTION_DOWN is consumed even when the width is still 0, so the view keeps the
                // gesture; every other action returns false.
                return true
            }
            return false
        }
    }
