/*
 * Shows the reviews of a ZalsanexStats object as fixed-width cards in a RecyclerView. Nothing is
 * shown until setStats stores the stats and refreshes the list. Item count and binding both read
 * the reviews list from that stored object, giving zero items or skipping the bind while the stats
 * or their reviews are null. Each bind fills the text, likes, reviewer name, Glide-loaded avatar,
 * star row and formatted date.
 */
package app.zalsanex

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.movie_stats.ZalsanexStats
import org.welnovan.androidclient.app.viewhelpers.CountFormatter

class ZalsanexReviewAdapter :
    RecyclerView.Adapter<ZalsanexReviewAdapter.ReviewViewHolder>() {

    /**
     * Null until setStats is first called.
     */
    private var stats: ZalsanexStats? = null

    class ReviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val reviewText: TextView = itemView.findViewById(R.id.reviewText)
        val likes: TextView = itemView.findViewById(R.id.likes)
        val date: TextView = itemView.findViewById(R.id.date)
        val avatar: ImageView = itemView.findViewById(R.id.zalsanexAvatar)
        val reviewerName: TextView = itemView.findViewById(R.id.reviewerName)
        val reviewStarsRow: ViewGroup = itemView.findViewById(R.id.reviewStarsRow)
        val spoilerHeart: ImageView = itemView.findViewById(R.id.spoilerHeart)
    }

    /**
     * Reformats a yyyy-MM-dd string as abbreviated month, day without a leading zero, and year.
     * Empty input gives an empty string, and any parse failure returns the raw input unchanged.
     */
    fun formatReviewDate(raw: String): String {
        if (raw.isEmpty()) return ""
        return try {
            val input = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val output = SimpleDateFormat("MMM d, yyyy", Locale.US)
            output.format(input.parse(raw)!!)
        } catch (_: Exception) { raw }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.zalsanex_review_item, parent, false)

        // 85% of the screen width less 34dp, minus 12dp
        val itemWidth = ((parent.context.resources.displayMetrics.widthPixels -
                (34 * parent.context.resources.displayMetrics.density).toInt()) * 0.85).toInt() -
                (12 * parent.context.resources.displayMetrics.density).toInt()

        // Example: a 1080 px wide screen at density 3 gives (1080 - 102) * 0.85 = 831.3, truncated
        // to 831, minus 36, so 795 px wide, with a 42 px end margin.
        view.layoutParams = ViewGroup.MarginLayoutParams(
            itemWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also {
            it.marginEnd = (14 * parent.context.resources.displayMetrics.density).toInt()
        }

        return ReviewViewHolder(view)
    }

    fun renderStars(container: ViewGroup, rating: Double) {
        // Clears stars from an earlier bind, since recycled holders reuse the same row; only full
        // and half stars are added, never empty ones.
        container.removeAllViews()
        val context = container.context
        val sizePx = (13 * context.resources.displayMetrics.density).toInt()
        val full = rating.toInt()
        // A half star is shown when the fraction lies within 0.25 of 0.5
        val hasHalf = abs(rating - full - 0.5) < 0.25
        // For 3.5, full is 3 and the fraction is exactly 0.5, so a half star is added. For 3.7 the
        // distance is 0.2, so it still gets a half. For 3.8 or 3.9 the distance is 0.3 or more, so
        // only three stars show, since nothing rounds up.
        repeat(full) {
            val star = ImageView(context)
            star.setImageResource(R.drawable.zalsanex_star_full)
            container.addView(star, ViewGroup.LayoutParams(sizePx, sizePx))
        }
        if (hasHalf) {
            val half = ImageView(context)
            half.setImageResource(R.drawable.letterboxdhalfstar)
            container.addView(half, ViewGroup.LayoutParams(sizePx, sizePx))
        }
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        // Returns without touching the holder if stats or reviews is null, leaving whatever the
        // recycled view last showed.
        val review = stats?.reviews?.get(position) ?: return

        // Review text is parsed as HTML, so markup renders as styled text; missing text becomes an
        // empty string.
        holder.reviewText.text = Html.fromHtml(
            review.review?.text ?: "",
            Html.FROM_HTML_MODE_COMPACT
        )
        holder.likes.text = "${CountFormatter.formatCount((review.review?.likeCount ?: 0).toLong())} Likes"

        // Falls back to username when displayName is null or blank, then to an empty string.
        val nameText = (review.reviewer?.displayName.takeIf { !it.isNullOrBlank() }
            ?: review.reviewer?.username
            ?: "")

        holder.reviewerName.text = nameText

        // Pick the avatar size whose width is closest to 55
        val avatarUrl = review.reviewer?.avatar?.sizes
            ?.minByOrNull { abs(it.width - 55) }
            ?.url

        if (!avatarUrl.isNullOrEmpty()) {
            GlideManagers.getRequestManager(holder.avatar.context)
                .load(avatarUrl)
                .circleCrop()
                .into(holder.avatar)
        } else {
            // Clearing the Glide request first stops a load started for an earlier review from
            // landing on this recycled view.
            GlideManagers.getRequestManager(holder.avatar.context).clear(holder.avatar)
            holder.avatar.setImageDrawable(null)
        }
        renderStars(holder.reviewStarsRow, review.rating)

        holder.date.text = formatReviewDate(review.diaryDate)
        // The spoiler marker is hidden on every bind, whatever the review holds.
        holder.spoilerHeart.visibility = View.GONE
    }

    fun setStats(stats: ZalsanexStats) {
        this.stats = stats
        // Redraws every item, since the whole stats object is replaced at once.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return stats?.reviews?.size ?: 0
    }
}
