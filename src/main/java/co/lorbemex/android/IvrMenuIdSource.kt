package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

/** Where the menu of the phone call comes from: the call the SDK follows. */
class IvrMenuIdSource(private val localRepository: LocalRepository) {
    fun getMenuId(): Int = localRepository.call?.menuId ?: 0
}
