/*
 * Every screen-side operation the presenter calls: state panels, control toggles, the call timer,
 * agent display, dialogs and toasts, deflection screens, smart-action handling, rating and
 * closing.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.CallDeflection

/** The in-call screen (InCallFragment) as its presenter drives it. */
interface CallView {
    fun isAttached(): Boolean
    fun isDeviceLocked(): Boolean
    fun isScreenUnlockPending(): Boolean
    fun isAfterHourMessagePending(): Boolean
    fun getRecordingPermissionStatus(): String
    fun showWaitingState(showDescription: Boolean)
    fun showTransferState()
    fun showVoicemailState()
    fun showControls()
    fun showCancelButton()
    fun setTitleVisible(visible: Boolean)
    fun setMuteSelected(selected: Boolean)
    fun setSpeakerSelected(selected: Boolean)
    /**
     * Takes a SystemClock.elapsedRealtime base, not a duration. The presenter passes the call's
     * start time or, for voicemail, the current time.
     */
    fun startTimer(elapsedRealtime: Long)
    fun stopTimer()
    fun hideTimer()
    fun showAgentName(agentName: String)
    fun showAgentAvatar(avatarUrl: String)
    /**
     * Receives the shown agent's name when the call also has other agents.
     */
    fun showMultipleCallers(firstAgentName: String)
    fun showAfterHourMessage(message: String)
    fun showToast(message: String)
    fun showErrorDialog(message: String)
    fun showConnectFailError()
    fun dismissAlertDialog()
    fun hasDialogShown(): Boolean
    fun dismissTopDialog()
    fun showCallDeflection(deflectionMenu: Int, deflections: CallDeflection)
    fun dismissCallDeflectionDialog()
    fun scheduleCall()
    fun showEmailForm()
    fun sendEmail(email: String, menuPath: String)
    fun moveToVoicemail(menuId: Int, voicemailReason: String)
    fun showPhoneNumberInput(callCreateType: CallCreateType, ivrPhoneNumber: String)
    fun showSmartActionAlert(action: SmartActionType)
    fun handleSmartAction(action: SmartActionType)
    fun showCsat()
    fun openSettings()
    fun openUjetActivity()
    /**
     * The presenter calls this when the end user leaves the screen while the call keeps running.
     */
    fun finishActivity()
    /**
     * The presenter calls this when the call or the screen is done.
     */
    fun finish()
}
