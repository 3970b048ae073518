package co.lorbemex.android

import co.lorbemex.android.service.UjetInAppIvrCallService

/**
 * The first answer about the call the in-app IVR companion follows: the call is kept, its session
 * begins, and a call that is already over ends the service.
 */
class CallFetchCallback(private val service: UjetInAppIvrCallService) : ApiCallback<Call> {
    override fun onResponse(request: ApiRequest, response: ApiResponse<Call>) {
        val call = response.body
        if (!response.isSuccessful || call == null) {
            Logger.warn("Can't fetch call %d (%d)", service.callId, response.statusCode)
            return
        }
        service.localRepository.call = call
        when (call.status) {
            CallStatus.Finished -> service.onCallFinished()
            CallStatus.Failed, CallStatus.CallDeclined -> service.onCallFailed()
            else -> if (service.ivrSession == null) service.ivrSession = CallSessionImpl(call.id)
        }
    }

    override fun onFailure(request: ApiRequest, t: Throwable) {
        Logger.logException(t, "Can't fetch call %d", service.callId)
    }
}
