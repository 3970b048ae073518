/*
 * Fetches ad placements, then the coming-soon production list, caching ads in the shared
 * CustomerSession.instance.adsByKey map. onResume starts with loadAds for the three featured keys
 * when the list is empty and no production request is running. Whether the ads come back, fail,
 * find no network or need no request, the flow continues to requestFeaturedProductions, which asks
 * for the featured ads' placement keys. showProductions then adds the ad header and runs loadAds
 * again for the list key, ending in showComingSoonList. refreshFeaturedAds is deferred through
 * refreshPending until an ad request exists.
 */
package org.welnovan.androidclient.app.fragments.home

import adrequest.AdPlacementsRequest
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.databinding.ComingSoonFragmentBinding
import java.util.LinkedList
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.ads.AdUnit
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.request.ComingSoonRequest
import org.welnovan.androidclient.app.views.ads.UpcomingTarget

class ComingSoonFragment : Fragment(){

    private var productionRequest: ComingSoonRequest? = null
    private var adRequest: AdPlacementsRequest? = null
    private lateinit var listTarget: UpcomingTarget
    private lateinit var adLabel: TextView
    /**
     * Maps each featured ad's placement key to its ad unit. It is filled by collectPlacementKeys
     * and handed to the list view with the productions.
     */
    private val placements = HashMap<String, AdUnit>()
    private var refreshPending = false
    private var _binding: ComingSoonFragmentBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView. The !! throws outside that window.
     */
    private fun getBinding(): ComingSoonFragmentBinding {
        return _binding!!
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ComingSoonFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The placement view is inflated on its own and later added as the list header. The layout
     * listener shows the advertisement label once the view has a non-zero height and never hides
     * it again.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listTarget = View.inflate(activity, R.layout.upcoming_placement, null) as UpcomingTarget
        adLabel = listTarget.findViewById(R.id.upcoming_placement_advertisementLabel)
        listTarget.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                showAdLabelIfVisible(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
        })
    }

    private fun showAdLabelIfVisible(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (v.height > 0) {
            adLabel.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()

        // Loads only when no production request is in progress and the list has no rows yet, so
        // returning to a populated screen does not refetch.
        if ((productionRequest == null || !productionRequest!!.isInProgress) && getBinding().productionListView!!.count < 1) {
            getBinding().loadingSpinner.visibility = View.VISIBLE
            loadAds(listOf(COMING_SOON_FEATURED_1, COMING_SOON_FEATURED_2, COMING_SOON_FEATURED_3), true, false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (productionRequest != null && productionRequest!!.isInProgress) {
            productionRequest!!.cancel()
        }
        if (adRequest != null && adRequest!!.isInProgress) {
            adRequest!!.cancel()
        }
    }

    fun onRefresh() {
        getBinding().productionListView!!.setSelection(0)
    }

    /**
     * Only keys whose cached ad is missing or has already sent its impression are requested. For
     * example, featured_1 unsent, featured_2 sent and featured_3 missing give [featured_2,
     * featured_3]. If another ad request is still in progress, this call does nothing at all,
     * including the follow-up step.
     */
    private fun loadAds(keys: List<String>, requestProductions: Boolean, useListAd: Boolean) {
        val neededKeys = LinkedList<String>()
        for (key in keys) {
            val ad = CustomerSession.instance.adsByKey[key]
            if (ad == null || ad.isImpressionSent) {
                neededKeys.add(key)
            }
        }
        if (neededKeys.size == 0) {
            if (requestProductions) {
                requestFeaturedProductions()
            } else {
                showComingSoonList()
            }
        } else if (adRequest == null || !adRequest!!.isInProgress) {
            // Needed keys are removed from the cache first, so a key the response leaves out stays
            // absent rather than keeping an ad whose impression was already sent.
            for (key in neededKeys) {
                CustomerSession.instance.adsByKey.remove(key)
            }
            adRequest = object : AdPlacementsRequest() {

                override fun onSuccess(result: AdPlacementsRequest.AdPlacementsResponse) {
                    // Every needed key gets a decided hit. Keys missing from the response then
                    // also get an empty-decision failure hit and are not cached.
                    for (key in neededKeys) {
                        AtomAnalytics.getTracker("AdHits_prod")
                                .dispatch((AnalyticsEvents.PlacementHit(key).setAction("AdDecided") as AnalyticsEvents.PageViewHit).toMap())
                    }
                    for (key in neededKeys) {
                        if (result.placementMap
                                .isEmpty() || result.placementMap[key] == null) {
                            AtomAnalytics.getTracker("AdHits_prod")
                                    .dispatch((AnalyticsEvents.PlacementHit(key).setAction("AdFailure").setLabel("DecisionEmpty") as AnalyticsEvents.PageViewHit).toMap())
                        } else {
                            CustomerSession.instance.addAd(result.placementMap[key] as AdUnit?, key)
                        }
                    }
                    if (requestProductions) {
                        requestFeaturedProductions()
                    } else {
                        showComingSoonList()
                    }
                }

                // On error, every needed key is logged as a decision error, and the flow still
                // continues to productions or the list ad.
                public override fun handleError(error: BaseRequest.RequestError): Boolean {
                    for (key in neededKeys) {
                        AtomAnalytics.getTracker("AdHits_prod")
                                .dispatch((AnalyticsEvents.PlacementHit(key).setAction("AdFailure").setLabel("DecisionError").setStringValue(error.description) as AnalyticsEvents.PageViewHit).toMap())
                    }
                    if (requestProductions) {
                        requestFeaturedProductions()
                    } else {
                        showComingSoonList()
                    }
                    return true
                }

                override fun onNoNetwork(method: String) {
                    for (key in neededKeys) {
                        AtomAnalytics.getTracker("AdHits_prod")
                                .dispatch((AnalyticsEvents.PlacementHit(key).setAction("AdFailure").setLabel("DecisionError").setStringValue("failure") as AnalyticsEvents.PageViewHit).toMap())
                    }
                    if (requestProductions) {
                        requestFeaturedProductions()
                    } else {
                        showComingSoonList()
                    }
                }
            }
            // The campaign id is attached only for the list-ad request, and only while a promo is
            // applied.
            if (useListAd && CustomerSession.instance.isPromoApplied()) {
                adRequest?.withCampaignId(CustomerSession.instance.getPromoId())
            }
            // Keys are sent as one comma-separated list, for example
            // "coming_soon_featured_2,coming_soon_featured_3".
            adRequest?.withIds(TextUtils.join(",", neededKeys))
            adRequest?.sendRequest()
            for (key in neededKeys) {
                AtomAnalytics.getTracker("AdHits_prod")
                        .dispatch((AnalyticsEvents.PlacementHit(key).setAction("AdOpportunity") as AnalyticsEvents.PageViewHit).toMap())
                AtomAnalytics.getTracker("AdHits_prod")
                        .dispatch((AnalyticsEvents.PlacementHit(key).setAction("AdRequested") as AnalyticsEvents.PageViewHit).toMap())
            }
        }
    }

    /**
     * Does nothing when no list ad is cached. Otherwise it loads the ad into the header and then
     * fires its impression.
     */
    private fun showComingSoonList() {
        val ad = CustomerSession.instance.adsByKey[COMING_SOON_LIST]
        if (ad != null) {
            listTarget.setPlacement(ad)
            listTarget.loadPlacement()
            refreshPlacement(COMING_SOON_LIST)
        }
    }

    private fun refreshPlacement(key: String) {
        if (CustomerSession.instance.adsByKey[key] != null) {
            val ad = CustomerSession.instance.adsByKey[key]
            ad?.fireImpression()
        }
    }

    /**
     * A non-null adRequest means loadAds has created a request at least once. Before that, the
     * refresh is remembered and replayed from showProductions.
     */
    fun refreshFeaturedAds() {
        if (adRequest != null) {
            refreshPending = false
            refreshPlacement(COMING_SOON_FEATURED_1)
            refreshPlacement(COMING_SOON_FEATURED_2)
            refreshPlacement(COMING_SOON_FEATURED_3)
        } else {
            refreshPending = true
        }
    }

    /**
     * Only success is overridden, so the spinner is hidden only when productions arrive. The
     * featured ads' placement keys are sent as included production ids.
     */
    private fun requestFeaturedProductions() {
        productionRequest = object : ComingSoonRequest(activity as BaseActivity) {

            public override fun onSuccess(result: ComingSoonRequest.ComingSoonResult) {
                getBinding().loadingSpinner.visibility = View.GONE
                showProductions(result.productions, result.featuredProductions)
            }
        }
        val promoIds = LinkedList<String>()
        collectPlacementKeys(COMING_SOON_FEATURED_1, promoIds)
        collectPlacementKeys(COMING_SOON_FEATURED_2, promoIds)
        collectPlacementKeys(COMING_SOON_FEATURED_3, promoIds)
        productionRequest?.withIncludedProductionIds(promoIds)
        productionRequest?.startRequest()
    }

    /**
     * The header is added only when the list has none, so repeated loads do not stack headers. An
     * unsent cached list ad is shown directly; otherwise a fresh list ad is requested.
     */
    private fun showProductions(productions: List<Production>, featuredProductions: List<Production>) {
        if (productions.isEmpty()) {
            getBinding().emptyContentMessage.visibility = View.VISIBLE
        } else {
            if (getBinding().productionListView!!.headerViewsCount == 0) {
                getBinding().productionListView!!.addHeaderView(listTarget)
            }
            getBinding().productionListView!!.loadProductions(productions, featuredProductions, placements)
        }
        val listAd = CustomerSession.instance.adsByKey[COMING_SOON_LIST]
        if (listAd != null && !listAd.isImpressionSent) {
            showComingSoonList()
        } else {
            loadAds(listOf(COMING_SOON_LIST), false, true)
        }
        if (refreshPending) {
            refreshFeaturedAds()
        }
    }

    /**
     * Adds the ad's placement key to the request ids and records the ad under that key. Ads
     * without a placement key are skipped.
     */
    private fun collectPlacementKeys(key: String, promoIds: MutableList<String>) {
        if (CustomerSession.instance.adsByKey[key] != null) {
            val ad = CustomerSession.instance.adsByKey[key]
            val placementKey = ad?.customData?.placementKey
            ad?.customData?.placementKey?.let { promoIds.add(it) }
            if (ad != null && placementKey != null) {
                placements[placementKey] = ad
            }
        }
    }

    /**
     * Keys used both for the ad cache and as request ids.
     */
    companion object {
        private val COMING_SOON_FEATURED_1: String = "coming_soon_featured_1"
        private val COMING_SOON_FEATURED_2: String = "coming_soon_featured_2"
        private val COMING_SOON_FEATURED_3: String = "coming_soon_featured_3"
        private val COMING_SOON_LIST: String = "coming_soon_list"
    }
}
