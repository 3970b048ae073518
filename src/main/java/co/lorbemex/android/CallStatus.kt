package co.lorbemex.android

/** A call's status, by its backend name (snake case of the constant). */
enum class CallStatus {
    Queued, Connecting, Assigned, Connected, Switching, Recovered, CallAccepted, CallDeclined,
    Voicemail, VoicemailRecorded, VoicemailFinished, Finished, Failed;

    /** The call is over: it finished, failed, was declined or its voicemail is done. */
    fun isFinished(): Boolean = this == Finished || this == Failed || this == CallDeclined || this == VoicemailFinished
}
