package co.lorbemex.android

/** The ways a menu reaches support; screens pass it between them by [name]. */
enum class ChannelType {
    CALL,
    CHAT,
    EMAIL,
    SCHEDULED_CALL,
    VOICEMAIL,
    VOICEMAIL_AFTER_HOURS
}
