package co.lorbemex.android

/** A chat moved from one status to another, as the chat controller saw it. */
class ChatStateEvent(val previousStatus: ChatStatus?, val status: ChatStatus)
