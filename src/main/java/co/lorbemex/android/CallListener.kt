package co.lorbemex.android

/** What the call screen hears from the call service. */
interface CallListener {
    fun onCallEnded()
    fun onCallFailed(reason: String, code: Int, message: String?)
    fun onAgentChanged(accountId: Int)

    /** True when the app handles the agent's request itself. */
    fun onSmartAction(action: SmartActionType): Boolean
    fun onSmartActionRequested(action: SmartActionType)
    fun onVoipError(message: String)
    fun onMuteChanged(isMuted: Boolean)
    fun onSpeakerChanged(isSpeakerOn: Boolean)
    fun onNetworkLost(message: String)
    fun onInCallStateChanged(state: InCallState.UnmodifiableInCallState)
    fun onQueued(call: Call)
    fun onAssigned(call: Call)
    fun onConnecting(call: Call)
    fun onSwitching(call: Call)
    fun onConnected(call: Call, agent: Agent)
    fun onFailed(call: Call)
    fun onFinished(call: Call)
    fun onRecovered(call: Call)
    fun onVoicemailConnecting(call: Call)
    fun onVoicemailRecording(call: Call)
    fun onVoicemailRecorded(call: Call)
    fun onTransferred(agent: Agent)
}
