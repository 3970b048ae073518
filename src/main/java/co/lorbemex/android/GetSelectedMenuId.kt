package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

/** The id of the menu the end user picked (0 when none). */
class GetSelectedMenuId(private val localRepository: LocalRepository) : UseCase<GetSelectedMenuId.RequestValues>() {
    class RequestValues : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        callback.onSuccess(localRepository.selectedMenuId)
    }
}
