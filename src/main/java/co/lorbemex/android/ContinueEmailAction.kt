package co.lorbemex.android

/** The end user writes an email instead of waiting ([deflectionType]: after hours or over capacity). */
class ContinueEmailAction(title: String, val deflectionType: String?, val language: String?, val menuId: Int?) : ChatButton(title)
