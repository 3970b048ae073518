/*
 * Shows a production's MPAA rating, runtime, star rating and review count, hiding each part that
 * has no data. The init block picks one of two layouts from the layout_type attribute, and
 * setProduction then finds views by ID and fills them. Every layout choice must therefore hold the
 * same IDs. Clicking the view logs an analytics event and opens the verified review info screen.
 */
package org.welnovan.androidclient.app.views.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.common.VerifiedReviewInfoActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.viewhelpers.CountFormatter

class MovieMetadata @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Style support
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.MovieMetadata, 0, 0)
        // layout_type 2 selects the new layout. 1, a missing attribute or any other value falls
        // back to the common layout.
        val layoutType: Int = try {
            typedArray.getInteger(R.styleable.MovieMetadata_layout_type, 1)
        } finally {
            typedArray.recycle()
        }

        // Set before inflation, so this view is drawn through a software layer from the start.
        this@MovieMetadata.setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Inflate a view with the correct style
        when (layoutType) {
            1 -> inflate(context, AppResources.layout.common_movie_metadata, this)
            2 -> inflate(context, AppResources.layout.new_movie_metadata, this)
            else -> inflate(context, AppResources.layout.common_movie_metadata, this)
        }
    }

    // Show rating, number of reviews and rating, runtime
    fun setProduction(production: Production) {
        // Views are looked up on every call and used without null checks, so a layout lacking any
        // of these IDs throws when that view is used below.
        val rating = findViewById<Rating>(AppResources.id.rating)
        val runtime = findViewById<TextView>(AppResources.id.runtime)
        val reviewStars = findViewById<ReviewStars>(AppResources.id.reviewStars)
        val numReviews = findViewById<TextView>(AppResources.id.numReviews)

        // MPAA Rating
        if (!TextUtils.isEmpty(production.mpaaRating)) {
            rating.visibility = View.VISIBLE
            rating.setProduction(production)
        } else {
            rating.visibility = View.GONE
        }

        // Runtime
        if (production.runtime > 0) {
            runtime.text = CountFormatter.formatDuration(production.runtime)
            runtime.visibility = View.VISIBLE
        } else {
            runtime.visibility = View.GONE
        }

        // Num. stars & reviews
        if (production.numMFRatings > 0) {
            // Stars and count appear only with at least one rating, and the formatted count is
            // wrapped in parentheses.
            reviewStars.starRating = production.starRating.toFloat()
            val numReviewsText = String.format("(%s)", CountFormatter.formatCount(production.numMFRatings.toLong()))
            numReviews.text = numReviewsText
            reviewStars.visibility = View.VISIBLE
            numReviews.visibility = View.VISIBLE
        } else {
            reviewStars.visibility = View.GONE
            numReviews.visibility = View.GONE
        }

        // Check for verified review click
        setOnClickListener(OnClickListener { v: View? -> onReviewClick(this, v) })
    }

    companion object {
        /**
         * Static handler that takes the view explicitly and starts the activity from that view's
         * own context.
         */
        private fun onReviewClick(metadata: MovieMetadata, v: View?) {
            // The click is sent to analytics before the verified review info opens.
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(AnalyticsEvents.EventHit()
                    .setClickLabel("VerifiedReview")
                    .toMap())
            VerifiedReviewInfoActivity.start(metadata.context)
        }
    }
}
