/*
 * A type-15 chat message for a document from a human agent, with its media file; getPayload
 * returns the sending agent, or null.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.MediaFile
import java.util.Date

/** A document from a human agent. */
class HumanAgentDocumentMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    val mediaFile: MediaFile,
    val agent: Agent?,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex) {

    override fun getPayload(): Agent? = agent

    companion object {
        const val TYPE = 15
    }
}
