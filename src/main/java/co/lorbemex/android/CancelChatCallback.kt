package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

/** The backend took the chat's new status (the chat went back to the queue): the controller looks again. */
class CancelChatCallback(private val controller: ChatController, private val chatId: Int) : ApiCallback<Chat> {
    override fun onResponse(request: ApiRequest, response: ApiResponse<Chat>) {
        if (!response.isSuccessful) {
            Logger.warn("Chat %d status not changed (%d)", chatId, response.statusCode)
            return
        }
        if (controller.chat?.id == chatId) controller.refresh()
    }

    override fun onFailure(request: ApiRequest, t: Throwable) {
        Logger.logException(t, "Chat %d status not changed", chatId)
    }
}
