/*
 * Supplies RecyclerView rows of QueueReviewView cards from a list of QueueReview items, passing
 * every card the same shared production and context string. Callers replace all three together
 * through updateReviews, and onBindViewHolder then reads the stored list by adapter position.
 */
package org.welnovan.androidclient.app.views.queue

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.movie_stats.QueueReview

class QueueReviewAdapter(
    private val onReactionClick: (QueueReview) -> Unit,
) : RecyclerView.Adapter<QueueReviewAdapter.QueueReviewHolder>() {
    private var reviews: List<QueueReview> = emptyList()
    private var production: Production? = null
    private var reviewContext: String? = null

    class QueueReviewHolder(
        val itemView: QueueReviewView,
    ) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): QueueReviewHolder {
        val context: Context = parent.context
        val reviewView =
            QueueReviewView(context).apply {
                // Card width is 85% of the screen width left after a 34dp gap; e.g. a 1080px
                // screen at density 3 gives a 102px gap, so (1080 - 102) * 0.85 = 831px.
                val totalGap = 34 * context.resources.displayMetrics.density
                val cardWidth =
                    ((context.resources.displayMetrics.widthPixels - totalGap.toInt()) * 0.85).toInt()
                layoutParams =
                    ViewGroup.LayoutParams(
                        cardWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
            }
        return QueueReviewHolder(reviewView)
    }

    override fun onBindViewHolder(
        holder: QueueReviewHolder,
        position: Int,
    ) {
        val review = reviews[position]
        holder.itemView.bind(review, production, reviewContext)
    }

    fun updateReviews(
        reviews: List<QueueReview>,
        production: Production?,
        reviewContext: String?,
    ) {
        this.reviews = reviews
        this.production = production
        this.reviewContext = reviewContext
        // A full refresh is used because the list, production and context can all change at once,
        // so every visible card must bind again.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = reviews.size
}
