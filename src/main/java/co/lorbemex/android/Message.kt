package co.lorbemex.android

/** A message the app sends to the company's side outside a chat, such as a scheduled call's notice. */
sealed class Message {
    class Text(val text: String) : Message()
}
