/*
 * Deletes a subscription: the constructor formats the id into /customer/subscription/%s and calls
 * delete. parseResponse returns null because no body is read.
 */
package app.request.subscription

import android.util.JsonReader
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.request.BaseRequest

abstract class SubscriptionRequest(baseActivity: BaseActivity, subscriptionId: String?) :
    BaseRequest<Void>() {
    private val path = "/customer/subscription/%s"

    init {
        activity = baseActivity
        delete(String.format(path, subscriptionId))
    }

    override fun parseResponse(reader: JsonReader): Void? {
        // no response.
        return null
    }
}
