/*
 * A type-11 chat message for a video from the end user. One constructor takes the channel's sid
 * and index; the other takes only a local timestamp, for a video picked on the device and not yet
 * sent.
 */
package co.lorbemex.android

import co.lorbemex.android.data.chat.message.base.ChatMessage
import co.lorbemex.android.data.model.MediaFile
import java.util.Date

/** A video the end user sent. */
class EndUserVideoMessage : ChatMessage, ChatMessageBase {
    val id: Int
    override val mediaFile: MediaFile

    constructor(id: Int, sid: String, timestamp: Date, mediaFile: MediaFile, channelIndex: Long) :
        super(TYPE, sid, timestamp, channelIndex) {
        this.id = id
        this.mediaFile = mediaFile
    }

    /** Picked on this device and not yet sent. */
    constructor(id: Int, localTimestamp: Date, mediaFile: MediaFile) : super(TYPE, localTimestamp) {
        this.id = id
        this.mediaFile = mediaFile
    }

    companion object {
        /**
         * Both constructors pass this TYPE to ChatMessage.
         */
        const val TYPE = 11
    }
}
