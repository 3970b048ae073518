package co.lorbemex.android

/**
 * Tells the backend which status of a call the end user's app has reached, once per change, so
 * that the agent's side sees the app in step.
 */
class ChatSync(private val apiManager: ApiManager) {
    private val synced = mutableMapOf<Int, CallStatus>()

    fun onUpdate(call: Call) {
        if (synced[call.id] == call.status) return
        synced[call.id] = call.status
        apiManager.updateCall(call.id, apiManager.serializer.serialize(mapOf("app_status" to call.status)))
    }
}
