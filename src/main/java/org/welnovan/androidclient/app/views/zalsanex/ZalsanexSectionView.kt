/*
 * Shows statistics from a ZalsanexStats object: count labels, a rating histogram, an average
 * rating with star badges, and a horizontal list of reviews fed through ZalsanexReviewAdapter. The
 * layout is inflated and its views are looked up once in init. bindStats then fills them and shows
 * or hides the rating widgets depending on whether statistics exist. setProduction and
 * setOnSeeAllClick only store fields that the see-all click handler reads when it runs, so they
 * may be called before or after bindStats.
 */
package org.welnovan.androidclient.app.views.zalsanex

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import app.zalsanex.ZalsanexReviewAdapter
import app.zalsanex.SeeAllClickListener
import app.zalsanex.SpacingItemDecoration
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.movie_stats.ZalsanexStats
import org.welnovan.androidclient.app.models.movie_stats.RatingHistogram

/**
 * Section view showing Zalsanex data:
 *  - header logo + stat texts
 *  - rating histogram
 *  - stars badge, max stars and average rating
 *  - reviews RecyclerView + "See all reviews on Zalsanex" link
 */
class ZalsanexSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Read only inside the see-all click handler; when null, the analytics event gets a null title
     * and id.
     */
    private var production: Production? = null
    /**
     * When null, a see-all click still logs analytics but notifies nobody.
     */
    private var onSeeAllClickListener: SeeAllClickListener? = null

    private val logoView: View
    private val watchesCountView: TextView
    private val listsCountView: TextView
    private val likesCountView: TextView
    private val fansCountView: TextView
    private val histogramView: ZalsanexHistogramView

    private val maxStarsView: ZalsanexStarsView
    private val averageRatingView: TextView

    private val averageRatingBadgeView: TextView
    private val ratingStarsBottomContainer: LinearLayout
    private val starsBadgeView: ZalsanexStarsView

    private val reviewsRecycler: RecyclerView
    private val seeAllReviewsView: TextView

    private val minStarView: ImageView

    init {
        // Passing attachToRoot as true adds the layout's views as children of this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(
            R.layout.zalsanex_section_view,
            this,
            true
        )

        logoView = findViewById(R.id.zalsanexLogo)
        watchesCountView = findViewById(R.id.watchesCount)
        listsCountView = findViewById(R.id.listsCount)
        likesCountView = findViewById(R.id.likesCount)
        fansCountView = findViewById(R.id.fansCount)
        histogramView = findViewById(R.id.histogram)

        maxStarsView = findViewById(R.id.starsMax)
        averageRatingView = findViewById(R.id.averageRating)

        averageRatingBadgeView = findViewById(R.id.averageRatingBadge)
        ratingStarsBottomContainer = findViewById(R.id.ratingStarsBottomContainer)
        starsBadgeView = findViewById(R.id.starsBadge)

        reviewsRecycler = findViewById(R.id.reviewsRecycler)
        seeAllReviewsView = findViewById(R.id.seeAllReviews)

        minStarView = findViewById(R.id.minStar)

        // underline See all reviews button
        val spannable = SpannableString(resources.getString(R.string.see_all_reviews_on_zalsanex))
        // The span runs from 0 to the string's length, so the whole link text is underlined.
        spannable.setSpan(UnderlineSpan(), 0, spannable.length, 0)
        seeAllReviewsView.text = spannable

        // Recycler layout
        reviewsRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The adapter is created only here; bindStats fetches it back with a cast and passes it
        // the stats.
        reviewsRecycler.adapter = ZalsanexReviewAdapter()

        // Converts 14dp to pixels and truncates: at density 2.625 this is 36.75, stored as 36px.
        val horizontalGapPx = (14 * resources.displayMetrics.density).toInt()
        reviewsRecycler.addItemDecoration(SpacingItemDecoration(horizontalGapPx))
    }

    /**
     * Each call replaces the see-all click listener with one that captures this call's
     * builtForSectionId.
     */
    fun bindStats(stats: ZalsanexStats, builtForSectionId: String?) {
        val statistics = stats.statistics
        // Without statistics the rating widgets are hidden, but the count labels keep any text
        // from an earlier bind.
        if (statistics != null) {
            ratingStarsBottomContainer.visibility = View.VISIBLE
            histogramView.visibility = View.VISIBLE
            minStarView.visibility = View.VISIBLE
            maxStarsView.visibility = View.VISIBLE
            averageRatingView.visibility = View.VISIBLE
            // stats labels
            // ZALSANEX NUMBERS
            watchesCountView.text = formatCount(statistics.watches)
            listsCountView.text = formatCount(statistics.lists)
            likesCountView.text = formatCount(statistics.likes)
            // Only the fans label gets a suffix; for example, 2328 fans shows as "2.3K FANS".
            fansCountView.text = "${formatCount(statistics.fans)} FANS"

            // DISTRIBUTION GRAPH
            // Sort ascending by rating
            val sorted = statistics.ratingHistogram.sortedWith(
                compareBy(RatingHistogram::rating)
            )
            // Counts follow ascending rating order, so the histogram draws the lowest rating on
            // the left.
            val sortedCounts = sorted.map { it.count }
            histogramView.counts = sortedCounts

            // PROMINENT AVERAGE RATINGS "N.N"
            val avg = max(0.0, min(5.0, statistics.averageRating))
            // The average was clamped to 0..5 first, so 5.7 shows as 5.0 and -1 shows as 0.0.
            averageRatingView.text = String.format("%.1f", avg)

            // AVERAGE RATING BADGE
            averageRatingBadgeView.text = String.format("%.1f", avg)

            // BADGE STARS, ROUNDED TO THE NEAREST HALF
            val badgeRating = ( round(avg * 2) / 2.0)
            // Doubling, rounding and halving snaps the value to the nearest half: 3.7 gives
            // round(7.4) = 7, then 3.5; 3.8 gives round(7.6) = 8, then 4.0.
            starsBadgeView.rating = badgeRating

            // MAX STARS
            maxStarsView.rating = 5.0
        }
        else {
            ratingStarsBottomContainer.visibility = View.GONE
            histogramView.visibility = View.GONE
            minStarView.visibility = View.GONE
            maxStarsView.visibility = View.GONE
            averageRatingView.visibility = View.GONE
        }

        // reviews list
        (reviewsRecycler.adapter as? ZalsanexReviewAdapter)?.apply {
            // The adapter receives the stats in both branches, whether or not statistics is null.
            setStats(stats)
        }

        // see all button
        seeAllReviewsView.setOnClickListener{
            // The analytics event is sent on every click, whether or not a listener is notified.
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setTabName("ReviewsTab")
                    .setClickLabel("Zalsanex_See_All_Reviews")
                    .setProductionName(production?.title)
                    .setProductionId(production?.productionId)
                    .toMap()
            )

            // The listener is notified only when both the section id and the listener are
            // non-null.
            builtForSectionId?.let { onSeeAllClickListener?.onSeeAllClick(it) }
        }
    }

    // Formatting candidate: 2328 -> 2.3K
    private fun formatCount(count: Int): String {
        // Thresholds are checked from the largest down: 2328 becomes 2.328, shown as 2.3K; 999
        // stays 999; 1500000 becomes 1.5M.
        return if (count >= 1000000) {
            val m = count / 1000000.0
            // Values of 99.95 or more would format as "100.0", so they switch to a whole number,
            // such as 120000000 becoming 120M. The max with 100 covers 99.95 up to 100, whose
            // toInt is 99.
            if (m >= 99.95) {
                "${max(100, m.toInt())}M" // "120M"
            } else {
                // keep one decimal place
                "${String.format("%.1f", m)}M"
            }
        } else if (count >= 1000) {
            val k = count / 1000.0
            // Thousands use the same cut: 450000 becomes 450K, and 99960 becomes 100K rather than
            // 100.0K.
            if (k >= 99.95) {
                "${max(100, k.toInt())}K" // "450K"
            } else {
                "${String.format("%.1f", k)}K"
            }
        } else {
            // small counts: plain integer
            "$count"
        }
    }

    fun setOnSeeAllClick(sectionListener: SeeAllClickListener?) {
        onSeeAllClickListener = sectionListener
    }

    fun setProduction(prod: Production?) {
        this.production = prod
    }

}
