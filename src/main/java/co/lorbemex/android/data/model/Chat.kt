package co.lorbemex.android.data.model

import androidx.annotation.Keep

import co.lorbemex.android.BaseEntity
import co.lorbemex.android.ChatStatus
import co.lorbemex.android.SerializedName

class Chat @Keep constructor(
    @field:SerializedName("status")
    private var status: String? = null,
    @field:SerializedName("status_text")
    val statusText: String? = null,
    @field:SerializedName("channel_sid")
    val channelSid: String? = null,
    @field:SerializedName("timeout_at")
    private val timeoutAt: String? = null,
) :
    BaseEntity() {

    /**
     * A null or unrecognised status maps to Queued.
     */
    val chatStatus: ChatStatus get(): ChatStatus {
        val status = status
        if (status != null) {
            for (candidate in ChatStatus.values()) {
                if (candidate.key == status) {
                    return candidate
                }
            }
        }

        return ChatStatus.Queued
    }

    fun setStatus(status: String?) {
        this.status = status
    }

    /**
     * An empty string counts as no timeout.
     */
    val hasTimeoutAt: Boolean get(): Boolean {
        return !timeoutAt.isNullOrEmpty()
    }

    override val tableName: String get(): String {return "chats"}

    /**
     * Compares id, the resolved chatStatus, channelSid and metadata. A null channelSid and an
     * empty one are treated as the same value.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Chat) {
            if (this.id == other.id && this.chatStatus == other.chatStatus) {
                // Channel ids must match unless both are missing
                if (!(this.channelSid.isNullOrEmpty() && other.channelSid.isNullOrEmpty())) {
                    if (this.channelSid.isNullOrEmpty() || this.channelSid != other.channelSid) {
                        return false
                    }
                }
                return this.metadata == null && other.metadata == null || this.metadata == other.metadata
            }
        }

        return false
    }

    override fun hashCode(): Int {
        val statusHash = if (status != null) status.hashCode() else 0
        val statusTextHash = if(statusText != null) statusText.hashCode() else 0
        val channelSidHash = if(channelSid != null) channelSid.hashCode() else 0
        val timeoutAtHash = if(timeoutAt != null) timeoutAt.hashCode() else 0

        // Standard 31-multiplier combination, where a null field contributes 0.
        return ((statusHash * 31 + statusTextHash) * 31 + channelSidHash) * 31 + timeoutAtHash

    }

    override fun toString(): String {
        return "Chat(status=" + this.status + ", statusText=" + this.statusText + ", channelSid=" + this.channelSid + ", timeoutAt=" + this.timeoutAt + ")"
    }
}
