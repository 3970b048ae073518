/*
 * Writes the chosen menu to the local repository first, then passes that same menu to onSuccess,
 * so the callback sees it already stored.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.data.LocalRepository

/** Keeps the menu whose channels the end user takes. */
class SaveSelectedMenu(private val localRepository: LocalRepository) : UseCase<SaveSelectedMenu.RequestValues>() {
    class RequestValues(val menu: Menu) : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        localRepository.selectedMenu = requestValues.menu
        callback.onSuccess(requestValues.menu)
    }
}
