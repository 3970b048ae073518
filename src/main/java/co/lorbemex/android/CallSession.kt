package co.lorbemex.android

/** A call the SDK follows, active from its first answer from the backend until it ends. */
interface CallSession {
    fun isActive(): Boolean
    fun end()
}
