package co.lorbemex.android

/** The notices the app sends to the company's side (see [CallScheduler]). */
object MessageFactory {
    @JvmStatic
    fun createMessage(type: String, chatROToken: String?, chatApiKey: String?, callTimeout: Int, callId: String): Map<String, Any?> =
        mapOf(
            "type" to type,
            "chat_ro_token" to chatROToken,
            "chat_api_key" to chatApiKey,
            "call_timeout" to callTimeout,
            "call_id" to callId
        )
}
