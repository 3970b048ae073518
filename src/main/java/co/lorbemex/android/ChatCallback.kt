package co.lorbemex.android

import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.service.UjetChatService

/** The chat the service had before it was restarted: followed again, or nothing to pick up. */
class ChatCallback(private val service: UjetChatService) : UseCase.Callback {
    override fun onSuccess(response: Any?) {
        val chat = response as? Chat ?: return
        val controller = service.chatController ?: return
        if (controller.chat != null) return
        controller.chat = chat
        service.chatListener.onChatRestored(chat)
        controller.refresh()
    }

    override fun onError() {
        Logger.warn("Can't pick up the stored chat")
    }
}
