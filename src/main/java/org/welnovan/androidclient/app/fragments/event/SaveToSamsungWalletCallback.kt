/*
 * Requests a Samsung pass token for an order and, on success, opens a wallet link carrying that
 * token through a view intent. Failures clear the button's loading state, send an error analytics
 * hit labelled "SaveToSamsungWallet" and show a message dialog. The flow follows the same steps as
 * the Google pay callback.
 */
package org.welnovan.androidclient.app.fragments.event

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.views.event.SaveToSamsungWalletOutlineButton
import request.SamsungPassTokenRequest

class SaveToSamsungWalletCallback(
    private val fragment: EventDetailsFragment,
    private val button: SaveToSamsungWalletOutlineButton,
    activity: FragmentActivity,
    orderNumber: String
) : SamsungPassTokenRequest(activity as BaseActivity, orderNumber) {
    override fun onSuccess(token: String) {
        // Skips everything, including clearing the loading state, once the activity is null or
        // finishing.
        if (fragment.activity == null || fragment.activity?.isFinishing == true) return
        button.setLoading(false)
        try {
            // The token is appended as is as the cdata value inside the link's fragment part.
            val url = "https://a.swallet.link/atw/v1/YOUR_CARD_ID#Clip?cdata=$token"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            fragment.startActivity(intent)
        } catch (e: Exception) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                AnalyticsEvents.EventHit()
                    .setAction("Error")
                    .setLabel("SaveToSamsungWallet").setStringValue("Exception").toMap()
            )
            DialogActivity.startMessageDialog(
                fragment.activity, "",
                fragment.getString(R.string.save_to_google_pay_error)
            )
        }
    }

    override fun handleError(error: BaseRequest.RequestError): Boolean {
        button.setLoading(false)
        // The hit carries the request error's code and, as a second value, its description.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setAction("Error")
                .setLabel("SaveToSamsungWallet").setStringValue(error.code)
                .putStringValue("value2", error.description).toMap()
        )
        DialogActivity.startMessageDialog(
            fragment.activity, "",
            fragment.getString(R.string.save_to_google_pay_error)
        )
        // Returns true on every error.
        return true
    }
}
