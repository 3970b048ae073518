/*
 * Maps numeric error codes to fixed messages; both lookups scan every entry, so codes must stay
 * unique for a match to be the intended one.
 */
package co.lorbemex.android

enum class UjetErrorCode(val errorCode: Int, val message: String) {
    NETWORK_ERROR(1, "Network is not available."),
    AUTHENTICATION_ERROR(100, "Authentication failed."),
    AUTHENTICATION_JWT_ERROR(101, "Authentication failed by JWT."),
    VOIP_CONNECTION_ERROR(1000, "Couldn't establish the connection of VoIP."),
    VOIP_LIBRARY_NOT_FOUND(1001, "Couldn't find VoIP library. Make sure that Twilio/Tokbox is integrated."),
    CHAT_LIBRARY_NOT_FOUND(1100, "Couldn't find Chat library. Make sure that Twilio Chat is integrated.");

    companion object {
        @JvmStatic
        fun getErrorString(errorCode: Int): String {
            // find returns the first matching entry, so 101 gives the JWT message, while an
            // unlisted code such as 5 falls through to the formatted unknown text.
            val element = values().find { it.errorCode == errorCode }
            return element?.message ?: "Unknown error code: $errorCode"
        }

        @JvmStatic
        fun hasErrorCode(errorCode: Int): Boolean = values().any { it.errorCode == errorCode }
    }
}
