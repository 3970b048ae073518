/*
 * Shows one review of a production. The view displays the author, the production title and poster,
 * the stars, the text, a verified badge, a helpful count and a spoiler gate. bind fills every part
 * and wires the click handlers, and it stores the review and production that sendFeedback reads
 * later. Before bind, sendFeedback returns without doing anything. The handlers live in the
 * companion object and take the entry as a parameter. Liking, reporting and thumbs-up all go
 * through sendFeedback, which logs an analytics hit and then builds a FeedbackRequest.
 */
package org.welnovan.androidclient.app.views.production

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import helpers.ReviewAccess


import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.common.VerifiedReviewInfoActivity
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.reviews.Review
import org.welnovan.androidclient.app.views.browse.ProductionPosterView
import org.welnovan.androidclient.app.views.common.ReviewStars
import org.welnovan.androidclient.app.views.common.contacts.Avatar

import requests.FeedbackRequest

class ReviewEntry : RelativeLayout {
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Set by bind; read later through null-safe access because a mutable property cannot be
     * smart-cast.
     */
    var review: Review? = null
    var production: Production? = null

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, styleAttrs: Int): super(context, attrs, styleAttrs) {
        // Both shorter constructors delegate here, so the layout is inflated exactly once,
        // whichever constructor is used.
        View.inflate(context, R.layout.production_details_review, this)
    }

    // Finds a child view by id, caching it once found.
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Each part has its visibility set in both branches and every listener is replaced, so a
     * reused entry keeps nothing from an earlier review.
     */
    fun bind(review: Review, production: Production) {
        this.review = review
        this.production = production
        (findCachedView(R.id.avatar) as Avatar).setContact(review.contact())
        (findCachedView(R.id.name) as TextView).text = review.contact()?.name()
        (findCachedView(R.id.productionTitle) as TextView).text = this.resources.getString(
                R.string.reviewProductionTitle, production.title())
        (findCachedView(R.id.starRating) as ReviewStars).setStarRating(review.rating())
        (findCachedView(R.id.posterView) as ProductionPosterView).setModelData(production)
        // The !! throws if posterView is missing. This line runs after setModelData, so the final
        // clickable state is false whatever that call set.
        findCachedView(R.id.posterView)!!.isClickable = false

        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the text view.
        if (!TextUtils.isEmpty(review.text())) {
            val text = findCachedView(R.id.reviewText) as TextView
            text.visibility = View.VISIBLE
            text.text = review.text()
        } else {
            (findCachedView(R.id.reviewText) as TextView).visibility = View.GONE
        }

        // An unverified review uses INVISIBLE, which keeps the badge's space, unlike the GONE used
        // elsewhere.
        if (review.verified()) {
            val badge = findCachedView(R.id.verifiedBadge) as TextView
            badge.visibility = View.VISIBLE
            badge.setOnClickListener { view ->
                onVerifiedBadgeClick(this, view)
            }
        } else {
            (findCachedView(R.id.verifiedBadge) as TextView).visibility = View.INVISIBLE
        }

        // The plural form is chosen by helpfulCount. The arguments are the count, the friend's
        // name, and the count minus one; for example, 3 becomes (3, name, 2).
        if (review.friendContact() != null) {
            (findCachedView(R.id.reviewThumbsUp) as TextView).text = resources.getQuantityString(R.plurals.reviewsHelpfulFriend, review.helpfulCount(),
                    review.helpfulCount(), review.friendContact()?.name(), review.helpfulCount() - 1)
        } else {
            (findCachedView(R.id.reviewThumbsUp) as TextView).text = resources.getString(R.string.reviewsLikeThis, review.helpfulCount())
        }

        // A spoiler review hides its content until viewSpoilerButton is tapped.
        if (review.isSpoiler) {
            (findCachedView(R.id.reviewContent) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.spoilerContainer) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(R.id.viewSpoilerButton) as TextView).setOnClickListener {view ->
                onViewSpoilerClick(production, this, view)
            }
        } else {
            (findCachedView(R.id.reviewContent) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(R.id.spoilerContainer) as LinearLayout).visibility = View.GONE
        }

        (findCachedView(R.id.reviewMenuButton) as ImageView).setOnClickListener {view ->
            onMenuButtonClick(this, production, view)
        }

        (findCachedView(R.id.reviewThumbsUp) as TextView).setOnClickListener {view ->
            onThumbsUpClick(this, view)
        }
    }

    /**
     * like and report map to the first and third FeedbackRequest options, and the middle option is
     * always false. The analytics hit is dispatched before the request is built.
     */
    fun sendFeedback(like: Boolean, report: Boolean) {
        if (review == null) {
            return
        }

        AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(AnalyticsEvents.EventHit()
                        .action("ReviewFeedback")
                        .subjectName(production?.title())
                        .subjectId(production?.id())
                        .toMap())

        // The request's result is not used.
        object : FeedbackRequest(review?.itemId,
                review?.reviewId.toString(), FeedbackRequest.Options(like, false, report)) {
            override fun onSuccess(result: Void?) {
            }
        }
    }

    companion object {

        /**
         * Logs a hit with no subject, then opens the verified-review info screen from the entry's
         * context.
         */
        private fun onVerifiedBadgeClick(reviewEntry: ReviewEntry, view: View) {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(AnalyticsEvents.EventHit()
                            .action("VerifiedReview")
                            .toMap())
            VerifiedReviewInfoActivity.start(reviewEntry.context)
        }

        /**
         * Reveals the content for this bind only; the next bind hides it again if the review is
         * still a spoiler.
         */
        private fun onViewSpoilerClick(production: Production, reviewEntry: ReviewEntry, view: View) {
            AtomAnalytics.getTracker("PageHits_prod")
                    .dispatch(AnalyticsEvents.EventHit()
                            .action("ViewSpoiler")
                            .subjectName(production.title())
                            .subjectId(production.id())
                            .toMap())

            (reviewEntry.findCachedView(R.id.reviewContent) as ConstraintLayout).visibility = View.VISIBLE
            (reviewEntry.findCachedView(R.id.spoilerContainer) as LinearLayout).visibility = View.GONE
        }

        /**
         * The menu is anchored to the menu button. It uses menu_review_remove when
         * ReviewAccess.canRemove is true, and menu_review otherwise.
         */
        private fun onMenuButtonClick(reviewEntry: ReviewEntry, production: Production, view: View) {
            val menu = PopupMenu(reviewEntry.context, reviewEntry.findCachedView(R.id.reviewMenuButton)
                    as ImageView)
            menu.menuInflater.inflate(if (!ReviewAccess.canRemove(production)) R.menu.menu_review else R.menu.menu_review_remove, menu.menu)
            menu.setOnMenuItemClickListener { item -> onMenuItemSelected(reviewEntry, item)}
            menu.show()
        }

        /**
         * Report sends (false, true) and like sends (true, false). Any other item id returns false
         * and is left unhandled here.
         */
        private fun onMenuItemSelected(reviewEntry: ReviewEntry, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.action_report -> {
                    reviewEntry.sendFeedback(false, true)
                    return true
                }
                R.id.action_like -> {
                    reviewEntry.sendFeedback(true, false)
                    return true
                }
                else -> {
                    return false
                }
            }
        }

        /**
         * Same as the like menu item; each tap sends a new feedback request.
         */
        private fun onThumbsUpClick(reviewEntry: ReviewEntry, view: View) {
            reviewEntry.sendFeedback(true, false)
        }
    }
}
