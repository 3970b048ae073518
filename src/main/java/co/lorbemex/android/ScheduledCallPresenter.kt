package co.lorbemex.android

/** The callback the end user scheduled: shown, kept, cancelled, or handed over when it connects. */
interface ScheduledCallPresenter {
    fun start()
    fun onConfirmClicked()
    fun onCancelClicked()
    fun onConnectCall(callId: Int)
}
