package co.lorbemex.android

/** Forgets the in-app IVR call, so a later start does not follow it again. */
class ClearInAppIvrCallArgs(private val repository: InAppIvrCallRepository) : UseCase<ClearInAppIvrCallArgs.RequestValues>() {
    class RequestValues : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        repository.args = null
        callback.onSuccess(null)
    }
}
