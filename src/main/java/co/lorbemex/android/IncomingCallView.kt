package co.lorbemex.android

/** The incoming callback's ringing screen (UjetIncomingCallActivity) as its presenter drives it. */
interface IncomingCallView {
    fun isActive(): Boolean
    fun checkRingerMode()
    fun showAgentName(name: String)
    fun hideAgentName()
    fun setButtonsEnabled(enabled: Boolean)
    fun saveRecordingMessageStatus(granted: Boolean)
    fun handOffToCallService(callId: Int)
    fun openScheduleTimePicker()
    fun showConnectFailError()
    fun finishCall()
    fun ensureWebViewEnabled()
}
