package co.lorbemex.android

import co.lorbemex.android.data.model.Chat

/** The backend's answer to a new chat with a menu: the controller follows the chat, or tells why it couldn't be made. */
class MenuChatCallback(private val controller: ChatController, private val menuId: Int) : ApiCallback<Chat> {
    override fun onResponse(request: ApiRequest, response: ApiResponse<Chat>) {
        val chat = response.body
        if (controller.stopped || controller.menuId != menuId) return
        if (!response.isSuccessful || chat == null) {
            controller.menuId = 0
            controller.listener?.onChatFailed("Can't create a chat with menu $menuId", response.statusCode, null)
            return
        }
        controller.onCreated(chat)
    }

    override fun onFailure(request: ApiRequest, t: Throwable) {
        if (controller.stopped || controller.menuId != menuId) return
        controller.menuId = 0
        controller.listener?.onChatConnectFailed()
    }
}
