/*
 * Shows a production's Queue score and count, four sentiment rows, a horizontal list of reviews
 * and an underlined link to see more. init inflates the layout, gathers the sentiment rows in
 * love, like, meh, dislike order and gives the list a QueueReviewAdapter whose reaction taps log
 * and open a comment link. setProduction and setOnSeeAllClick only store values. bind then fills
 * everything from a QueueStats and passes the stored production to the adapter, so setProduction
 * has to run before bind for the items to receive it. A see-all tap logs analytics and forwards
 * the stats' deepLink to the stored listener.
 */
package org.welnovan.androidclient.app.views.queue

import app.zalsanex.SpacingItemDecoration
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.movie_stats.QueueStats
import org.welnovan.androidclient.app.models.movie_stats.SentimentRatings

/**
 * Section showing Queue stats, the sentiment breakdown and top reviews for a production.
 * The "see all" action is reported through [setOnSeeAllClick].
 */
class QueueSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val scoreText: TextView
    private val countText: TextView

    // Sentiment (optional)
    private val sentimentContainer: LinearLayout

    data class SentimentRow(
        val label: TextView,
        val percent: TextView,
        val progress: ProgressBar,
        val emoji: TextView // present in XML; not used
    )

    /**
     * Fixed at four rows in love, like, meh, dislike order; bindSentiment pairs them by index with
     * its value list, so the two orders must stay the same.
     */
    private val sentimentRows: List<SentimentRow>

    private val reviewsRecycler: RecyclerView
    private val seeAllButton: TextView
    private val reviewsTitle: TextView

    private var stats: QueueStats? = null
    private var production: Production? = null
    /**
     * Read at tap time, so a listener set after bind still receives see-all taps; while it is
     * null, nothing is forwarded.
     */
    private var seeAllListener: StringItemListener? = null

    /**
     * Text color for the label and percent of every sentiment row except the highlighted top one.
     */
    private val mutedColor = Color.parseColor("#798492")

    init {
        LayoutInflater.from(context).inflate(R.layout.queue_section_view, this, true)

        scoreText = findViewById(R.id.queueScoreText)
        countText = findViewById(R.id.queueCountText)

        sentimentContainer = findViewById(R.id.queueSentimentContainer)
        sentimentRows = listOf(
            SentimentRow(findViewById(R.id.loveLabel),  findViewById(R.id.lovePercent),  findViewById(R.id.loveProgress),  findViewById(R.id.loveEmoji)),
            SentimentRow(findViewById(R.id.likeLabel),  findViewById(R.id.likePercent),  findViewById(R.id.likeProgress),  findViewById(R.id.likeEmoji)),
            SentimentRow(findViewById(R.id.mehLabel),   findViewById(R.id.mehPercent),   findViewById(R.id.mehProgress),   findViewById(R.id.mehEmoji)),
            SentimentRow(findViewById(R.id.dislikeLabel), findViewById(R.id.dislikePercent), findViewById(R.id.dislikeProgress), findViewById(R.id.dislikeEmoji)),
        )

        reviewsRecycler = findViewById(R.id.queueReviewsRecycler)
        seeAllButton    = findViewById(R.id.queueSeeAllReviews)
        reviewsTitle    = findViewById(R.id.topReviewsTitle)

        reviewsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter reports reaction taps through this lambda, which reads the production field
        // at tap time and opens deepLinkToComment only when the review has one.
        reviewsRecycler.adapter = QueueReviewAdapter(
            onReactionClick = { review ->
                production?.let { prod ->
                    AtomAnalytics.getTracker("PageHits_prod")
                        .dispatch(
                            AnalyticsEvents.EventHit()
                                .setCategory("ReviewsTab")
                                .setClickLabel("Queue_Reactions_Tap")
                                .setProductionName(prod.title)
                                .setProductionId(prod.productionId)
                                .toMap()
                        )
                }
                review.deepLinkToComment?.let { link ->
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    )
                }
            }
        )
        // 14 dp converted to pixels and truncated: a density of 1.5 gives 21 px and a density of
        // 2.0 gives 28 px.
        val spacingPx = (14 * resources.displayMetrics.density).toInt()
        reviewsRecycler.addItemDecoration(SpacingItemDecoration(spacingPx))
    }

    fun setOnSeeAllClick(listener: StringItemListener?) {
        seeAllListener = listener
    }

    fun setProduction(production: Production?) {
        this.production = production
    }

    fun bind(stats: QueueStats, title: String?) {
        this.stats = stats

        // Score + count
        scoreText.text = stats.queueScore
        // Uses US grouping whatever the device locale, so 12345 shows as "12,345".
        countText.text = NumberFormat.getInstance(Locale.US).format(stats.queueCount)

        // Sentiment
        stats.sentimentRatings?.let {
            sentimentContainer.visibility = View.VISIBLE
            bindSentiment(it)
        } ?: run {
            sentimentContainer.visibility = View.GONE
        }

        // The safe cast yields null for any other adapter type; then the list contents are left
        // alone, but visibility below still follows stats.reviews.
        val adapter = reviewsRecycler.adapter as? QueueReviewAdapter
        adapter?.updateReviews(stats.reviews, production, title)
        if (stats.reviews.isNotEmpty()) {
            reviewsTitle.visibility = View.VISIBLE
            reviewsRecycler.visibility = View.VISIBLE
        } else {
            reviewsTitle.visibility = View.GONE
            reviewsRecycler.visibility = View.GONE
        }
        val seeAllText = context.getString(R.string.view_more_popular_reviews_on_queue, title)
        val spannable = SpannableString(seeAllText)
        // The underline spans the whole formatted string, from 0 to its length, with no span
        // flags.
        spannable.setSpan(UnderlineSpan(), 0, spannable.length, 0)
        seeAllButton.text = spannable
        // Replaces the listener from any earlier bind; the lambda captures this call's stats
        // parameter, so it forwards the newest deepLink.
        seeAllButton.setOnClickListener {
            production?.let { prod ->
                AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(
                        AnalyticsEvents.EventHit()
                            .setCategory("ReviewsTab")
                            .setClickLabel("Queue_See_All_Reviews")
                            .setProductionName(prod.title)
                            .setProductionId(prod.productionId)
                            .toMap()
                    )
            }
            seeAllListener?.onItemSelected(stats.deepLink)
        }
    }


    /**
     * Each value is a percent string; its parsed number sets the bar, and the largest one is drawn
     * white. For "45%", "30%", "20%", "5%", the bars get 45, 30, 20 and 5, and only the love row
     * is white. maxByOrNull keeps the first of equal maxima, so a tie highlights the earlier row.
     * When every value is 0, the value > 0 check leaves all rows muted.
     */
    private fun bindSentiment(ratings: SentimentRatings) {
        val values = listOf(
            ratings.love,
            ratings.like,
            ratings.meh,
            ratings.dislike
        )
        val percents = values.map { parsePercent(it) }

        // Pick highest percentage row
        val maxIndex = percents.withIndex().maxByOrNull { it.value }

        sentimentRows.forEachIndexed { i, row ->
            val text = values.getOrElse(i) { "0%" }
            val pct  = percents.getOrElse(i) { 0f }

            row.percent.text = text
            // roundToInt rounds halves upward, so 33.5 fills 34 and 33.4 fills 33.
            row.progress.progress = pct.roundToInt().coerceIn(0, 100)

            val isTop = maxIndex != null && maxIndex.index == i && maxIndex.value > 0f
            val activeColor = if (isTop) Color.WHITE else mutedColor

            row.label.setTextColor(activeColor)
            row.percent.setTextColor(activeColor)
        }
    }

    /**
     * Removes every % sign, trims, parses and clamps to 0..100, so "120%" gives 100 and "-5%"
     * gives 0; unparseable text gives 0.
     */
    private fun parsePercent(s: String): Float =
        s.replace("%", "").trim().toFloatOrNull()?.coerceIn(0f, 100f) ?: 0f
}
