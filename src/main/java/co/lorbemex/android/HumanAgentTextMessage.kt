/*
 * A type-2 chat message for a text from a human agent; the text may be null, and getPayload
 * returns the agent, or null.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import java.util.Date

/** A text from a human agent. */
class HumanAgentTextMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    val text: String?,
    val agent: Agent?,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex) {

    override fun getPayload(): Agent? = agent

    companion object {
        const val TYPE = 2
    }
}
