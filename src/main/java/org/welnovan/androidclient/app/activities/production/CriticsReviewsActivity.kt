/*
 * Lists critic reviews for one production passed in the launching intent. Each onStart builds a
 * MetacriticReviewsRequest for the production's id. Success and error both end in showReviews,
 * which rebuilds the shared items list as a header followed by one entry per review and attaches a
 * fresh ReviewsAdapter. The adapter reads items and production from the activity and uses each
 * entry's layout id as its view type.
 */
package org.welnovan.androidclient.app.activities.production

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.metacritic.CriticReview
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.MetacriticReviewsRequest
import org.welnovan.androidclient.app.request.MetacriticReviewsRequest.MetacriticReviewsResult
import org.welnovan.androidclient.app.views.production.CriticsReviewsHeader
import org.welnovan.androidclient.app.views.production.MCReviewEntry
import app.content.ItemViewHolder

class CriticsReviewsActivity : BaseActivity() {

    companion object {
        fun start(context: Context, production: Production) {
            val intent = Intent(context, CriticsReviewsActivity::class.java)
            intent.putExtra("production", production)
            (context as Activity).startActivity(intent)
        }

        /**
         * Exposes start as a static method to Java callers.
         */
        @JvmStatic
        fun launch(context: Context, production: Production) {
            start(context, production)
        }
    }

    var production: Production? = null
    var reviewRequest: MetacriticReviewsRequest? = null
    var items = ArrayList<ContentType>()

    private val reviewsList: RecyclerView by lazy { findViewById(R.id.reviewsList) }

    /**
     * Each kind of row carries its layout resource as the RecyclerView view type, so
     * getItemViewType and onCreateViewHolder share one value per kind.
     */
    sealed class ContentType(@LayoutRes val viewType: Int) {
        object HeaderType : ContentType(R.layout.critics_reviews_header)
        data class Review(val review: CriticReview) : ContentType(R.layout.production_details_mc_review)
    }



    override fun getPageInfo(): PageInfo {
        return PageInfo("CriticReviews")
    }

    override fun getScreenTitle() = getString(R.string.critics_reviews)

    override fun onNetworkDialogDismissed() {
        reviewRequest = object : MetacriticReviewsRequest() {
                    override fun onSuccess(result: MetacriticReviewsResult) {
                        showReviews(result)
                    }

                    override fun handleError(error: BaseRequest.RequestError): Boolean {
                        showReviews(null)
                        return true
                    }
                }

        // The request is only started when the intent carried a production; without one,
        // showReviews is never called and no adapter is set.
        production?.also { reviewRequest?.withPath(it.productionId)?.startRequest() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        production = intent.getParcelableExtra("production")
        setContentView(R.layout.critics_reviews_activity)
        reviewsList.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Runs on every start, so returning to the screen fetches the reviews again and rebuilds the
     * list.
     */
    override fun onStart() {
        super.onStart()
        onNetworkDialogDismissed()
    }

    fun showReviews(result: MetacriticReviewsResult?) {
        // Skips touching the views when the response arrives after the activity has begun
        // finishing.
        if (isFinishing) return

        items.clear()
        items.add(ContentType.HeaderType)
        // A null result, as from handleError, leaves only the header, while three reviews give
        // four rows with the reviews at positions 1 to 3; a null review element throws here.
        items.addAll(result?.reviews?.map { ContentType.Review(it!!) } ?: listOf())

        reviewsList.adapter = ReviewsAdapter()
    }

    inner class ReviewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The safe casts mean a row whose view is not the expected class is left unbound
            // rather than crashing.
            when (val item = items[position]) {
                is ContentType.HeaderType -> {
                    (holder.itemView as? CriticsReviewsHeader)?.setModelData(production)
                }
                is ContentType.Review -> {
                    (holder.itemView as? MCReviewEntry)?.setReview(item.review, production, position)
                }
            }
        }
    }
}
