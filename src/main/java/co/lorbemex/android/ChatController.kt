package co.lorbemex.android

import android.os.Handler
import android.os.Looper
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.model.Chat

/**
 * The chat in progress as the backend has it: made through [requests] (with [MenuChatCallback]),
 * then asked for every [POLL_MILLIS] while [active]; its [listener] hears when it is created,
 * changes status, or ends (finished, dismissed or abandoned).
 */
class ChatController(val apiManager: ApiManager, val requests: ChatRequestManager) {
    interface Listener {
        fun onChatConnectFailed()
        fun onChatFailed(reason: String, errorCode: Int, errorMessage: String?)
        fun onChatClosed(chat: Chat)
        fun onChatStateChanged(pe: ChatStateEvent)
        fun onLibraryMissing()
        fun onChatCreated(chat: Chat)
        fun onChatRestored(chat: Chat)
    }

    var listener: Listener? = null
    var active = false
    var stopped = false
    var chat: Chat? = null

    /** The menu a chat is being made with (0 when none). */
    var menuId = 0
    var menuKey: String? = null
    private val handler = Handler(Looper.getMainLooper())
    private val poll = Runnable { refresh() }

    fun start() {
        stopped = false
        schedule()
    }

    fun stop() {
        stopped = true
        handler.removeCallbacks(poll)
    }

    fun onCreated(created: Chat) {
        chat = created
        listener?.onChatCreated(created)
        schedule()
    }

    /** Asks the backend for the chat now. */
    fun refresh() {
        handler.removeCallbacks(poll)
        val current = chat ?: return
        requests.get(current.id, ResponseCallback(object : TaskCallback<Chat> {
            override fun onTaskSuccess(result: Chat) {
                if (stopped || chat?.id != result.id) return
                val previous = chat
                chat = result
                if (previous != result) {
                    listener?.onChatStateChanged(ChatStateEvent(previous?.chatStatus, result.chatStatus))
                    listener?.onChatRestored(result)
                }
                if (isEnded(result.chatStatus)) {
                    listener?.onChatClosed(result)
                } else {
                    schedule()
                }
            }

            override fun onTaskFailure() {
                schedule()
            }
        }))
    }

    /** The backend moved the chat to another menu. */
    fun updateMenu(menuId: Int, menuKey: String?) {
        this.menuId = menuId
        this.menuKey = menuKey
    }

    private fun schedule() {
        handler.removeCallbacks(poll)
        if (active && !stopped && chat != null) handler.postDelayed(poll, POLL_MILLIS)
    }

    private fun isEnded(status: ChatStatus): Boolean =
        status == ChatStatus.Finished || status == ChatStatus.Dismissed || status == ChatStatus.Abandoned

    companion object {
        const val POLL_MILLIS = 2000L
    }
}
