/*
 * A base for chat messages that keeps a server id, a server timestamp and an optional local
 * timestamp, and orders messages for display. Messages the server has numbered sort before those
 * it has not, and ties fall back to timestamp.
 */
package co.lorbemex.android.data.chat.message.base

import androidx.annotation.Keep

import co.lorbemex.android.Agent
import co.lorbemex.android.MessageStatus

import java.util.Date

abstract class ChatMessage : Comparable<ChatMessage> {
    var type: Int = 0

    var remoteId: Long? = null

    lateinit var timestamp: Date

    var localTimestamp: Date? = null
        protected set

    var status: MessageStatus = MessageStatus.Sending

    open fun getPayload(): Agent? {
        return null
    }

    /**
     * Prefers the time the message was created on the device over the server timestamp.
     */
    val displayTimestamp: Date
        get() = if (localTimestamp != null) localTimestamp!! else timestamp

    @Keep
    constructor() {
        timestamp = Date()
    }

    constructor(type: Int, sid: String, timestamp: Date, remoteId: Long) {
        this.type = type
        this.timestamp = timestamp
        this.remoteId = remoteId
    }

    /**
     * Used for messages made on the device; timestamp gets the same date so that the lateinit
     * field is set.
     */
    constructor(type: Int, localTimestamp: Date) {
        this.type = type
        this.localTimestamp = localTimestamp
        timestamp = localTimestamp
    }

    /**
     * Traced: a null remoteId against 5 gives 1 (sorts after), 5 against null gives -1, and 5
     * against 7, or two nulls, compare timestamps.
     */
    override fun compareTo(other: ChatMessage): Int {
        return if (remoteId != other.remoteId) {
            if (remoteId == null || other.remoteId != null) {
                if (remoteId == null) {
                    1
                } else {
                    timestamp.compareTo(other.timestamp)
                }
            } else {
                -1
            }
        } else {
            timestamp.compareTo(other.timestamp)
        }
    }
}
