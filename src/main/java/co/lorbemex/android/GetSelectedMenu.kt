package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

/** The menu the end user picked (null when none). */
class GetSelectedMenu(private val localRepository: LocalRepository) : UseCase<GetSelectedMenu.RequestValues>() {
    class RequestValues : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        callback.onSuccess(localRepository.selectedMenu)
    }
}
