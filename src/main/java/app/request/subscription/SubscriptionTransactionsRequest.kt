/*
 * Lists the transactions of a subscription. Construction sets the activity, builds
 * customer/subscription/transactions with a subscriptionId query and calls get, and parseResponse
 * gathers the transactions array into a list.
 */
package app.request.subscription

import android.net.Uri
import android.util.JsonReader
import java.io.IOException
import java.util.LinkedList
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.subscriptions.SubscriptionTransaction
import org.welnovan.androidclient.app.request.BaseRequest

abstract class SubscriptionTransactionsRequest(baseActivity: BaseActivity, subscriptionId: String?) : BaseRequest<List<SubscriptionTransaction?>>() {
    private val path = "customer/subscription/transactions"

    init {
        activity = baseActivity
    }

    val builder: Uri.Builder = Uri.Builder()

    /**
     * Must come after the builder property, because init blocks and initializers run in
     * declaration order.
     */
    init {
        builder.appendEncodedPath(path)
        builder.appendQueryParameter("subscriptionId", subscriptionId)

        get(builder.build().toString())
    }

    @Throws(IOException::class)
    override fun parseResponse(reader: JsonReader): List<SubscriptionTransaction?>? {
        val transactionList: MutableList<SubscriptionTransaction?> = LinkedList<SubscriptionTransaction?>()
        reader.beginObject()
        while (reader.hasNext()) {
            // Only transactions is parsed, through SubscriptionTransaction.parseList, and other
            // keys are skipped, so a body like {"count":0} returns an empty list.
            when (reader.nextName()) {
                "transactions" -> {
                    val subscriptionTransactions: List<SubscriptionTransaction?> = SubscriptionTransaction.parseList(reader)
                    transactionList.addAll(subscriptionTransactions)
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return transactionList
    }
}
