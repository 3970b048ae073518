package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

/** The company settings as last fetched (null when none). */
class GetCompany(private val localRepository: LocalRepository) : UseCase<GetCompany.RequestValues>() {
    class RequestValues : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        callback.onSuccess(localRepository.company)
    }
}
