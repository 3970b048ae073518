/*
 * Fetches one subscription plan. Construction sets the activity, builds
 * customer/subscription?subscriptionId=... and passes it to get, and parseResponse hands the whole
 * JSON body to SubscriptionPlan.parse.
 */
package app.request.subscription

import android.net.Uri
import android.util.JsonReader
import java.io.IOException
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan
import org.welnovan.androidclient.app.request.BaseRequest

abstract class SubscriptionDetailsRequest(baseActivity: BaseActivity, subscriptionId: String?) : BaseRequest<SubscriptionPlan?>() {
    private val path = "customer/subscription"

    init {
        activity = baseActivity
    }

    val builder: Uri.Builder = Uri.Builder()

    /**
     * Must follow the builder declaration, because init blocks and property initializers run top
     * to bottom.
     */
    init {
        builder.appendEncodedPath(path)
        builder.appendQueryParameter("subscriptionId", subscriptionId)

        get(builder.build().toString())
    }

    @Throws(IOException::class)
    override fun parseResponse(reader: JsonReader): SubscriptionPlan {
        return SubscriptionPlan.parse(reader)
    }
}
