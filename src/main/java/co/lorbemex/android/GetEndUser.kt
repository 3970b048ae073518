package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

/** The end user as the backend knows them (null before the first session). */
class GetEndUser(private val localRepository: LocalRepository) : UseCase<GetEndUser.RequestValues>() {
    class RequestValues : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        callback.onSuccess(localRepository.endUser)
    }
}
