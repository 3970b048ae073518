/*
 * Fetches one page of the customer's atom-credit history. The initializer builds a relative URI
 * with pageSize and offset query parameters, sets the activity and issues the GET. parseResponse
 * walks the top-level object and collects transactions from the history field while skipping every
 * other field, so a reply without history yields an empty list.
 */
package app.request.wallet

import android.net.Uri
import android.util.JsonReader
import java.util.LinkedList
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.atomcredit.AtomCreditTransaction
import org.welnovan.androidclient.app.request.BaseRequest

/**
 * Request that returns a list of the users [AtomCreditTransaction]s
 */
abstract class AtomCreditHistoryRequest(baseActivity: BaseActivity, offset: Int, pageSize: Int) : BaseRequest<List<AtomCreditTransaction>>() {
    private val path = "customer/wallet/atom-credit/history"
    private val uriBuilder: Uri.Builder

    init {
        setActivity(baseActivity)

        uriBuilder = Uri.Builder().also {
            it.appendEncodedPath(path)
            // Both values are sent as decimal strings in this order, so offset 20 with pageSize 10
            // gives the query pageSize=10&offset=20.
            it.appendQueryParameter("pageSize", pageSize.toString())
            it.appendQueryParameter("offset", offset.toString())
        }

        val endpoint = uriBuilder.build().toString()
        super.get(endpoint)
    }

    override fun parseResponse(reader: JsonReader): List<AtomCreditTransaction> {
        val atomList = LinkedList<AtomCreditTransaction>()

        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()

            if(name == "history") {
                val atomCredits = AtomCreditTransaction.parseList(reader)
                atomList.addAll(atomCredits)
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()

        return atomList
    }
}
