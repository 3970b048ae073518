package co.lorbemex.android

/**
 * The backend asked to disconnect a call that isn't the one in progress: once fetched, a call
 * that still runs is ended on the backend.
 */
class DisconnectedCallCallback(private val service: CommunicationService, private val callId: Int) : ApiCallback<Call> {
    override fun onResponse(request: ApiRequest, response: ApiResponse<Call>) {
        val call = response.body
        if (!response.isSuccessful || call == null) {
            Logger.warn("Can't fetch call %d to disconnect (%d)", callId, response.statusCode)
            return
        }
        if (!call.status.isFinished()) {
            val body = mapOf("status" to CallStatus.Finished, "fail_reason" to CallEndReason.EndUserCanceled.value)
            service.apiManager.updateCall(callId, service.apiManager.serializer.serialize(body))
        }
    }

    override fun onFailure(request: ApiRequest, t: Throwable) {
        Logger.logException(t, "Can't fetch call %d to disconnect", callId)
    }
}
