/*
 * connect marks a call as connecting, fetches ICE tokens, then replaces any open connection with a
 * new one for that call; a listener bound to that call id then updates its status and forwards
 * each event. At most one connection is held, tagged by providerCallId, while statuses are kept
 * per call id.
 */
package co.lorbemex.android

import android.content.Context
import android.util.SparseIntArray
import co.lorbemex.android.common.TaskCallback
import voip.VoiceClient

/**
 * Connects a call's voice over its VoIP provider: it asks the backend for the provider's
 * credentials (calls/ice_tokens), opens the connection ([provider]) and keeps each call's voice
 * status ([STATUS_IDLE], [STATUS_CONNECTING], [STATUS_CONNECTED], [STATUS_DISCONNECTED]), which
 * it reports to its [listener].
 */
class VoipManager(private val apiManager: ApiManager) {
    var listener: Listener? = null
    var provider: VoiceClient.Connection? = null
    /**
     * Once set, connect returns at once, and a token response that arrives afterwards opens no
     * connection.
     */
    var isReleased = false
    /**
     * The call the current provider belongs to; canDisconnect compares against it.
     */
    private var providerCallId = 0
    /**
     * Maps call id to status; a call with no entry reads as STATUS_IDLE.
     */
    private val statuses = SparseIntArray()

    interface Listener {
        fun onError(id: Int, errorCode: Int)
        fun onConnected(id: Int)
        fun onReconnected(id: Int)
        fun onDisconnected(id: Int)
    }

    fun hasStatus(call: Call, status: Int): Boolean = statuses.get(call.id, STATUS_IDLE) == status

    /** The call's own voice connection is open. */
    fun canDisconnect(call: Call): Boolean = provider != null && providerCallId == call.id

    fun connect(context: Context, call: Call, isMuted: Boolean, isSpeakerOn: Boolean) {
        val status = statuses.get(call.id, STATUS_IDLE)
        // Blocks a second setup for the same call: only an idle or disconnected call starts a new
        // token request.
        if (isReleased || status == STATUS_CONNECTING || status == STATUS_CONNECTED) return
        statuses.put(call.id, STATUS_CONNECTING)
        val callId = call.id
        val request = ApiRequest.Builder(apiManager.baseUrl, "calls/ice_tokens", HttpMethod.Post)
            .body(apiManager.serializer.serialize(IceTokenRequest(arrayOf(call.provider()))))
            .build()
        apiManager.requestProcessor.execute(request, Array<IceServerInfo>::class.java, ResponseCallback(object : TaskCallback<Array<IceServerInfo>> {
            override fun onTaskSuccess(result: Array<IceServerInfo>) {
                if (isReleased) return
                val token = result.firstOrNull { it.provider == call.provider() }?.token
                // The previous connection, which may belong to another call, is released before
                // the new one replaces it.
                provider?.release()
                providerCallId = callId
                // The call id goes with the connection as a string parameter; mute and speaker
                // state are applied right after it is created.
                provider = VoiceClient.connect(token, mapOf("call_id" to callId.toString()), connectionListener(callId)).apply {
                    setMuted(isMuted)
                    setSpeaker(isSpeakerOn)
                }
            }

            override fun onTaskFailure() {
                // Resetting to idle lets a later connect for this call try again.
                statuses.put(callId, STATUS_IDLE)
                listener?.onError(callId, ERROR_CONNECTION)
            }
        }))
    }

    private fun connectionListener(callId: Int) = object : VoiceClient.Listener {
        override fun onConnected(connection: VoiceClient.Connection) {
            statuses.put(callId, STATUS_CONNECTED)
            listener?.onConnected(callId)
        }

        override fun onReconnected(connection: VoiceClient.Connection) {
            statuses.put(callId, STATUS_CONNECTED)
            listener?.onReconnected(callId)
        }

        override fun onDisconnected(connection: VoiceClient.Connection) {
            statuses.put(callId, STATUS_DISCONNECTED)
            // Clears provider only when this event comes from the current connection, so a late
            // event from a replaced connection leaves the newer one in place.
            if (provider === connection) provider = null
            listener?.onDisconnected(callId)
        }

        override fun onFailure(connection: VoiceClient.Connection, errorCode: Int) {
            statuses.put(callId, STATUS_IDLE)
            if (provider === connection) provider = null
            listener?.onError(callId, errorCode)
        }
    }

    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_CONNECTING = 1
        const val STATUS_CONNECTED = 2
        const val STATUS_DISCONNECTED = 5

        /** The provider's "connection error". */
        const val ERROR_CONNECTION = 31005
    }
}
