package co.lorbemex.android

/**
 * The end user's side of a call in progress: mute (the time it was set, 0 when the microphone is
 * on), speaker, and when the conversation began ([startTime], elapsed realtime; 0 before).
 */
class InCallState(val agentRegistry: AgentRegistry) {
    var mutedAt = 0L
        private set
    var isSpeakerOn = false
        private set
    var startTime = 0L

    val isMuted: Boolean
        get() = mutedAt != 0L

    fun setMuted(mutedAt: Long) {
        this.mutedAt = mutedAt
    }

    fun setSpeaker(on: Boolean) {
        isSpeakerOn = on
    }

    /** A copy for a screen, which can't change the service's state through it. */
    inner class UnmodifiableInCallState(state: InCallState) {
        val isMuted = state.isMuted
        val isSpeakerOn = state.isSpeakerOn
        val startTime = state.startTime
    }
}
