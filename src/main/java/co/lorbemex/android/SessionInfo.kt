package co.lorbemex.android

/** Where a chat came from, as its events report it: the menu, the chat channel, the language and the session's source. */
class SessionInfo(
    menuId: String?,
    @SerializedName("channel") val channel: String?,
    language: String?,
    @SerializedName("session_source") val source: String?
) : EventSource(menuId, null, null, language)
