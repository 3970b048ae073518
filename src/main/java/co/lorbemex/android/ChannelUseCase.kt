package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.Menu
import co.lorbemex.android.clean.entity.menu.channel.Channel

/** The channels a picked menu offers, in the order the channel list shows them. */
class ChannelUseCase : UseCase<ChannelUseCase.RequestValues>() {
    class RequestValues(val menu: Menu) : UseCase.RequestValues

    class Response(val channels: List<Channel>)

    override fun execute(requestValues: RequestValues, callback: Callback) {
        callback.onSuccess(Response(ArrayList(requestValues.menu.channels.computeEnabledChannels())))
    }
}
