/*
 * Shows a production's review summary from a ReviewsResponse passed to bindSummary: an average
 * rating, a five-row star histogram, up to six tags, a horizontal strip of up to ten review cards,
 * a rate or thanks button and an optional read-all link. The layout is inflated once in init, and
 * the view keeps direct references to its parts. bindSummary stores the production that the rate
 * button later reads, so that tap does nothing until a bind has happened. Taps are passed outward:
 * rating opens RateActivity, the verified badge opens VerifiedReviewInfoActivity, and the read-all
 * link builds a reviews URL and hands it to the listener set through setOnReadAllClickListener.
 * Review cards come from a nested adapter that remembers helpful votes in memory and builds
 * FeedbackRequest objects for votes and reports.
 */
package org.welnovan.androidclient.app.views.production

import app.zalsanex.SeeAllClickListener
import app.zalsanex.SpacingItemDecoration
import app.reviews.ReviewsRequest
import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat
import java.util.Locale
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.common.VerifiedReviewInfoActivity
import org.welnovan.androidclient.app.activities.review.RateActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.reviews.Review
import org.welnovan.androidclient.app.viewhelpers.CountFormatter
import org.welnovan.androidclient.app.views.common.contacts.Avatar
import requests.FeedbackRequest

class AtomUserReviewsSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val dividerView: View
    private val headerRow: View
    private val averageRatingText: TextView
    private val verifiedBadge: ImageView
    private val histogramContainer: LinearLayout
    private val whatDidYouThinkButton: Button
    private val popularTagsTitle: TextView
    private val tagsContainer: LinearLayout
    private val reviewsTitle: TextView
    private val reviewsRecycler: RecyclerView
    private val readAllLink: TextView

    /**
     * Set on every bindSummary call and read by openRateActivity, which returns early while this
     * is still null.
     */
    private var production: Production? = null
    /**
     * Optional host callback; if none is set, a tap on the read-all link logs analytics and then
     * does nothing more.
     */
    private var readAllClickListener: SeeAllClickListener? = null

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.atom_user_reviews_section, this, true)

        titleView = findViewById(R.id.atomUserReviewsTitle)
        dividerView = findViewById(R.id.atomUserReviewsDivider)
        headerRow = findViewById(R.id.atomUserReviewsHeaderRow)
        averageRatingText = findViewById(R.id.averageRatingText)
        verifiedBadge = findViewById(R.id.atomVerifiedBadge)
        histogramContainer = findViewById(R.id.atomUserReviewsHistogramContainer)
        whatDidYouThinkButton = findViewById(R.id.whatDidYouThinkButton)
        popularTagsTitle = findViewById(R.id.popularTagsTitle)
        tagsContainer = findViewById(R.id.atomUserReviewsTagsContainer)
        reviewsTitle = findViewById(R.id.reviewsSectionTitle)
        reviewsRecycler = findViewById(R.id.atomUserReviewsRecycler)
        readAllLink = findViewById(R.id.readAllReviewsLink)

        reviewsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Converts 14dp to pixels and truncates, e.g. a density of 2.75 gives 38.5, so there are
        // 38 px between cards.
        val spacingPx = (14 * resources.displayMetrics.density).toInt()
        reviewsRecycler.addItemDecoration(SpacingItemDecoration(spacingPx))
    }

    /** Bind summary data (ratings, tags, reviews) for the production. */
    fun bindSummary(production: Production, response: ReviewsRequest.ReviewsResponse?) {
        this.production = production
        // A null response and a zero count are handled alike: everything except the title, the
        // divider and possibly the rate button is hidden, and the early return skips the histogram
        // code below.
        if (response == null || response.summary.count == 0) {
            headerRow.visibility = View.GONE
            histogramContainer.visibility = View.GONE
            popularTagsTitle.visibility = View.GONE
            tagsContainer.visibility = View.GONE
            reviewsTitle.visibility = View.GONE
            reviewsRecycler.visibility = View.GONE
            readAllLink.visibility = View.GONE
            // A reader who already has a review gets no button here; otherwise the button is shown
            // in its write-review style.
            if (response?.customerReview != null) {
                whatDidYouThinkButton.visibility = View.GONE
            } else {
                whatDidYouThinkButton.visibility = View.VISIBLE
                whatDidYouThinkButton.text = context.getString(R.string.reviewCreateReviewFirst)
                showWriteReviewButton()
            }
            return
        }

        headerRow.visibility = View.VISIBLE
        histogramContainer.visibility = View.VISIBLE

        // Both branches restyle the button fully (text, color, size, background, icon,
        // clickability) because the same view is rebound, and an earlier call may have left it in
        // the other style.
        if (response.customerReview != null) {
            whatDidYouThinkButton.visibility = View.VISIBLE
            whatDidYouThinkButton.text = context.getString(R.string.atom_review_thanks_feedback)
            whatDidYouThinkButton.setTextColor(context.getColor(R.color.atomReviewThanksText))
            whatDidYouThinkButton.textSize = 11f
            whatDidYouThinkButton.setBackgroundResource(R.drawable.atom_review_thanks_pill_bg)
            whatDidYouThinkButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            whatDidYouThinkButton.isClickable = false
            whatDidYouThinkButton.setOnClickListener(null)
        } else {
            whatDidYouThinkButton.visibility = View.VISIBLE
            showWriteReviewButton()
        }

        // The production's own starRating wins whenever numMFRatings is positive, and the summary
        // average is the fallback. "%.1f" uses the default locale, so 3.96 shows as "4.0", or as
        // "4,0" under a locale that uses a decimal comma.
        val averageRating = if (production.numMFRatings > 0) {
            production.starRating
        } else {
            response.summary.average
        }.toFloat()
        averageRatingText.text = String.format("%.1f", averageRating)
        verifiedBadge.setOnClickListener { showVerifiedInfo() }

        // The histogram is indexed by star count minus one: index 0 holds one-star ratings and
        // index 4 holds five-star ratings. The total is summed here rather than taken from
        // summary.count.
        val histogram = response.summary.histogram!!
        val totalRatings = histogram.sum()
        val filledStarDrawable = context.getDrawable(R.drawable.ic_star_filled_blue)
        val starViewIds = listOf(
            R.id.star1,
            R.id.star2,
            R.id.star3,
            R.id.star4,
            R.id.star5
        )

        // Row i shows 5 - i stars, so the top row is the five-star row and reads histogram[4].
        // Each of the first five children of the container is expected to hold star1 to star5, the
        // two bar views and numRatingsText.
        for (i in 0 until 5) {
            val numStars = 5 - i
            val count = histogram[4 - i]
            val rowView = histogramContainer.getChildAt(i) as ViewGroup
            // Stars beyond numStars are made INVISIBLE rather than GONE, so they keep their space
            // and the bars in every row start at the same x.
            for (j in starViewIds.indices) {
                val starImage = rowView.findViewById<ImageView>(starViewIds[j])
                if (j < numStars) {
                    starImage.setImageDrawable(filledStarDrawable)
                    starImage.visibility = View.VISIBLE
                } else {
                    starImage.setImageDrawable(null)
                    starImage.visibility = View.INVISIBLE
                }
            }
            // Integer division truncates, so a small nonzero count can come out as 0%; it is then
            // raised to 2 so the bar still shows. Example: 1 of 200 ratings gives 100 / 200 = 0,
            // which is raised to 2, giving weights of 2 and 98.
            var percent = if (totalRatings > 0) count * 100 / totalRatings else 0
            if (count > 0 && percent == 0) {
                percent = 2
            }
            val filledBar = rowView.findViewById<View>(R.id.ratingsBarFill)
            val emptyBar = rowView.findViewById<View>(R.id.ratingsBarEmpty)
            (filledBar.layoutParams as LayoutParams).weight = percent.toFloat()
            (emptyBar.layoutParams as LayoutParams).weight = (100 - percent).toFloat()
            rowView.findViewById<TextView>(R.id.numRatingsText).text =
                CountFormatter.formatCount(count.toLong())
        }

        // At most six tags are shown, laid out two per row by populateTags, so there are at most
        // three rows.
        val tags = response.tags.take(6)
        if (tags.isEmpty()) {
            popularTagsTitle.visibility = View.GONE
            tagsContainer.visibility = View.GONE
        } else {
            popularTagsTitle.visibility = View.VISIBLE
            tagsContainer.visibility = View.VISIBLE
            populateTags(tags)
        }

        // The reader's own review, if there is one, goes first and is filtered out of the rest so
        // it is not shown twice; either way at most ten cards are built.
        val reviewCards = response.customerReview?.let { customerReview ->
            val rest = response.reviews.filter { it.reviewId != customerReview.reviewId }.take(9)
            listOf(customerReview) + rest
        } ?: response.reviews.take(10)

        if (reviewCards.isEmpty()) {
            reviewsTitle.visibility = View.GONE
            reviewsRecycler.visibility = View.GONE
        } else {
            reviewsTitle.visibility = View.VISIBLE
            reviewsRecycler.visibility = View.VISIBLE
            // A new adapter is created on every bind, which also drops the helpful votes
            // remembered by the previous one.
            reviewsRecycler.adapter = AtomReviewCardAdapter(reviewCards, production)
        }

        // The link appears only when there are more reviews than the ten-card strip can hold.
        if (response.summary.count <= 10) {
            readAllLink.visibility = View.GONE
        } else {
            readAllLink.visibility = View.VISIBLE
            readAllLink.isClickable = true
            readAllLink.isFocusable = true
            // The count is grouped with US separators whatever the device locale, e.g. 1234
            // becomes "1,234", before it is put into the string resource.
            val linkText = context.getString(
                R.string.read_all_atom_user_reviews,
                NumberFormat.getInstance(Locale.US).format(response.summary.count)
            )
            val linkSpan = SpannableString(linkText)
            // The underline covers the whole text so the label reads as a link.
            linkSpan.setSpan(UnderlineSpan(), 0, linkSpan.length, 0)
            readAllLink.text = linkSpan
            readAllLink.setOnClickListener { openAllReviews(production) }
        }
    }

    /** Fill the atom_user_review_tag_chip grid 2-per-row. */
    private fun populateTags(tags: List<String>) {
        // Clearing first keeps repeated binds from stacking rows.
        tagsContainer.removeAllViews()

        val density = resources.displayMetrics.density
        val marginBetween = (20 * density).toInt()
        val rowMarginTop = (14 * density).toInt()

        // Each tag is lowercased and prefixed with "#", e.g. "Funny" becomes "#funny".
        val formattedTags = tags.map { "#${it.lowercase()}" }

        // One chip that is never added to the layout is used only to measure text widths.
        val measureChip = LayoutInflater.from(context).inflate(
            R.layout.atom_user_review_tag_chip, tagsContainer, false
        ) as TextView
        var maxChipWidth = 0
        // Only even-index tags are measured because they form the left column, and every left chip
        // is given the widest of those widths so the right column lines up. Example: left tags
        // measuring 120, 180 and 150 px make every left chip 180 px wide.
        formattedTags.forEachIndexed { index, tag ->
            if (index % 2 == 0) {
                measureChip.text = tag
                measureChip.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                maxChipWidth = maxOf(maxChipWidth, measureChip.measuredWidth)
            }
        }

        var i = 0
        // Steps two tags at a time; with an odd count the last row holds a single chip.
        while (i < formattedTags.size) {
            val row = LinearLayout(context)
            row.orientation = HORIZONTAL
            val rowParams = LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            // The first row gets no top margin, and each later row gets 14dp.
            if (i > 0) rowParams.topMargin = rowMarginTop
            row.layoutParams = rowParams

            val chip1 = LayoutInflater.from(context).inflate(
                R.layout.atom_user_review_tag_chip, row, false
            ) as TextView
            chip1.text = formattedTags[i]
            chip1.layoutParams = LinearLayout.LayoutParams(maxChipWidth, LayoutParams.WRAP_CONTENT)
            row.addView(chip1)

            // The right chip wraps its own text and sits 20dp after the left chip.
            if (i + 1 < formattedTags.size) {
                val chip2 = LayoutInflater.from(context).inflate(
                    R.layout.atom_user_review_tag_chip, row, false
                ) as TextView
                chip2.text = formattedTags[i + 1]
                val params = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
                params.marginStart = marginBetween
                chip2.layoutParams = params
                row.addView(chip2)
            }
            tagsContainer.addView(row)
            i += 2
        }
    }


    /**
     * Restores the write-review look and reattaches the click handler, undoing the thanks style
     * that an earlier bindSummary may have applied.
     */
    private fun showWriteReviewButton() {
        whatDidYouThinkButton.text = context.getString(R.string.what_did_you_think)
        whatDidYouThinkButton.setTextColor(context.getColor(android.R.color.white))
        whatDidYouThinkButton.textSize = 12f
        whatDidYouThinkButton.setBackgroundResource(R.drawable.atom_what_did_you_think_button)
        whatDidYouThinkButton.setCompoundDrawablesWithIntrinsicBounds(
            context.getDrawable(R.drawable.ic_star_outline_white), null, null, null
        )
        whatDidYouThinkButton.isClickable = true
        whatDidYouThinkButton.setOnClickListener { openRateActivity() }
    }

    /** Log the tap and show the verified-review info. */
    private fun showVerifiedInfo() {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit().setClickLabel("VerifiedReview").toMap()
        )
        VerifiedReviewInfoActivity.start(context)
    }

    /** Forward a "See All Reviews" tap (with analytics) to the host via [setOnReadAllClickListener]. */
    private fun openAllReviews(production: Production) {
        // The tap is logged with the production's title and id before the URL is built.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setCategory("ReviewsTab")
                .setClickLabel("Atom_See_All_Reviews")
                .setProductionName(production.title)
                .setProductionId(production.productionId)
                .toMap()
        )
        // Lowercases the title and turns spaces into hyphens, e.g. "The Big Night" becomes
        // "the-big-night"; appendPath percent-encodes any other reserved characters.
        val slug = production.title.lowercase().replace(" ", "-")
        // The path is movies, then the slug, then productionId, then reviews, under a fixed base
        // address.
        val url = Uri.parse("https://www.movies.example").buildUpon()
            .appendPath("movies")
            .appendPath(slug)
            .appendPath(production.productionId)
            .appendPath("reviews")
            .build().toString()
        // The view does not open the URL itself; what happens with it is left to the host.
        readAllClickListener?.onSeeAllClick(url)
    }

    /** Launch RateActivity for the current production. */
    private fun openRateActivity() {
        // Guards against taps that arrive before bindSummary has stored a production.
        val production = this.production ?: return
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("CreateReview")
                .setProductionName(production.title)
                .setProductionId(production.productionId)
                .toMap()
        )
        RateActivity.start(context, production, 0)
    }

    /** Register a callback that receives the all-reviews URL. */
    fun setOnReadAllClickListener(listener: SeeAllClickListener?) {
        readAllClickListener = listener
    }

    /**
     * Renders review cards in a horizontal list. Votes and reports go to the server; which reviews
     * were voted helpful is kept only in this adapter, so binding a new adapter starts with none.
     */
    private class AtomReviewCardAdapter(
        private val reviews: List<Review>,
        private val production: Production?
    ) : RecyclerView.Adapter<AtomReviewCardAdapter.VH>() {

        // Reviews voted helpful while this adapter is shown
        private val votedReviewIds = mutableSetOf<Long>()

        /**
         * Declared inner so the click handlers can read and update the adapter's votedReviewIds
         * and call sendFeedback.
         */
        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: Avatar = itemView.findViewById(R.id.avatar)
            val nameView: TextView = itemView.findViewById(R.id.name)
            val cardStar1: ImageView = itemView.findViewById(R.id.card_star1)
            val cardStar2: ImageView = itemView.findViewById(R.id.card_star2)
            val cardStar3: ImageView = itemView.findViewById(R.id.card_star3)
            val cardStar4: ImageView = itemView.findViewById(R.id.card_star4)
            val cardStar5: ImageView = itemView.findViewById(R.id.card_star5)
            val tagsView: TextView = itemView.findViewById(R.id.reviewTagsTextView)
            val reviewText: TextView = itemView.findViewById(R.id.reviewText)
            val helpfulPill: View = itemView.findViewById(R.id.reviewHelpfulPill)
            val helpfulIcon: ImageView = itemView.findViewById(R.id.reviewHelpfulIcon)
            val helpfulCount: TextView = itemView.findViewById(R.id.reviewHelpfulCount)
            val reportFlag: TextView = itemView.findViewById(R.id.reportFlag)

            /** Bind one review into the card: avatar, name, stars, tags, comment, helpful pill, overflow. */
            fun bind(review: Review, production: Production?) {
                avatar.setContact(review.customer)
                avatar.setFillColor(itemView.context.getColor(R.color.atomReviewCardBg))
                // When the review has no customer, the name is set to null and the TextView shows
                // nothing.
                nameView.text = review.customer?.getFullName()

                val filled = itemView.context.getDrawable(R.drawable.ic_star_filled_blue)
                val outline = itemView.context.getDrawable(R.drawable.ic_star_outline_blue)
                // The rating goes through Float, is truncated and is then clamped, so 4.7 shows
                // four filled stars and any value above 5 shows five.
                val starRating = review.starRating.toFloat().toInt().coerceIn(0, 5)
                listOf(cardStar1, cardStar2, cardStar3, cardStar4, cardStar5).forEachIndexed { i, view ->
                    view.setImageDrawable(if (i < starRating) filled else outline)
                }

                // A null tag list is treated as empty, and at most three tags are joined on one
                // line.
                val tags = review.tags?.take(3) ?: emptyList()
                if (tags.isNotEmpty()) {
                    tagsView.visibility = View.VISIBLE
                    tagsView.text = tags.joinToString(" ") { "#${it.lowercase()}" }
                } else {
                    tagsView.visibility = View.GONE
                }

                val commentText = review.comment ?: ""
                reviewText.text = commentText
                reviewText.visibility = if (commentText.isBlank()) View.GONE else View.VISIBLE

                val ctx = itemView.context
                // A vote kept in votedReviewIds adds one to the server count on rebind, so a
                // recycled card shows the same number it showed just after the tap.
                val isVoted = review.reviewId in votedReviewIds
                val helpfulVoteCount = review.helpfulVoteCount + if (isVoted) 1 else 0
                // The count label is hidden at zero instead of showing "0".
                if (helpfulVoteCount == 0) {
                    helpfulCount.visibility = View.GONE
                } else {
                    helpfulCount.visibility = View.VISIBLE
                    helpfulCount.text = ctx.getString(
                        R.string.atom_review_helpful_votes,
                        helpfulVoteCount
                    )
                }
                helpfulIcon.setImageDrawable(
                    ctx.getDrawable(
                        if (isVoted) R.drawable.ic_thumb_up_gray
                        else R.drawable.ic_thumb_up_regular
                    )
                )

                helpfulPill.setOnClickListener {
                    // Repeat taps are ignored, so each review can get at most one helpful vote
                    // from the pill while this adapter lives.
                    if (review.reviewId in votedReviewIds) return@setOnClickListener
                    votedReviewIds.add(review.reviewId)
                    sendFeedback(review, helpful = true, report = false)
                    // The icon and count are updated in place without a rebind, and newCount
                    // matches what bind works out for a voted review.
                    helpfulIcon.setImageDrawable(ctx.getDrawable(R.drawable.ic_thumb_up_gray))
                    val newCount = review.helpfulVoteCount + 1
                    helpfulCount.visibility = View.VISIBLE
                    helpfulCount.text = ctx.getString(
                        R.string.atom_review_helpful_votes,
                        newCount
                    )
                }

                reportFlag.setOnClickListener { v ->
                    val popup = PopupMenu(itemView.context, reportFlag)
                    popup.menuInflater.inflate(R.menu.menu_review, popup.menu)
                    popup.setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            // Both menu items go through sendFeedback: helpful is true only for
                            // action_like and report only for action_report. Any other item is not
                            // consumed.
                            R.id.action_like, R.id.action_report -> {
                                sendFeedback(review, item.itemId == R.id.action_like, item.itemId == R.id.action_report)
                                true
                            }

                            else -> false
                        }
                    }
                    popup.show()
                }
            }
        }

        /** Sends the reader's vote on the review, or their report of it, to the server; the reply is not used. */
        private fun sendFeedback(review: Review, helpful: Boolean, report: Boolean) {
            // The middle flag of Options is always passed as false here.
            object : FeedbackRequest(review.itemId, review.reviewId.toString(), FeedbackRequest.Options(helpful, false, report)) {
                override fun onSuccess(result: Void?) {}
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.atom_user_review_card, parent, false
            )
            // 85% of the space between screen edges minus padding
            val paddingPx = (34 * parent.context.resources.displayMetrics.density).toInt()
            // Example: on a screen 1080 px wide at density 3, the padding is 102 px, which leaves
            // 978 px, and each card is 831 px wide.
            val availableWidth = parent.context.resources.displayMetrics.widthPixels - paddingPx
            val cardWidth = (availableWidth * 0.85).toInt()
            // Replaces the inflated root's layout params so the width is fixed in pixels while the
            // height follows the content.
            view.layoutParams = ViewGroup.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(reviews[position], production)
        }

        /**
         * The list is fixed at construction, so the count never changes for this adapter.
         */
        override fun getItemCount(): Int = reviews.size
    }
}
