package co.lorbemex.android

/** The host's callback for [co.lorbemex.android.internal.UjetInternal.disconnect]: the communication has ended. */
fun interface UjetResponseCallback {
    fun onCommunicationEnded()
}
