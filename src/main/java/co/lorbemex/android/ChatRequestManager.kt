/*
 * create first runs ChooseLanguage through the use case handler, then posts the chat with or
 * without a language; get fetches one chat by id. Both pass the parsed Chat, or the failure, to
 * the caller's ApiCallback through the request processor.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat

/**
 * Makes a chat with a menu on the backend (chats), in the session's language, with the menu
 * and the end user's device, and fetches one by id.
 */
class ChatRequestManager(
    private val context: Context,
    private val ujetContext: UjetContext,
    private val apiManager: ApiManager,
    private val chooseLanguage: ChooseLanguage,
    private val useCaseHandler: UseCaseHandler,
    private val localRepository: LocalRepository
) {
    fun create(menuId: Int, callback: ApiCallback<Chat>) {
        useCaseHandler.execute(chooseLanguage, ChooseLanguage.RequestValues(), object : UseCase.Callback {
            override fun onSuccess(response: Any?) = send(menuId, response as? String, callback)

            // A failed language choice does not stop the chat: it is created without lang.
            override fun onError() = send(menuId, null, callback)
        })
    }

    private fun send(menuId: Int, language: String?, callback: ApiCallback<Chat>) {
        // The stored menu's key is used only when that menu is the one requested; otherwise the
        // context's menu key is sent.
        val menu = localRepository.selectedMenu?.takeIf { it.id == menuId }
        // filterValues drops null entries, so a missing language or menu key leaves that field out
        // of the JSON body instead of sending null.
        val body = mapOf(
            "menu_id" to menuId,
            "menu_key" to (menu?.key ?: ujetContext.menuKey),
            "lang" to language,
            "channel" to "in_app",
            "device_id" to localRepository.device.id
        ).filterValues { it != null }
        val request = ApiRequest.Builder(apiManager.baseUrl, "chats", HttpMethod.Post)
            .body(apiManager.serializer.serialize(body))
            .build()
        apiManager.requestProcessor.execute(request, Chat::class.java, callback)
    }

    fun get(chatId: Int, callback: ApiCallback<Chat>) {
        apiManager.requestProcessor.execute(ApiRequest.Builder(apiManager.baseUrl, "chats/$chatId", HttpMethod.Get).build(), Chat::class.java, callback)
    }
}
