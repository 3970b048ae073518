/*
 * Requests the customer's atom-credit balances with a GET issued from the initializer and parses
 * the body as a JSON array, producing one AtomCreditBalance per element.
 */
package app.request.wallet

import android.util.JsonReader
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.atomcredit.AtomCreditBalance
import org.welnovan.androidclient.app.request.BaseRequest

/**
 * Request that returns a list of the users [AtomCreditBalance]s
 */
abstract class AtomCreditBalanceRequest(activity: BaseActivity): BaseRequest<List<AtomCreditBalance>>() {
	private val path = "/customer/wallet/atom-credit/balance"

	init {
		setActivity(activity)
		get(path)
	}

	override fun parseResponse(reader: JsonReader?): List<AtomCreditBalance> {
		val balances = ArrayList<AtomCreditBalance>()

		// With a null reader every step is skipped and an empty list is returned.
		reader?.beginArray()
		while(reader?.hasNext() == true) {
			balances.add(AtomCreditBalance.parse(reader))
		}
		reader?.endArray()

		return balances
	}
}
