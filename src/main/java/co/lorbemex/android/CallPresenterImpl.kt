/*
 * Implements both the screen-facing CallPresenter and the service-facing CallListener, so view
 * events and call events meet in one object. The service is looked up on every access, so without
 * one the mute and speaker taps do nothing and cancel closes the screen. Its only own state,
 * pendingSmartAction, carries an agent's smart action across a device unlock: onSmartAction sets
 * it, onScreenUnlocked or onScreenUnlockCanceled consumes it once, and stop clears it.
 */
package co.lorbemex.android

import android.os.SystemClock
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.CallDeflectionType
import co.lorbemex.android.service.UjetCallService

/**
 * The in-call screen's presenter and the call service's listener: it shows the call's progress
 * (waiting, agent, voicemail, transfer, the end), turns mute and speaker on and off through the
 * service, ends the call, and takes the agent's smart actions (after the screen is unlocked) and
 * the caller's choice of another way to reach support.
 */
class CallPresenterImpl(
    private val ujetContext: UjetContext,
    private val biometrics: Biometrics,
    private val localRepository: LocalRepository,
    private val view: CallView,
    private val apiManager: ApiManager,
    private val serviceHolder: ServiceHolder,
    private val useCaseHandler: UseCaseHandler,
    private val getCompany: GetCompany,
    private val getMenuPath: GetMenuPath,
    private val getMenus: GetMenus,
    private val getSelectedMenu: GetSelectedMenu
) : CallPresenter, CallListener {
    private var pendingSmartAction: SmartActionType? = null

    /**
     * The value is null when the holder has no service or holds one of another type.
     */
    private val service: UjetCallService?
        get() = serviceHolder.service as? UjetCallService

    override fun start() {
        // Before the view is attached this does nothing.
        if (!view.isAttached()) return
        view.showWaitingState(true)
        view.showCancelButton()
    }

    override fun stop() {
        pendingSmartAction = null
    }

    override fun onNetworkError(message: String?) {
        // A null or empty message shows no dialog.
        if (!message.isNullOrEmpty()) view.showErrorDialog(message)
    }

    override fun onError(message: String?, reason: String?) {
        // Only the message is shown; reason is not used.
        if (!message.isNullOrEmpty()) view.showErrorDialog(message)
    }

    /** No call runs any more: the end user rates the one that ended, or the screen closes. */
    override fun onCallServiceUnavailable() {
        // The rating screen needs both the setting and a stored call to rate.
        if (localRepository.rateRepository.isRateEnabled() && localRepository.rateRepository.call != null) {
            view.showCsat()
        } else {
            view.finish()
        }
    }

    override fun onMuteClicked() {
        val service = service ?: return
        // Mute is stored as a time: the code passes 0L to unmute and the current elapsedRealtime
        // to mute. For example, while muted the tap passes 0L.
        service.muteState.setMuted(if (service.muteState.isMuted) 0L else SystemClock.elapsedRealtime())
        // The new state is stored first, so updateMute applies the value that was just toggled.
        service.updateMute()
    }

    override fun onSpeakerClicked() {
        val service = service ?: return
        service.muteState.setSpeaker(!service.muteState.isSpeakerOn)
        service.updateSpeaker()
    }

    /** The call goes on in the background (its notification brings the screen back). */
    override fun onShowAppClicked() {
        view.finishActivity()
    }

    override fun onCancelClicked() {
        val service = service
        if (service == null) {
            view.finish()
            return
        }
        // The screen is not closed here. onCallEnded, once the service reports it, stops the timer
        // and then shows the rating or finishes.
        service.endCall(CallEndReason.EndUserCanceled, "End user canceled the call")
    }

    override fun onVerifySmartAction() {
        val call = localRepository.call ?: return
        // The id is read before authentication, so the report names the action that was ongoing
        // when verification began.
        val actionId = localRepository.ongoingSmartActionId
        // A null language is passed as an empty string.
        biometrics.authenticate(ujetContext.language ?: "") { verified ->
            SmartActionReporter.report(apiManager, "calls", call.id, actionId, if (verified) "verified" else "failed")
            // The ongoing action is cleared after the report, whether verification passed or
            // failed.
            localRepository.clearOngoingSmartAction()
        }
    }

    override fun onDeflectionSelected(menuId: Int, deflection: CallDeflectionType, deflectionData: String?) {
        view.dismissCallDeflectionDialog()
        when (deflection) {
            // Voicemail does not end the call here; each of the other three deflections ends it as
            // abandoned before opening its screen.
            CallDeflectionType.Voicemail -> view.moveToVoicemail(menuId, "over_capacity")
            CallDeflectionType.Email -> {
                // With no service, nothing is ended, but the email form still opens.
                service?.endCall(CallEndReason.EndUserAbandoned, "Deflected to email")
                view.showEmailForm()
            }
            CallDeflectionType.ScheduledCall -> {
                service?.endCall(CallEndReason.EndUserAbandoned, "Deflected to a scheduled call")
                view.scheduleCall()
            }
            CallDeflectionType.Phone -> {
                service?.endCall(CallEndReason.EndUserAbandoned, "Deflected to a phone call")
                // A null deflectionData becomes an empty number.
                view.showPhoneNumberInput(CallCreateType.InAppIvrCall, deflectionData ?: "")
            }
        }
    }

    override fun onScreenUnlocked() {
        val action = pendingSmartAction ?: return
        // The action is cleared before it is handled, so a second unlock callback finds nothing
        // and returns.
        pendingSmartAction = null
        view.handleSmartAction(action)
    }

    override fun onScreenUnlockCanceled() {
        // Without a pending action, a cancel sends no report.
        pendingSmartAction ?: return
        pendingSmartAction = null
        val call = localRepository.call
        // The report needs a stored call, but the ongoing action is cleared either way.
        if (call != null) SmartActionReporter.report(apiManager, "calls", call.id, localRepository.ongoingSmartActionId, "canceled")
        localRepository.clearOngoingSmartAction()
    }

    override fun onAfterHourMessageConfirmed() {
        view.finish()
    }

    // The call service's side

    override fun onInCallStateChanged(state: InCallState.UnmodifiableInCallState) {
        view.setMuteSelected(state.isMuted)
        view.setSpeakerSelected(state.isSpeakerOn)
        // A startTime of 0L means the call has no start yet, so no timer runs.
        if (state.startTime != 0L) view.startTimer(state.startTime)
    }

    override fun onCallEnded() {
        view.stopTimer()
        onCallServiceUnavailable()
    }

    /**
     * Only reason is shown; code and message are not used.
     */
    override fun onCallFailed(reason: String, code: Int, message: String?) {
        view.showToast(reason)
        view.finish()
    }

    override fun onAgentChanged(accountId: Int) {
        view.showTransferState()
    }

    /** A locked screen first asks the end user to unlock it; the screen then takes the action. */
    override fun onSmartAction(action: SmartActionType): Boolean {
        // Returning false tells the caller the action was not taken. True means it was handled now
        // or deferred until unlock.
        if (!view.isAttached()) return false
        if (view.isDeviceLocked()) {
            pendingSmartAction = action
            view.showSmartActionAlert(action)
        } else {
            view.handleSmartAction(action)
        }
        return true
    }

    override fun onSmartActionRequested(action: SmartActionType) {
        onSmartAction(action)
    }

    override fun onVoipError(message: String) {
        view.showToast(message)
    }

    override fun onMuteChanged(isMuted: Boolean) {
        view.setMuteSelected(isMuted)
    }

    override fun onSpeakerChanged(isSpeakerOn: Boolean) {
        view.setSpeakerSelected(isSpeakerOn)
    }

    override fun onNetworkLost(message: String) {
        view.showToast(message)
    }

    override fun onQueued(call: Call) {
        view.showWaitingState(true)
        view.showCancelButton()
    }

    override fun onAssigned(call: Call) {
        view.showWaitingState(false)
    }

    override fun onConnecting(call: Call) {
        view.showWaitingState(false)
    }

    override fun onSwitching(call: Call) {
        view.showTransferState()
    }

    override fun onConnected(call: Call, agent: Agent) {
        view.setTitleVisible(false)
        showAgent(call, agent)
        view.showControls()
        // The start time comes from the service; it is 0L when there is no service or no start
        // yet.
        val startTime = service?.muteState?.startTime ?: 0L
        if (startTime != 0L) view.startTimer(startTime)
    }

    override fun onFailed(call: Call) {
        view.showConnectFailError()
    }

    override fun onFinished(call: Call) {
        view.stopTimer()
    }

    override fun onRecovered(call: Call) {
        view.showWaitingState(true)
    }

    override fun onVoicemailConnecting(call: Call) {
        view.showVoicemailState()
    }

    override fun onVoicemailRecording(call: Call) {
        view.showVoicemailState()
        view.showControls()
        // The voicemail timer counts from now, not from the call's start.
        view.startTimer(SystemClock.elapsedRealtime())
    }

    override fun onVoicemailRecorded(call: Call) {
        view.stopTimer()
    }

    override fun onTransferred(agent: Agent) {
        val call = localRepository.call
        // Without a stored call, only the name is shown: no avatar and no multiple-caller check.
        if (call != null) showAgent(call, agent) else view.showAgentName(agent.name ?: "")
    }

    private fun showAgent(call: Call, agent: Agent) {
        // Counts the call's agents other than this one, with a null list counting 0. For example,
        // agents with ids 1 and 2, shown for agent 1, give 1, so showMultipleCallers is used.
        val others = call.agents.orEmpty().count { it.id != agent.id }
        val name = agent.name ?: ""
        if (others > 0) view.showMultipleCallers(name) else view.showAgentName(name)
        // An avatar is shown only when the agent has a URL.
        agent.avatarUrl?.let { view.showAgentAvatar(it) }
    }
}
