package co.lorbemex.android

/** Asks for a human agent. */
class EscalationButton(title: String) : ChatButton(title)
