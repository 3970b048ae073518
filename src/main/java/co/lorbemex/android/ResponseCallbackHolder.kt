package co.lorbemex.android

/** Keeps the host's disconnect callback until a communication ends. */
object ResponseCallbackHolder {
    @JvmField
    var callback: UjetResponseCallback? = null

    /** Tells the host, once, that the call ended. */
    @JvmStatic
    fun notifyCallEnded() {
        val callback = callback ?: return
        clear()
        callback.onCommunicationEnded()
    }

    @JvmStatic
    fun clear() {
        callback = null
    }
}
