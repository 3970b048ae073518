package co.lorbemex.android

import android.os.Handler
import android.os.Looper
import co.lorbemex.android.common.TaskCallback

/**
 * The call in progress as the backend has it: it makes the call (through [CallCreator]) or takes
 * one by id, then asks the backend for it every [POLL_MILLIS] while [polling], and tells its
 * [callEventListener] when it is created, changes, fails to be made, or ends.
 */
class CallManager(private val apiManager: ApiManager, private val callCreator: CallCreator) {
    interface CallEventListener {
        fun onCallEnded(call: Call?, endReason: CallEndReason?, endMessage: String?)
        fun onCallCreated(call: Call)
        fun onCallFailed(reason: String, code: Int, message: String?)
        fun onVoipLibraryNotFound()
        fun onCallUpdated(call: Call)
    }

    var callEventListener: CallEventListener? = null
    var call: Call? = null
    var released = false
    var polling = false
    private val handler = Handler(Looper.getMainLooper())
    private val poll = Runnable { fetch() }

    /** Polling is allowed from now on (true), or stops (false). */
    fun init(enabled: Boolean) {
        polling = enabled
        if (!enabled) handler.removeCallbacks(poll)
    }

    /** Takes an existing call, e.g. one the end user comes back to. */
    fun handleCallId(callId: Int) {
        apiManager.getCall(callId, ResponseCallback(object : TaskCallback<Call> {
            override fun onTaskSuccess(result: Call) {
                if (released) return
                onCreated(result)
            }

            override fun onTaskFailure() {
                if (released) return
                callEventListener?.onCallFailed("Can't find call $callId", 0, null)
            }
        }))
    }

    fun handleMenu(menuId: Int, voicemailReason: String?, recordingPermissionStatus: String?) {
        callCreator.create(menuId, voicemailReason, recordingPermissionStatus, object : CallCreator.Callback {
            override fun onCreated(call: Call) {
                if (released) return
                this@CallManager.onCreated(call)
            }

            override fun onFailed(reason: String, code: Int, message: String?) {
                if (released) return
                callEventListener?.onCallFailed(reason, code, message)
            }
        })
    }

    private fun onCreated(created: Call) {
        call = created
        callEventListener?.onCallCreated(created)
        if (created.status.isFinished()) {
            finishCall(created, CallEndReason.fromString(created.failReason), null)
        } else {
            schedule()
        }
    }

    /** Stops waiting for the next poll and asks the backend now. */
    fun cancel() {
        handler.removeCallbacks(poll)
        fetch()
    }

    private fun schedule() {
        handler.removeCallbacks(poll)
        if (polling && !released && call != null) handler.postDelayed(poll, POLL_MILLIS)
    }

    private fun fetch() {
        val current = call ?: return
        apiManager.getCall(current.id, ResponseCallback(object : TaskCallback<Call> {
            override fun onTaskSuccess(result: Call) {
                if (released || call?.id != result.id) return
                call = result
                callEventListener?.onCallUpdated(result)
                // The listener may have finished the call itself (a voicemail does).
                if (call?.id == result.id && result.status.isFinished()) {
                    finishCall(result, CallEndReason.fromString(result.failReason), null)
                } else {
                    schedule()
                }
            }

            override fun onTaskFailure() {
                schedule()
            }
        }))
    }

    /** The end user ends the call: the backend is told, then the call is over here. */
    fun endCall(endReason: CallEndReason?, endMessage: String?, callback: UjetResponseCallback?) {
        val current = call ?: return
        sendEnd(current, endReason)
        finishCall(current, endReason, endMessage)
        callback?.onCommunicationEnded()
    }

    fun finishCall(finished: Call, endReason: CallEndReason?, endMessage: String?) {
        handler.removeCallbacks(poll)
        call = null
        callEventListener?.onCallEnded(finished, endReason, endMessage)
    }

    /** Stops following the call; one still running is ended on the backend. */
    fun close(endReason: CallEndReason?, endMessage: String?) {
        handler.removeCallbacks(poll)
        val current = call ?: return
        call = null
        if (!current.status.isFinished()) sendEnd(current, endReason ?: CallEndReason.EndUserAbandoned)
        Logger.debug("Call %d closed: %s", current.id, endMessage)
    }

    private fun sendEnd(call: Call, endReason: CallEndReason?) {
        val body = mutableMapOf<String, Any>("status" to CallStatus.Finished)
        endReason?.let { body["fail_reason"] = it.value }
        apiManager.updateCall(call.id, apiManager.serializer.serialize(body))
    }

    companion object {
        const val POLL_MILLIS = 2000L
    }
}
