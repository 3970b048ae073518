/*
 * Handles the result of an ad placement request made by OrderSuccessActivity. For each requested
 * placement key it logs a decision or failure hit to the AdHits_prod tracker and stores any
 * returned ad in CustomerSession under that key. Success, error and no network all end by calling
 * the activity's onNetworkDialogDismissed, which builds the event detail request whether or not
 * any ad arrived.
 */
package org.welnovan.androidclient.app.activities.checkout

import adrequest.AdPlacementsRequest
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.ads.AdUnit
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.request.BaseRequest

class AdRequestCallback(
    private val adKeys: List<String>,
    private val activity: OrderSuccessActivity
) : AdPlacementsRequest() {

    public override fun onSuccess(adPlacementsResponse: AdPlacementsRequest.AdPlacementsResponse) {
        for (key in adKeys) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(
                AnalyticsEvents.PlacementHit(key)
                    .setAction("AdDecided")
                    .toMap()
            )

            // An empty map or a missing key means nothing is stored for that key and an AdFailure
            // hit labelled DecisionEmpty is logged; e.g. keys [a, b] with only a returned stores a
            // and logs the failure for b.
            if (adPlacementsResponse.placementMap.isNotEmpty() && adPlacementsResponse.placementMap.get(key) != null) {
                CustomerSession.getInstance().addAd(adPlacementsResponse.placementMap.get(key) as AdUnit, key)
            } else {
                AtomAnalytics.getTracker("AdHits_prod").dispatch(
                    AnalyticsEvents.PlacementHit(key)
                        .setAction("AdFailure")
                        .setLabel("DecisionEmpty")
                        .toMap()
                )
            }
        }
        activity.onNetworkDialogDismissed()
    }

    public override fun handleError(error: BaseRequest.RequestError): Boolean {
        // Every requested key gets the same DecisionError hit carrying the request error's
        // description.
        for (key in adKeys) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(
                AnalyticsEvents.PlacementHit(key)
                    .setAction("AdFailure")
                    .setLabel("DecisionError")
                    .setStringValue(error.description)
                    .toMap()
            )
        }
        activity.onNetworkDialogDismissed()
        // Returns true for every error after the same hand-back to the activity.
        return true
    }

    public override fun onNoNetwork(method: String) {
        // Same DecisionError logging as handleError, but with the fixed value failure, since there
        // is no error object here.
        for (key in adKeys) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(
                AnalyticsEvents.PlacementHit(key)
                    .setAction("AdFailure")
                    .setLabel("DecisionError")
                    .setStringValue("failure")
                    .toMap()
            )
        }
        activity.onNetworkDialogDismissed()
    }
}
