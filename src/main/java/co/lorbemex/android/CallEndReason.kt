package co.lorbemex.android

/**
 * Why a call ended, by its backend name (a call's `fail_reason`); VoIP failures have codes from
 * 41001 up, the end user's own endings have codes below.
 */
enum class CallEndReason(val value: String, val code: Int) {
    EndUserCanceled("end_user_canceled", 10001),
    EndUserAbandoned("end_user_abandoned", 10002),
    EndUserRejected("end_user_rejected", 10003),
    VoipTwilioError("voip_twilio_error", 41001),
    VoipTokboxError("voip_tokbox_error", 42001);

    companion object {
        @JvmStatic
        fun fromString(value: String?): CallEndReason? = values().firstOrNull { it.value == value }
    }
}
