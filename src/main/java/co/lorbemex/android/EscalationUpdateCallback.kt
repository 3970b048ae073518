package co.lorbemex.android

/** The backend's answer to an update of an escalation; a refusal is logged. */
class EscalationUpdateCallback<T> : ApiCallback<T> {
    override fun onResponse(request: ApiRequest, response: ApiResponse<T>) {
        if (!response.isSuccessful) Logger.warn("%s answered %d", request, response.statusCode)
    }

    override fun onFailure(request: ApiRequest, t: Throwable) {
        Logger.logException(t, "%s failed", request)
    }
}
