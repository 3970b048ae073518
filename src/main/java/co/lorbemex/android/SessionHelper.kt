package co.lorbemex.android

/** The support session the host asked for at start: a menu to open directly, by its key. */
class SessionHelper(private val ujetContext: UjetContext) {
    fun hasDirectMenu(): Boolean = !ujetContext.menuKey.isNullOrEmpty()
}
