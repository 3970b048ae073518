package co.lorbemex.android

/** A button under a virtual agent's message, with the words it shows. */
abstract class ChatButton(val title: String)
