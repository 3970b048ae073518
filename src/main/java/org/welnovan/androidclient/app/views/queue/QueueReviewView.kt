/*
 * Renders one Queue review as a card and turns taps on its avatar, reactions and replies into an
 * analytics event plus an ACTION_VIEW intent. The layout is inflated and its child views are
 * looked up once in init, where the three click listeners are also attached. bind fills the views
 * from a QueueReview and keeps the review and production in fields that the click handlers read
 * later. Until bind has run, both fields are null and taps do nothing.
 */
package org.welnovan.androidclient.app.views.queue

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.movie_stats.PositiveReactions
import org.welnovan.androidclient.app.models.movie_stats.QueueReview

class QueueReviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val avatar: ImageView
    private val displayName: TextView
    private val productionTitle: TextView
    private val reviewText: TextView
    private val date: TextView
    private val reactionsContainer: LinearLayout
    private val reactionEmojis: TextView
    private val reactionsCount: TextView
    private val replyContainer: View
    private val replyCount: TextView

    /**
     * Set by bind and read at tap time, so a tap acts on the most recently bound review and
     * production.
     */
    private var review: QueueReview? = null
    private var production: Production? = null

    init {
        // Inflating with attachToRoot true makes the layout a child of this view, so the
        // findViewById calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.queue_review_item, this, true)

        avatar = findViewById(R.id.queueReviewAvatar)
        displayName = findViewById(R.id.queueReviewDisplayName)
        productionTitle = findViewById(R.id.queueReviewProductionTitle)
        reviewText = findViewById(R.id.queueReviewText)
        date = findViewById(R.id.queueReviewDate)
        reactionsContainer = findViewById(R.id.queueReviewReactionsContainer)
        reactionEmojis = findViewById(R.id.queueReviewReactionEmojis)
        reactionsCount = findViewById(R.id.queueReviewReactionsCount)
        replyContainer = findViewById(R.id.queueReviewReplyContainer)
        replyCount = findViewById(R.id.queueReviewReplyCount)

        avatar.setOnClickListener { onAvatarClick() }
        replyContainer.setOnClickListener { onReplyClick() }
        reactionsContainer.setOnClickListener { onReactionsClick() }
    }

    /**
     * reviewContext fills the title line as given, and null leaves it blank; production only feeds
     * the analytics fields on taps. Each call rewrites every view, including container visibility,
     * so a reused view keeps nothing from an earlier review.
     */
    fun bind(review: QueueReview, production: Production?, reviewContext:  String?) {
        this.review = review
        this.production = production

        // With an empty profilePicture no load is made, and the avatar is cleared.
        if (review.profilePicture.isNotEmpty()) {
            GlideManagers.getRequestManager(context)
                .load(review.profilePicture)
                .transform(CircleCrop())
                .into(avatar)
        } else {
            // Clearing through Glide cancels any load still running into this ImageView, so an
            // earlier review's picture cannot arrive after the avatar is emptied.
            GlideManagers.getRequestManager(context).clear(avatar)
            avatar.setImageDrawable(null)
        }

        // Reviewer name with sentiment verb
        val sentimentVerb = when (review.sentiment.lowercase()) {
            "love" -> "loved"
            "like" -> "liked"
            "meh" -> "is meh on"
            "dislike" -> "disliked"
            else -> "reviewed"
        }
        // Sentiment is lowercased before matching, so "LOVE" and "love" both give "loved", and any
        // unlisted value falls back to "reviewed". For example, a displayName of X with sentiment
        // Meh yields "X is meh on".
        displayName.text = "${review.displayName} $sentimentVerb"

        // Production title
        productionTitle.text = reviewContext ?: ""

        // Review text
        reviewText.text = review.review

        // Date
        date.text = review.date

        // Reactions
        val reactions = review.positiveReactions
        // The emojis come from the per-kind counts in positiveReactions, but the number shown is
        // the separate positiveReactionCount total. With a total of 3 and only fire above zero,
        // the row shows one emoji and "3".
        if (reactions != null && review.positiveReactionCount > 0) {
            reactionsContainer.visibility = VISIBLE
            reactionsCount.text = review.positiveReactionCount.toString()
            reactionEmojis.text = buildEmojis(reactions)
        } else {
            reactionsContainer.visibility = GONE
        }

        // Replies
        if (review.replyCount > 0) {
            // The reply row appears only for a positive replyCount; at zero or below, the else
            // branch hides it.
            replyContainer.visibility = VISIBLE
            replyCount.text = review.replyCount.toString()
        } else {
            replyContainer.visibility = GONE
        }
    }

    /**
     * Appends one fixed emoji for each reaction kind whose count is above zero, always in this
     * order, so the result holds zero to six emojis however large the counts are. When all counts
     * are zero, it returns nothing visible.
     */
    private fun buildEmojis(reactions: PositiveReactions): String {
        val sb = StringBuilder()
        if (reactions.fire > 0) sb.append("\uD83D\uDD25")
        if (reactions.joy > 0) sb.append("\uD83D\uDE02")
        if (reactions.crying > 0) sb.append("\uD83D\uDE2D")
        if (reactions.eyes > 0) sb.append("\uD83D\uDC40")
        if (reactions.thinking > 0) sb.append("\uD83E\uDD14")
        if (reactions.yawning > 0) sb.append("\uD83E\uDD71")
        return sb.toString()
    }

    /**
     * Logs the tap only when a production was bound, then opens the reviewer's deepLinkToUser, if
     * present, through an ACTION_VIEW intent.
     */
    private fun onAvatarClick(){
        production?.let { prod ->
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(
                    AnalyticsEvents.EventHit()
                        .setCategory("ReviewsTab")
                        .setClickLabel("Queue_Avatar_Tap")
                        .setProductionName(production?.title)
                        .setProductionId(production?.productionId)
                        .toMap()
                )
        }
        review?.let { rev ->
            rev.deepLinkToUser?.let { link ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                context.startActivity(intent)
            }
        }
    }

    /**
     * Same steps as the avatar tap, under its own click label, but it opens deepLinkToComment.
     */
    private fun onReactionsClick(){
        production?.let { prod ->
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(
                    AnalyticsEvents.EventHit()
                        .setCategory("ReviewsTab")
                        .setClickLabel("Queue_Reactions_Tap")
                        .setProductionName(production?.title)
                        .setProductionId(production?.productionId)
                        .toMap()
                )
        }
        review?.let { rev ->
            rev.deepLinkToComment?.let { link ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                context.startActivity(intent)
            }
        }
    }

    /**
     * Logs as Queue_Reply_Tap but opens the same deepLinkToComment as the reactions tap, so both
     * rows lead to one destination.
     */
    private fun onReplyClick(){
        production?.let { prod ->
            AtomAnalytics.getTracker("PageHits_prod")
                .dispatch(
                    AnalyticsEvents.EventHit()
                        .setCategory("ReviewsTab")
                        .setClickLabel("Queue_Reply_Tap")
                        .setProductionName(production?.title)
                        .setProductionId(production?.productionId)
                        .toMap()
                )
        }
        review?.let { rev ->
            rev.deepLinkToComment?.let { link ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                context.startActivity(intent)
            }
        }
    }
}
