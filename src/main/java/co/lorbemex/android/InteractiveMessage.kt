package co.lorbemex.android

/** A virtual agent's message with buttons the end user can tap. */
interface InteractiveMessage {
    val buttons: List<ChatButton>
}
