package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** The virtual agent's text with buttons under it (quick replies, escalation, the after-hours choices). */
class VirtualAgentButtonsMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    val caption: String?,
    override val buttons: List<ChatButton>,
    val agent: Agent?,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex), InteractiveMessage {
    override fun getPayload(): Agent? = agent

    companion object {
        const val TYPE = 20
    }
}
