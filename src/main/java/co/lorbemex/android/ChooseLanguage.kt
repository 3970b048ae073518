package co.lorbemex.android

import java.util.Locale

/** The language of a session: the host's choice, else the device's. */
class ChooseLanguage(private val ujetContext: UjetContext) : UseCase<ChooseLanguage.RequestValues>() {
    class RequestValues : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        callback.onSuccess(ujetContext.language ?: Locale.getDefault().language)
    }
}
