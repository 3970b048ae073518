package co.lorbemex.android

import android.content.Context

/**
 * Tells the company's side of a callback the end user scheduled: the notice goes to the backend
 * (as an event) with the company's chat token and key, while the device is online.
 */
class CallScheduler(private val context: Context, private val apiManager: ApiManager, company: Company?) {
    val chatROToken: String? = company?.getChatROToken()
    val chatApiKey: String? = company?.getChatApiKey()

    val isConnected: Boolean
        get() {
            val monitor = ConnectivityMonitor()
            monitor.register(context)
            val connected = !monitor.isDisconnected
            monitor.unregister()
            return connected
        }

    fun send(message: Message) {
        when (message) {
            is Message.Text -> apiManager.postEvent(message.text)
        }
    }
}
