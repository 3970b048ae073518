/*
 * Shows a production's ratings summary: either an empty state with a write-review button, or a
 * per-star bar chart, the signed-in customer's own review, an average-rating line and up to four
 * tags. Histogram inflates its binding into itself once, and callers then pass a Production and a
 * summary to setModelData, which may be called again to rebind. Each rebind first removes the
 * review views added by the previous call. The companion's click handlers record an analytics hit
 * and then open either the rating screen or the verified-review info.
 */
package org.welnovan.androidclient.app.views.production

import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import databinding.HistogramBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import reviews.ReviewData
import java.util.Locale
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.common.ReviewNavigation
import org.welnovan.androidclient.app.activities.review.RateActivity
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.reviews.Review
import org.welnovan.androidclient.app.views.common.ReviewStars

class Histogram @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(
    context,
    attrs,
    defStyle
) {
    lateinit var binding: HistogramBinding
    /**
     * Holds only the views this class adds to reviewsContainer, so a rebind removes them and
     * leaves the layout's own children in place.
     */
    private val addedReviewViews = mutableListOf<View>()

    init {
        binding = HistogramBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setModelData(production: Production, reviewSummary: ReviewData.Summary?) {
        // Without this step, rebinding would stack a second header and customer review under the
        // first.
        addedReviewViews.forEach { binding.reviewsContainer.removeView(it) }
        addedReviewViews.clear()

        binding.writeReviewButton.setOnClickListener { view -> onCreateReviewClick(production, this, view) }

        // A null summary and a summary whose histogram total is zero both lead to the empty state.
        if (reviewSummary == null || reviewSummary.getRatingHistogram().getTotalCount() == 0) {
            binding.noReviewsContainer.visibility = VISIBLE

            if (reviewSummary?.getCustomerReview() != null) {
                binding.writeReviewButton.visibility = GONE
            } else {
                binding.writeReviewButton.visibility = VISIBLE
                binding.writeReviewButton.setText(R.string.reviewCreateReviewFirst)
            }
        } else {
            binding.ratingsContainer.visibility = VISIBLE

            binding.tagsSection.visibility = if (reviewSummary.getReviews().isEmpty()) GONE else VISIBLE

            val customerReview: Review? = reviewSummary.getCustomerReview()
            if (customerReview != null) {
                binding.writeReviewButton.visibility = GONE

                // Passing the container as root attaches the inflated header to it, so the new
                // header is its last child and is fetched by index on the next two lines.
                inflate(context, R.layout.reviews_highlighted_header, binding.reviewsContainer)
                (binding.reviewsContainer.getChildAt(binding.reviewsContainer.childCount - 1) as TextView).setText(R.string.reviewsCustomerReviewHeader)
                addedReviewViews.add(binding.reviewsContainer.getChildAt(binding.reviewsContainer.childCount - 1))

                val customerReviewView = CustomerReviewView(context)
                customerReviewView.setLayoutParams(
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
                customerReviewView.bind(customerReview, production)
                binding.reviewsContainer.addView(customerReviewView)
                addedReviewViews.add(customerReviewView)
            } else {
                binding.writeReviewButton.visibility = VISIBLE
            }

            if (production.getReviewCount() > 0) {
                binding.starRatingBar.setStarRating(production.getAverageRating().toFloat())
                // The label uses the value read back from the star bar rather than the raw
                // average, so the text and the stars come from the same number.
                val starRating: Float = binding.starRatingBar.getStarRating()
                binding.ratingText.text = resources.getString(R.string.reviewsRatingOutOfFive, starRating)

                binding.verifiedReviewLink.setOnClickListener { view -> onVerifiedReviewClick(this, view) }
                binding.verifiedReviewLink.visibility = VISIBLE
            }

            // The largest count sets the full-width bar, so bars are relative to the busiest row,
            // not to the total.
            val ratingCounts = reviewSummary.getRatingHistogram().getCounts()
            var maxRatings = 0
            for (ratingCount in ratingCounts) {
                maxRatings = maxRatings.coerceAtLeast(ratingCount)
            }

            // Row lookup uses index 4 - i, so the counts are expected to hold at most five
            // entries, with index 0 meaning one star.
            for (i in ratingCounts.indices) {
                // Rows run from five stars at the top down to one star
                val rowLayout =
                    binding.ratingsContainer.getChildAt(4 - i) as ViewGroup
                rowLayout.findViewById<ReviewStars>(R.id.starRating).setStarRating(i + 1)
                // Integer division truncates: with counts of 5 and a maximum of 10 the fill weight
                // is 50 and the empty weight 50, while 1 of 3 gives 33 and 67.
                val barPercentage = ratingCounts[i] * 100 / maxRatings
                (rowLayout.findViewById<View>(R.id.ratingsBarFill).layoutParams as LayoutParams).weight =
                    barPercentage.toFloat()
                (rowLayout.findViewById<View>(R.id.ratingsBarEmpty).layoutParams as LayoutParams).weight =
                    (100 - barPercentage).toFloat()
                rowLayout.findViewById<TextView>(R.id.spacerRatingsText).text = if (maxRatings == 1) "0" else maxRatings.toString()
                rowLayout.findViewById<TextView>(R.id.numRatingsText).text = ratingCounts[i].toString()
            }
            if (reviewSummary.getTagList().size > 0) {
                binding.tagsContainer.visibility = VISIBLE

                val tags = reviewSummary.getTagList()
                // At most the first four tags are shown, each lowercased with the default locale
                // and prefixed with a hash, so Funny and Sad become "#funny #sad".
                binding.tagsText.text = tags.take(4).joinToString(" ") { tag ->
                    "#" + tag.lowercase(Locale.getDefault())
                }
            }
        }
    }

    companion object {
        /**
         * Records a CreateReview hit carrying the production's id and name before starting the
         * rating screen with the histogram's context.
         */
        fun onCreateReviewClick(production: Production, histogram: Histogram, view: View) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("CreateReview")
                    .setProductionId(production.getProductionId())
                    .setProductionName(production.getProductionName())
                    .toMap()
            )
            RateActivity.Companion.start(histogram.getContext(), production, 0)
        }

        /**
         * Records a VerifiedReview hit without production details, then shows the verified-review
         * information using the histogram's context.
         */
        fun onVerifiedReviewClick(histogram: Histogram, view: View) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("VerifiedReview")
                    .toMap()
            )
            ReviewNavigation.showVerifiedReviewInfo(histogram.getContext())
        }
    }
}
