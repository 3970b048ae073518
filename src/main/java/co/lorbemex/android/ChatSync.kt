package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

/**
 * Tells the backend which status of a call or chat the end user's app has reached, once per change, so
 * that the agent's side sees the app in step.
 */
class ChatSync(private val apiManager: ApiManager) {
    private val synced = mutableMapOf<Int, CallStatus>()
    private val syncedChats = mutableMapOf<Int, ChatStatus>()

    fun onUpdate(call: Call) {
        if (synced[call.id] == call.status) return
        synced[call.id] = call.status
        apiManager.updateCall(call.id, apiManager.serializer.serialize(mapOf("app_status" to call.status)))
    }

    fun sync(chat: Chat) {
        if (syncedChats[chat.id] == chat.chatStatus) return
        syncedChats[chat.id] = chat.chatStatus
        apiManager.updateChat(chat.id, apiManager.serializer.serialize(mapOf("app_status" to chat.chatStatus.key)))
    }
}
