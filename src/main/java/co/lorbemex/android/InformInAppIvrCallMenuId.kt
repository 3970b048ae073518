package co.lorbemex.android

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs

/** Records the phone call that the in-app IVR companion is to follow. */
class InformInAppIvrCallMenuId(private val repository: InAppIvrCallRepository) : UseCase<InformInAppIvrCallMenuId.RequestValues>() {
    class RequestValues(val callId: Int) : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        repository.args = InAppIvrCallArgs(requestValues.callId, false)
        callback.onSuccess(requestValues.callId)
    }
}
