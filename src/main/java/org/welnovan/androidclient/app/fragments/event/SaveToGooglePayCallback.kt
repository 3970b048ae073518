/*
 * Requests a pass token for an order and, on success, hands it to the fragment's wallet client to
 * save the pass. On failure it clears the button's loading state, sends an error analytics hit and
 * shows a message dialog with an empty title.
 */
package org.welnovan.androidclient.app.fragments.event

import androidx.fragment.app.FragmentActivity
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.views.event.SaveToGooglePlayOutlineButton
import request.GooglePassTokenRequest

class SaveToGooglePayCallback(
    private val fragment: EventDetailsFragment,
    private val button: SaveToGooglePlayOutlineButton,
    activity: FragmentActivity,
    orderNumber: String
) : GooglePassTokenRequest(activity as BaseActivity, orderNumber) {
    override fun onSuccess(token: String) {
        // Returns before touching the button when the activity is gone or finishing, so no wallet
        // call or dialog targets a dead activity; the button then stays in its loading state.
        if (fragment.activity == null || fragment.activity?.isFinishing == true) return
        button.setLoading(false)
        try {
            fragment.walletClient.savePassesJwt(token, fragment.requireActivity(), 1000)
        } catch (e: Exception) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("Error")
                    .setLabel("SaveToGooglePay").setStringValue("Exception").toMap()
            )
            DialogActivity.startMessageDialog(
                fragment.activity, "",
                fragment.getString(R.string.save_to_google_pay_error)
            )
        }
    }

    override fun handleError(error: BaseRequest.RequestError): Boolean {
        button.setLoading(false)
        // The error code and description go into the hit as separate values.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setAction("Error")
                .setLabel("SaveToGooglePay").setStringValue(error.code)
                .putStringValue("value2", error.description).toMap()
        )
        DialogActivity.startMessageDialog(
            fragment.activity, "",
            fragment.getString(R.string.save_to_google_pay_error)
        )
        // Returns true on every error, after the dialog is shown.
        return true
    }
}
