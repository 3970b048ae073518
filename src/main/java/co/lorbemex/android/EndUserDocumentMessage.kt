/*
 * A type-12 chat message for a document the end user sent, carrying a local id and the media file.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.MediaFile
import java.util.Date

/** A document the end user sent. */
class EndUserDocumentMessage(
    val id: Int,
    sid: String,
    timestamp: Date,
    val mediaFile: MediaFile,
    channelIndex: Long
) : ChatMessage(TYPE, sid, timestamp, channelIndex) {

    companion object {
        const val TYPE = 12
    }
}
