/*
 * Tracks one call's active flag, which end clears; only the first end logs.
 */
package co.lorbemex.android

class CallSessionImpl(val callId: Int) : CallSession {
    @Volatile
    private var active = true

    override fun isActive(): Boolean = active

    override fun end() {
        if (active) Logger.info("Call session %d ended", callId)
        active = false
    }
}
