/*
 * Shows a vertical, scrollable list of trailers passed in through newInstance. onCreate reads the
 * trailer list and metric value from the arguments. onActivityCreated, which runs after the view
 * exists, builds a row for each trailer whose production has either a video asset URL for that
 * trailer's video id or a playable video URL, and shows the empty-list group when the argument
 * list is empty or missing. stopTrailer finds the inline trailer at the adapter's active position
 * and resets it.
 */
package org.welnovan.androidclient.app.fragments.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.gateway.TrailerProduction
import org.welnovan.androidclient.app.views.browse.TrailerListAdapter
import org.welnovan.androidclient.app.views.browse.TrailerListItem
import org.welnovan.androidclient.app.views.production.InlineTrailerV2

class TrailersFragment : Fragment() {
    /**
     * Null until onActivityCreated runs with a non-empty trailer list. stopTrailer does nothing
     * while it is null.
     */
    var adapter: TrailerListAdapter? = null
    private var trailers: List<TrailerProduction>? = null
    private var metricValue: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The empty-list group is chosen from the argument list, not the filtered rows. A list
        // whose entries are all filtered out shows an empty recycler instead.
        if (!trailers.isNullOrEmpty()) {
            val items: MutableList<TrailerListItem> = ArrayList()
            trailers?.forEach { trailer ->
                val production = trailer.production
                if (production != null) {
                    val assetUrl = production.getVideoAssetUrl(trailer.videoId)
                    if (!TextUtils.isEmpty(assetUrl) || !TextUtils.isEmpty(production.playableVideoUrl)) {
                        items.add(TrailerListItem(production, trailer.videoId, metricValue))
                    }
                }
            }

            // Receives the fragment lifecycle along with the rows.
            adapter = TrailerListAdapter(items, lifecycle)

            val productionRecyclerView: RecyclerView = requireView().requireViewById(R.id.productionRecyclerView)

            productionRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            productionRecyclerView.adapter = adapter

        } else {
            val layout: Group = requireView().requireViewById(R.id.emptyListContent)
            layout.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments

        if (bundle != null) {
            trailers = bundle.getParcelableArrayList(EXTRA_PRODUCTION_TRAILERS)
            metricValue = bundle.getString(EXTRA_METRIC_VALUE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.trailers_fragment, container, false)

    fun scrollToTop() =
        requireView().requireViewById<RecyclerView>(R.id.productionRecyclerView).smoothScrollToPosition(0)

    fun stopTrailer(){
        var trailer: InlineTrailerV2? = null

        // If our trailerListAdapter is accessible and isn't reporting no selected positon (-1)...
        adapter?.also{ trailerListAdapter ->
            if (trailerListAdapter.activePosition != -1) {
                // findViewHolderForAdapterPosition returns null when that row is not currently
                // laid out, so a trailer scrolled off screen is not reset here.
                val productionRecyclerView = requireView().requireViewById<RecyclerView>(R.id.productionRecyclerView)

                // Find any view holder at that position. If not null...
                productionRecyclerView.findViewHolderForAdapterPosition(trailerListAdapter.activePosition)?.also{ viewHolder ->
                    // ..Find the inline trailer inside that holder.
                    trailer = viewHolder.itemView.findViewById(R.id.productionTrailer)
                }

                // if we found a non-null inline trailer, reset it.
                trailer?.also{
                    it.resetTrailer()
                }
            }
        }
    }

    companion object {
        private const val EXTRA_PRODUCTION_TRAILERS: String = "production_trailers"
        private const val EXTRA_METRIC_VALUE: String = "metric_value"
        /**
         * Copies the trailers into an ArrayList because Bundle stores parcelable lists only as
         * ArrayList. A null metric value is stored as null.
         */
        fun newInstance(productionTrailers: List<TrailerProduction>, metricValue: String?): TrailersFragment {
            val trailersFragment = TrailersFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(EXTRA_PRODUCTION_TRAILERS, ArrayList(productionTrailers))
            bundle.putString(EXTRA_METRIC_VALUE, metricValue)
            trailersFragment.arguments = bundle
            return trailersFragment
        }
    }
}
