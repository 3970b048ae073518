/*
 * Sets a payment method on a subscription. Construction sets the activity, appends
 * customer/subscription/{subscriptionId}/paymentMethod/{paymentMethodId} as encoded segments and
 * calls put with a null body. parseResponse reads the returned plan.
 */
package app.request.subscription

import android.net.Uri
import android.util.JsonReader
import java.io.IOException
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan
import org.welnovan.androidclient.app.request.BaseRequest

abstract class SubscriptionPaymentRequest(baseActivity: BaseActivity, subscriptionId: String?, paymentMethodId: String?) :
    BaseRequest<SubscriptionPlan?>() {
    private val path = "customer/subscription"

    init {
        activity = baseActivity
    }

    val builder: Uri.Builder = Uri.Builder()

    init {
        builder.appendEncodedPath(path)
        // appendEncodedPath does not escape its argument, so the ids must already be valid encoded
        // path segments.
        builder.appendEncodedPath(subscriptionId)
        builder.appendEncodedPath("paymentMethod")
        builder.appendEncodedPath(paymentMethodId)

        put(builder.toString(), null)
    }

    @Throws(IOException::class)
    override fun parseResponse(reader: JsonReader): SubscriptionPlan {
        val plan: SubscriptionPlan = SubscriptionPlan.parse(reader)
        return plan
    }
}
