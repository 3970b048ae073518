package co.lorbemex.android

/** How the support home begins: with its entry (splash) screen, or straight at the menu when the host skips it. */
class NavigationHelper(private val ujetContext: UjetContext) {
    fun skipsEntry(): Boolean = ujetContext.preferences.getBoolean("skip_splash", false)
}
