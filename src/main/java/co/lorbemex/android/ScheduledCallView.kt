package co.lorbemex.android

/** The scheduled callback screen (ScheduledCallDialogFragment) as its presenter drives it. */
interface ScheduledCallView {
    fun isFragmentAdded(): Boolean
    fun showTime(timeString: String)
    fun showButtons(isTimeout: Boolean)
    fun onTimeoutNotify()
    fun notifyListener()
    fun clearPreferences()
    fun restartTimePicker()
    fun closeDialog()
    fun finish()
}
