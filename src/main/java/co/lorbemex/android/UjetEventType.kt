package co.lorbemex.android

/** The session events the SDK reports to the host: a call or chat began, or ended. */
enum class UjetEventType {
    SessionCreated,
    SessionEnded
}
