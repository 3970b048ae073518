/*
 * Builds a JSON body that lists an order's gift items, with optional beneficiary details, and
 * posts it to a fixed endpoint as soon as an instance is constructed. The response is not parsed.
 * Any exception thrown while building or posting is recorded to Crashlytics instead of escaping
 * the constructor.
 */
package org.welnovan.androidclient.app.request.orders

import android.util.JsonReader
import android.util.JsonWriter

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.StringWriter

import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.orders.GiftItemBeneficiary
import org.welnovan.androidclient.app.request.BaseRequest

abstract class BaseGiftItemsRequest(
    baseActivity: BaseActivity,
    orderId: String,
    giftItems: List<OrderGiftItem>,
) : BaseRequest<Void>() {

    val endpoint = "/customer/orders/gift/orderItems"

    init {
        setActivity(baseActivity)
        try {
            val stringWriter = StringWriter()
            JsonWriter(stringWriter).run {
                beginObject()
                name("orderId").value(orderId)
                name("giftItems").beginArray()

                for (giftItem in giftItems) {
                    beginObject()
                    name("orderItemId").value(giftItem.orderItemId)

                    // An item without a beneficiary is written with only its orderItemId.
                    giftItem.beneficiary?.let { beneficiary ->
                        name("beneficiary").beginObject()
                        // A null or empty customerId sends contactValue. Otherwise the customerId
                        // is written under the key "beneficiary" inside the beneficiary object.
                        // Either way, both invitee names follow.
                        if (beneficiary.customerId.isNullOrEmpty()) {
                            name("contactValue").value(beneficiary.contactValue)
                        } else {
                            name("beneficiary").value(beneficiary.customerId)
                        }

                        name("inviteeFirstName").value(beneficiary.firstName)
                        name("inviteeLastName").value(beneficiary.lastName)

                        endObject()
                    }

                    endObject()
                }

                endArray()
                endObject()
            }
            // The body is taken from the StringWriter only after the outer object has been ended,
            // so the posted string holds the complete JSON.
            post(endpoint, stringWriter.toString())
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Returns null whatever the response holds.
     */
    override fun parseResponse(reader: JsonReader): Void? = null
}
