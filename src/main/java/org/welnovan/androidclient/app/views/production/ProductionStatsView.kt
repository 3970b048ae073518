/*
 * Renders a production's rating summary from three separate inputs. setModelData fills the
 * Metacritic score and hides the other two sections, while setQueueData and setZalsanexData each
 * decide whether their own section qualifies. Each setter records a has-flag and then calls
 * updateClickable, which reads all three flags together to install or clear the click handler. A
 * click logs an analytics hit and then forwards to the optional reviews listener supplied by the
 * host.
 */
package org.welnovan.androidclient.app.views.production

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.databinding.ProductionStatsBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.movie_stats.ZalsanexStats
import org.welnovan.androidclient.app.models.movie_stats.QueueStats
import org.welnovan.androidclient.app.viewhelpers.CountFormatter

/**
 * Shows the Metacritic, queue and Zalsanex sections. The whole view is clickable only while at
 * least one of the three has data.
 */
class ProductionStatsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    /**
     * Shared state read by updateClickable. setModelData hides the queue and Zalsanex sections
     * without clearing their two flags, so those flags keep their last values until setQueueData
     * and setZalsanexData run again.
     */
    private var hasMetaScore: Boolean = false
    private var hasQueueData: Boolean = false
    private var hasZalsanexData: Boolean = false
    /**
     * Optional; when null, a click on a clickable view still logs the analytics hit but navigates
     * nowhere.
     */
    private var onNavigateToReviewsListener: (() -> Unit)? = null
    /**
     * Inflated with attachToParent true, so the layout's children become children of this
     * LinearLayout.
     */
    private val binding: ProductionStatsBinding = ProductionStatsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Draw this view with a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setOnNavigateToReviewsListener(onNavigateToReviewsListener: (() -> Unit)?) {
        this.onNavigateToReviewsListener = onNavigateToReviewsListener
    }

    fun getOnNavigateToReviewsListener(): (() -> Unit)? {
        return onNavigateToReviewsListener
    }

    /**
     * The flags are OR-ed, so with only queue data (false, true, false) the view becomes
     * clickable, and with all three false the click listener is removed. Each setter reruns this,
     * and each run replaces the previous listener.
     */
    fun updateClickable() {
        if (hasMetaScore || hasQueueData || hasZalsanexData) {
            this.isClickable = true
            this.isFocusable = true
            setOnClickListener {
                val tracker = AtomAnalytics.getTracker("PageHits_prod")
                tracker.dispatch(AnalyticsEvents.EventHit().setClickLabel("TheaterDetails_Reviews_CTA").toMap())
                // The listener is read when the click happens, not when this handler is installed,
                // so it can be set before or after the data setters.
                if (onNavigateToReviewsListener != null) {
                    onNavigateToReviewsListener!!.invoke()
                }
            }
        } else {
            this.isClickable = false
            this.isFocusable = false
            this.setOnClickListener(null)
        }
    }

    /**
     * The section shows only when stats and statistics are non-null and reviews, averageRating and
     * totalReviews are all above zero. A rating of 0 or NaN hides it.
     */
    fun setZalsanexData(stats: ZalsanexStats?) {
        val statistics = stats?.statistics

        // Important: set the value of hasZalsanexData before updating clickable status
        if (stats != null && statistics!= null && statistics.reviews > 0 && statistics.averageRating > 0 && !statistics.averageRating.isNaN() && stats.totalReviews > 0) {
            hasZalsanexData = true
            binding.zalsanexReviewsSection.visibility = View.VISIBLE
            // Uses the default locale, so 4.26 becomes "4.3", or "4,3" in locales that use a comma
            // separator.
            binding.zalsanexRating.text = "%.1f".format(statistics.averageRating)
            val reviewCount = statistics.reviews

            // The formatted count is wrapped in parentheses, for example "(" + formatCount(1532) +
            // ")".
            val formattedReviewCount = "(" + CountFormatter.formatCount(reviewCount.toLong()) + ")"
            binding.zalsanexNumReviews.text = formattedReviewCount
        } else {
            hasZalsanexData = false
            binding.zalsanexReviewsSection.visibility = View.GONE
        }
        updateClickable()
    }

    /**
     * A null production hides the whole view. Otherwise the queue and Zalsanex sections are
     * hidden here, and only setQueueData or setZalsanexData show them again, so call those after
     * this method.
     */
    fun setModelData(production: Production?) {
        // Returns before updateClickable runs, so the flags and click state stay as the previous
        // call left them.
        if (production == null) {
            visibility = View.GONE
            return
        }

        binding.queueScoreSection.visibility = View.GONE
        binding.zalsanexReviewsSection.visibility = View.GONE

        val metaScore = production.metacritic?.metascore?.value
        if (metaScore != null) {
            hasMetaScore = true
            binding.metaCriticScore.visibility = View.VISIBLE
            binding.metaCriticIcon.visibility = View.VISIBLE

            val metaScoreString = production.metacritic?.metascore?.value
            binding.metaCriticScore.text = metaScoreString
            // Puts the score into the accessibility string, so screen readers announce it with its
            // label.
            binding.metaCriticScore.contentDescription = resources.getString(R.string.ada_meta_score, metaScoreString)


            // Matching is exact and case-sensitive. "Dislike" and "Negative" give red, "Mixed"
            // gives yellow, and "Positive" and "Universal Acclaim" give green. Any other rating,
            // including null, gives light grey.
            when(production.metacritic?.metascore?.rating) {
                "Dislike" -> binding.metaCriticScore.setTextColor(ContextCompat.getColor(context, R.color.red))
                "Mixed" -> binding.metaCriticScore.setTextColor(ContextCompat.getColor(context, R.color.metacritic_yellow))
                "Positive" -> binding.metaCriticScore.setTextColor(ContextCompat.getColor(context, R.color.metacritic_green))
                "Negative" -> binding.metaCriticScore.setTextColor(ContextCompat.getColor(context, R.color.red))
                "Universal Acclaim" -> binding.metaCriticScore.setTextColor(ContextCompat.getColor(context, R.color.metacritic_green))
                else -> binding.metaCriticScore.setTextColor(ContextCompat.getColor(context, R.color.lightGrey))
            }
        } else {
            hasMetaScore = false
            // INVISIBLE rather than GONE keeps the Metacritic space in the layout when there is no
            // score.
            binding.metaCriticScore.visibility = View.INVISIBLE
            binding.metaCriticIcon.visibility = View.INVISIBLE
        }

        // Restores visibility, which an earlier null production may have set to GONE.
        visibility = View.VISIBLE

        updateClickable()
    }

    fun setQueueData(stats: QueueStats?) {
        // The score is a string. An empty score, "0%", or a zero queue count hides the section.
        // For example, "0%" with a count of 40 stays hidden, while "85%" with a count of 12 shows
        // "85%".
        if (stats != null && stats.queueScore.isNotEmpty() && stats.queueCount > 0 && stats.queueScore != "0%") {
            hasQueueData = true
            binding.queueScoreSection.visibility = View.VISIBLE
            binding.queueScore.text = stats.queueScore
        } else {
            hasQueueData = false
            binding.queueScoreSection.visibility = View.GONE
        }
        updateClickable()
    }
}
