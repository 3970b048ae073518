package co.lorbemex.android

/** The end user stays with the virtual agent. */
class ContinueVaAction(title: String, val menuId: Int?) : ChatButton(title)
