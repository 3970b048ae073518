/*
 * Shows productions in a horizontal RecyclerView with paging. showProductions builds a new adapter
 * and installs one scroll listener. That listener raises a single load-more request when the user
 * scrolls near the end, and appendProductions adds the next page and reopens the request gate. The
 * shared loadRequested flag keeps one request in flight per page. showProductions must run before
 * appendProductions, because appendProductions reads the adapter.
 */
package org.welnovan.androidclient.app.views.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewitems.ViewItem
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import app.content.ContentListAdapter
import org.welnovan.androidclient.app.models.catalog.Production
import app.profile.ProductionContentItem

class ProfileProductionList : LinearLayout {
    /**
     * This is lateinit and is first assigned in showProductions, so calling appendProductions
     * before showProductions throws.
     */
    lateinit var productionsAdapter: ContentListAdapter
    private var loadMoreListener: LoadMoreListener? = null
    /**
     * Gate against duplicate page requests: the scroll listener sets it, and showProductions and
     * appendProductions clear it.
     */
    private var loadRequested = false
    /**
     * Kept so the next showProductions can detach it; otherwise the listeners would pile up and
     * each would fire its own onLoadMore.
     */
    private var scrollListener: ProductionScrollListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The inflated layout must contain productionRecyclerView, which showProductions looks up.
        inflate(context, AppResources.layout.profile_production_list, this)
    }

    interface LoadMoreListener {
        fun onLoadMore()
    }

    fun showProductions(productionList: List<Production>, loadMoreListener: LoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
        // A fresh list starts with the gate open, so its first scroll near the end can ask for the
        // next page.
        this.loadRequested = false

        val viewItemList = ArrayList<ViewItem>()
        for (prod in productionList) {
            viewItemList.add(ProductionContentItem(prod))
        }

        productionsAdapter = ContentListAdapter(viewItemList, object : ContentListAdapter.OnItemClickListener {
            override fun onItemClick(viewItem: ViewItem, position: Int) {
                // The cast relies on the adapter holding only ProductionContentItem entries, which
                // is all this class ever adds.
                val productionContentItem = viewItem as ProductionContentItem
                val production = productionContentItem.production
                AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    AnalyticsEvents.EventHit()
                        .setClickLabel("Movie")
                        .setIntValue(position)
                        .toMap()
                )
                ProductionDetailsActivity.launchForProduction(context, production, null)
            }
        })

        val recyclerView = findViewById<RecyclerView>(AppResources.id.productionRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = productionsAdapter
        // Detach the previous listener first, so only one listener tracks this list.
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        // The listener captures this call's loadMoreListener, not the field, so each
        // showProductions call binds its own callback.
        val listener = ProductionScrollListener(recyclerView, this, loadMoreListener)
        recyclerView.addOnScrollListener(listener)
        scrollListener = listener
    }

    private class ProductionScrollListener(val view: RecyclerView, val list: ProfileProductionList, val loadMoreListener: LoadMoreListener?) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val totalItemCount = view.layoutManager?.itemCount ?: 0
            // The cast relies on the LinearLayoutManager set in showProductions. With 20 items, a
            // last visible position of 17 gives 20 <= 20 and triggers a request; position 16 gives
            // 20 <= 19 and does not.
            val lastVisibleItem = (view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // Ask for the next page once the end is within three items
            if (!list.loadRequested && totalItemCount <= lastVisibleItem+3) {
                // Set before the callback, so scroll events that arrive before the page does make
                // no more requests.
                list.loadRequested = true
                loadMoreListener?.onLoadMore()
            }
        }
    }

    fun appendProductions(productionList: List<Production>) {
        val viewItems = ArrayList<ViewItem>()
        // Builds a new list of old plus new items and assigns it to contents, rather than changing
        // the current list in place.
        viewItems.addAll(productionsAdapter.contents)
        val newContentItems = ArrayList<ViewItem>()
        for(prod in productionList) {
            newContentItems.add(ProductionContentItem(prod))
        }
        viewItems.addAll(newContentItems)
        productionsAdapter.contents = viewItems
        // Reopens the gate, so the next scroll near the new end can request the following page.
        loadRequested = false
    }

}
