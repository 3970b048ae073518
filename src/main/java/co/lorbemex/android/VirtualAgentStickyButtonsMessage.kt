package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** The virtual agent's text with buttons that stay under the conversation until the next message. */
class VirtualAgentStickyButtonsMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    val caption: String?,
    override val buttons: List<ChatButton>,
    val agent: Agent?,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex), QuickRepliesMessage {
    override fun getPayload(): Agent? = agent

    companion object {
        const val TYPE = 21
    }
}
