package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.data.model.Chat
import java.util.concurrent.Executor

/** The SDK's backend client: its base URL (a setting), its JSON serializer and its request processor. */
class ApiManager(val baseUrl: String, executor: Executor, authToken: () -> String? = { null }) {
    val serializer = DefaultSerializer()
    val requestProcessor = RequestProcessor(executor, serializer, authToken)

    /** Sends the end user's answer to an agent's request in a call or chat. */
    fun sendSmartAction(communicationType: String, communicationId: Int, request: SmartActionRequest, callback: ApiCallback<Any>) {
        val apiRequest = ApiRequest.Builder(baseUrl, "$communicationType/$communicationId/smart_actions", HttpMethod.Post)
            .body(serializer.serialize(request))
            .build()
        requestProcessor.execute(apiRequest, Any::class.java, callback)
    }

    fun getCall(callId: Int, callback: ApiCallback<Call>) {
        requestProcessor.execute(ApiRequest.Builder(baseUrl, "calls/$callId", HttpMethod.Get).build(), Call::class.java, callback)
    }

    /** Updates a call on the backend (a JSON object of the fields to change); nobody waits for the answer. */
    fun updateCall(callId: Int, body: String) {
        val request = ApiRequest.Builder(baseUrl, "calls/$callId", HttpMethod.Put).body(body).build()
        requestProcessor.execute(request, Call::class.java, object : ApiCallback<Call> {
            override fun onResponse(request: ApiRequest, response: ApiResponse<Call>) {}
            override fun onFailure(request: ApiRequest, t: Throwable) {
                Logger.warn("Call not updated: %s", t.message)
            }
        })
    }

    /** Updates a chat on the backend (a JSON object of the fields to change); nobody waits for the answer. */
    fun updateChat(chatId: Int, body: String) {
        val request = ApiRequest.Builder(baseUrl, "chats/$chatId", HttpMethod.Put).body(body).build()
        requestProcessor.execute(request, Any::class.java, object : ApiCallback<Any> {
            override fun onResponse(request: ApiRequest, response: ApiResponse<Any>) {}
            override fun onFailure(request: ApiRequest, t: Throwable) {
                Logger.warn("Chat not updated: %s", t.message)
            }
        })
    }

    /** Moves a chat to another status (e.g. back to the queue). */
    fun updateChatStatus(chatId: Int, status: ChatStatus, callback: ApiCallback<Chat>) {
        val request = ApiRequest.Builder(baseUrl, "chats/$chatId", HttpMethod.Put)
            .body(serializer.serialize(mapOf("status" to status.key)))
            .build()
        requestProcessor.execute(request, Chat::class.java, callback)
    }

        /** The company's menu tree in [language]. */
    fun getMenus(language: String, callback: ApiCallback<Array<Menu>>) {
        val request = ApiRequest.Builder(baseUrl, "menus?lang=$language", HttpMethod.Get).build()
        requestProcessor.execute(request, Array<Menu>::class.java, callback)
    }

    /** The callback times (UTC, ISO 8601) that a menu offers. */
    fun getScheduleTimes(menuId: Int, language: String, callback: ApiCallback<Array<String>>) {
        val request = ApiRequest.Builder(baseUrl, "menus/$menuId/time_slots?lang=$language", HttpMethod.Get).build()
        requestProcessor.execute(request, Array<String>::class.java, callback)
    }

    /** The company's support settings (name, FAQ page, announcement). */
    fun getCompany(callback: ApiCallback<Company>) {
        requestProcessor.execute(ApiRequest.Builder(baseUrl, "company", HttpMethod.Get).build(), Company::class.java, callback)
    }

    /** The messages (audio URLs) that a menu's callers hear while they wait, in [language]. */
    fun getAudibleMessages(menuId: Int, language: String, callback: ApiCallback<Array<String>>) {
        val request = ApiRequest.Builder(baseUrl, "menus/$menuId/audible_messages?lang=$language", HttpMethod.Get).build()
        requestProcessor.execute(request, Array<String>::class.java, callback)
    }

    /** Reports an SDK event (a JSON object); nobody waits for the answer. */
    fun postEvent(body: String) {
        val request = ApiRequest.Builder(baseUrl, "events", HttpMethod.Post).body(body).build()
        requestProcessor.execute(request, Any::class.java, object : ApiCallback<Any> {
            override fun onResponse(request: ApiRequest, response: ApiResponse<Any>) {}
            override fun onFailure(request: ApiRequest, t: Throwable) {
                Logger.warn("Event not reported: %s", t.message)
            }
        })
    }
}
