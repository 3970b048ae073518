package co.lorbemex.android

/** Sends its words back as the end user's reply. */
class QuickReplyButton(title: String) : ChatButton(title)
