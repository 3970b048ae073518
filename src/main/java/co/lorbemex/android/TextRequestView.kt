package co.lorbemex.android

/** The agent's text request, as its presenter drives it. */
interface TextRequestView {
    fun isAttached(): Boolean
    fun dismissDialog()
    fun setInputText(text: String)
    fun setSendEnabled(enabled: Boolean)
    fun showLimitWarning(length: Int, maxLength: Int)
    fun hideLimitWarning()
    fun broadcastSmartAction(text: String)
    fun cancelRequest()
}
