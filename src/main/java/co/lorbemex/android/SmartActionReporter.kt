package co.lorbemex.android

/** Tells the backend how an agent's smart action stands. */
object SmartActionReporter {
    /** The request could not be shown at once, so the end user was notified instead. */
    @JvmStatic
    fun reportNotified(apiManager: ApiManager, communication: String, communicationId: Int, smartActionId: Int) {
        report(apiManager, communication, communicationId, smartActionId, "notified")
    }

    /** The request's new status: "displayed", "canceled", "completed"... */
    @JvmStatic
    fun report(apiManager: ApiManager, communication: String, communicationId: Int, smartActionId: Int, status: String) {
        val request = ApiRequest.Builder(
            apiManager.baseUrl, "$communication/$communicationId/smart_actions/$smartActionId", HttpMethod.Put
        ).body(apiManager.serializer.serialize(mapOf("status" to status))).build()
        apiManager.requestProcessor.execute(request, Any::class.java, object : ApiCallback<Any> {
            override fun onResponse(request: ApiRequest, response: ApiResponse<Any>) {
                if (!response.isSuccessful) Logger.warn("%s answered %d", request, response.statusCode)
            }

            override fun onFailure(request: ApiRequest, t: Throwable) {
                Logger.logException(t, "%s failed", request)
            }
        })
    }
}
