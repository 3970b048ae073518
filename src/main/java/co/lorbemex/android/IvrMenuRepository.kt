/*
 * Passes through to IvrMenuIdSource; 0 when no call menu is known.
 */
package co.lorbemex.android

class IvrMenuRepository(private val source: IvrMenuIdSource) {
    fun getMenuId(): Int = source.getMenuId()
}
