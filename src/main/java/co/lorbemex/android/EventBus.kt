package co.lorbemex.android

/** Reports session events to the backend's "events", each under its [UjetEventType]. */
class EventBus(val apiManager: ApiManager) {
    /** A session ended. */
    fun post(event: UjetEvent) {
        send(UjetEventType.SessionEnded, event)
    }

    /** A session was created. */
    fun postCreated(event: UjetEvent) {
        send(UjetEventType.SessionCreated, event)
    }

    private fun send(type: UjetEventType, event: UjetEvent) {
        val body = apiManager.serializer.serialize(mapOf("type" to type.name, "event" to event))
        apiManager.postEvent(body)
    }
}
