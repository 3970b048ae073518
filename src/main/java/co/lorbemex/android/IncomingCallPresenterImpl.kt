/*
 * Events from the call manager reach this presenter through callListener. Created and updated
 * calls go to show, which saves the call and applies any status in callStatus. acceptCall and
 * declineCall set answered once and detach from the call manager through stopFollowing before they
 * tell the backend. All view work from listener events goes through post onto the main looper, and
 * it is skipped if the view has been destroyed or is inactive by the time it runs.
 */
package co.lorbemex.android

import android.os.Handler
import android.os.Looper
import co.lorbemex.android.data.LocalRepository

/**
 * The ringing screen of a callback the end user scheduled: it follows the call on the backend
 * (the agent's name, or the call ending before it is answered), and answers it: accepted, the
 * call service takes it over; declined, the backend is told and the end user picks another time.
 * The status the notification's buttons gave ([callStatus]) is applied once the call is known.
 */
class IncomingCallPresenterImpl(
    private val apiManager: ApiManager,
    private val localRepository: LocalRepository,
    private val callManager: CallManager,
    private val view: IncomingCallView,
    private val authenticator: UjetRequestListener?,
    private val connectivityChecker: ConnectivityMonitor,
    private val callId: Int,
    private var callStatus: CallStatus?
) : IncomingCallPresenter {
    /**
     * Set from outside the presenter; post reads it when each queued action runs, so actions still
     * queued after the screen is destroyed do nothing.
     */
    var isViewDestroyed = false
    /**
     * Bound to the main looper so listener events touch the view on the UI thread; if this is set
     * to null, post drops every action.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Lets only the first accept or decline reach the backend. It also keeps a queued call end
     * from closing the screen once the end user has answered.
     */
    private var answered = false

    private val callListener = object : CallManager.CallEventListener {
        override fun onCallCreated(call: Call) = show(call)

        override fun onCallUpdated(call: Call) = show(call)

        // If the end user already answered, the hand-off or time picker owns the screen, so the
        // end is ignored.
        override fun onCallEnded(call: Call?, endReason: CallEndReason?, endMessage: String?) {
            post { if (!answered) view.finishCall() }
        }

        // Unlike an end, a failure closes the screen whether or not the end user has answered.
        override fun onCallFailed(reason: String, code: Int, message: String?) {
            post { view.showConnectFailError(); view.finishCall() }
        }

        override fun onVoipLibraryNotFound() {}
    }

    override fun start() {
        if (isViewDestroyed || !view.isActive()) return
        // Without an authenticator, or with call id 0, there is no call to follow, so the screen
        // shows the error and closes at once.
        if (authenticator == null || callId == 0) {
            view.showConnectFailError()
            view.finishCall()
            return
        }
        view.ensureWebViewEnabled()
        view.checkRingerMode()
        view.setButtonsEnabled(!connectivityChecker.isDisconnected)
        // A later start, such as on resume, sees the call already known and does not register or
        // init again.
        if (callManager.call == null) {
            // The listener is set before init and handleCallId so it catches the events they
            // produce.
            callManager.callEventListener = callListener
            callManager.init(true)
            callManager.handleCallId(callId)
        }
    }

    /**
     * Runs on every create or update. For example, Accept from the notification leaves callStatus
     * as CallAccepted, and the first update calls acceptCall. Later updates reach acceptCall
     * again, but answered makes it only record the status.
     */
    private fun show(call: Call) {
        post {
            localRepository.call = call
            val agentName = call.agent?.name
            if (agentName.isNullOrEmpty()) view.hideAgentName() else view.showAgentName(agentName)
            when (callStatus) {
                CallStatus.CallAccepted -> acceptCall()
                CallStatus.CallDeclined -> declineCall()
                else -> {}
            }
        }
    }

    override fun acceptCall() {
        // Before the call is known the tap is only recorded, and show applies it later; after an
        // answer, it only overwrites the status with no request.
        if (answered || callManager.call == null) {
            callStatus = CallStatus.CallAccepted
            return
        }
        answered = true
        // Detaching first means no further events reach this screen once it leaves it.
        stopFollowing()
        apiManager.updateCall(callId, apiManager.serializer.serialize(mapOf("status" to CallStatus.CallAccepted)))
        view.handOffToCallService(callId)
    }

    override fun declineCall() {
        if (answered || callManager.call == null) {
            callStatus = CallStatus.CallDeclined
            return
        }
        answered = true
        stopFollowing()
        apiManager.updateCall(callId, apiManager.serializer.serialize(mapOf("status" to CallStatus.CallDeclined)))
        view.openScheduleTimePicker()
    }

    private fun stopFollowing() {
        callManager.callEventListener = null
        callManager.init(false)
        connectivityChecker.unregister()
    }

    /**
     * The destroyed and active checks run when the action executes, not when it is posted.
     */
    private fun post(action: () -> Unit) {
        handler?.post { if (!isViewDestroyed && view.isActive()) action() }
    }
}
