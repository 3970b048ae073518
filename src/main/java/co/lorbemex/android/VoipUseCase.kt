package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu

/** Whether a picked menu takes calls now over VoIP: its voice call channel is available. */
class VoipUseCase : UseCase<VoipUseCase.RequestValues>() {
    class RequestValues(val menu: Menu) : UseCase.RequestValues

    override fun execute(requestValues: RequestValues, callback: Callback) {
        callback.onSuccess(requestValues.menu.channels.voiceCallChannel?.isAvailable() == true)
    }
}
