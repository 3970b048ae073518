/*
 * Only logs the backend's answer to a request for a human agent in a chat; the response does
 * nothing else.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

/** The backend's answer to the end user's request for a human agent in [chat]. */
class EscalationCreateCallback(private val chat: Chat) : ApiCallback<EscalationResponse> {
    override fun onResponse(request: ApiRequest, response: ApiResponse<EscalationResponse>) {
        val escalation = response.body
        // A successful status without a body still counts as not escalated, so the warning reports
        // the status code.
        if (response.isSuccessful && escalation != null) {
            Logger.info("Chat %d escalated (%d, %s)", chat.id, escalation.id, escalation.status)
        } else {
            Logger.warn("Chat %d not escalated (%d)", chat.id, response.statusCode)
        }
    }

    override fun onFailure(request: ApiRequest, t: Throwable) {
        Logger.logException(t, "Chat %d not escalated", chat.id)
    }
}
