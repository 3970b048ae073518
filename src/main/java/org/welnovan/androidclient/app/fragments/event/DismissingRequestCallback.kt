/*
 * Prepares an order for a short hash and routes the outcome to the event details fragment, closing
 * its progress dialog on both success and error.
 */
package org.welnovan.androidclient.app.fragments.event

import org.welnovan.androidclient.app.request.BaseRequest
import request.PrepareOrderRequest

class DismissingRequestCallback(
    shortHash: String,
    private val fragment: EventDetailsFragment
) : PrepareOrderRequest(shortHash) {
    public override fun onSuccess(result: String?) {
        fragment.progressDialog?.dismiss()
        fragment.reloadTicketRequest()
        // Tickets are reloaded before the fragment receives the result, which may be null.
        fragment.onOrderPrepareConfirm(result)
    }

    public override fun handleError(requestError: BaseRequest.RequestError?): Boolean {
        fragment.progressDialog?.dismiss()
        return super.handleError(requestError)
    }
}
