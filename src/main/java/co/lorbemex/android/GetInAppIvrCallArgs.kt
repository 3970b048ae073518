package co.lorbemex.android

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs

/** Reads the in-app IVR call to follow; fails when there is none. */
class GetInAppIvrCallArgs(private val repository: InAppIvrCallRepository) : UseCase<GetInAppIvrCallArgs.RequestValues>() {
    class RequestValues : UseCase.RequestValues

    class ResponseValue(@JvmField val args: InAppIvrCallArgs?)

    override fun execute(requestValues: RequestValues, callback: Callback) {
        val args = repository.args
        if (args == null) callback.onError() else callback.onSuccess(ResponseValue(args))
    }
}
