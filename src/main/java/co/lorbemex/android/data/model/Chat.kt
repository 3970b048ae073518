/*
 * Holds a chat record as the backend sends it, with fields tied to their JSON keys by
 * SerializedName and read through getters. The raw status string is mapped to ChatStatus each time
 * it is read. Equality and hashing are built from id, that mapped status and the channel id, and
 * equals also compares metadata.
 */
package co.lorbemex.android.data.model

import androidx.annotation.Keep

import co.lorbemex.android.Agent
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

    @field:SerializedName("menu_id")
    private var menuId: Int = 0

    @field:SerializedName("menu_key")
    private var menuKey: String? = null

    @field:SerializedName("menu")
    private var menu: ChatMenu? = null

    @field:SerializedName("lang")
    private var language: String? = null

    /** How the chat reaches the end user ("in_app", "sms"...). */
    @field:SerializedName("channel")
    private var channel: String? = null

    @field:SerializedName("agent")
    private var agent: Agent? = null

    @field:SerializedName("virtual_agent")
    private var virtualAgent: Agent? = null

    @field:SerializedName("rateable")
    private var rateable: Boolean = false

    fun getMenuId(): Int = menuId

    fun getMenuKey(): String? = menuKey

    /**
     * Never null: when no menu is present, a new empty ChatMenu with a null path is returned.
     */
    fun getMenu(): ChatMenu = menu ?: ChatMenu()

    fun getLanguage(): String? = language

    fun getChannel(): String? = channel

    /** The human agent on the chat, if one took it. */
    fun getAgent(): Agent? = agent

    fun getVirtualAgent(): Agent? = virtualAgent

    /** The end user may rate the chat once it ends. */
    fun isRateable(): Boolean = rateable

    /** The chat's menu as the backend names it, with its path in the menu tree ("Billing > Refunds"). */
    class ChatMenu(@field:SerializedName("path") private val path: String? = null) {
        fun getPath(): String? = path
    }

    /**
     * Matches the raw string against each ChatStatus key. A null or unknown string yields Queued,
     * so two different unknown strings report the same status.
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
     * True only for a non-empty timeout string; the value itself is not parsed here.
     */
    val hasTimeoutAt: Boolean get(): Boolean {
        return !timeoutAt.isNullOrEmpty()
    }

    /**
     * Name of the table this entity maps to.
     */
    override val tableName: String get(): String {return "chats"}

    override fun equals(other: Any?): Boolean {
        if (other is Chat) {
            // Compares mapped statuses rather than the raw strings, so two unknown statuses are
            // equal as Queued.
            if (this.id == other.id && this.chatStatus == other.chatStatus) {
                // Channel ids must match unless both are missing
                if (!(this.channelSid.isNullOrEmpty() && other.channelSid.isNullOrEmpty())) {
                    // Example: null against "" counts as a match, while "a" against null or
                    // against "b" does not.
                    if (this.channelSid.isNullOrEmpty() || this.channelSid != other.channelSid) {
                        return false
                    }
                }
                // Metadata must also be equal, and two nulls count as a match.
                return this.metadata == null && other.metadata == null || this.metadata == other.metadata
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // Follows the same id, status and channel rule as equals, so equal chats share a hash;
        // metadata is left out.
        val idHash = id.hashCode()
        val statusHash = chatStatus.hashCode()
        val channelSidHash = if (channelSid.isNullOrEmpty()) 0 else channelSid.hashCode()

        // Standard 31-multiplier combination, where a null or empty channel id contributes 0.
        return (idHash * 31 + statusHash) * 31 + channelSidHash

    }

    override fun toString(): String {
        // Shows only the constructor fields, with status as the raw string rather than the mapped
        // ChatStatus.
        return "Chat(status=" + this.status + ", statusText=" + this.statusText + ", channelSid=" + this.channelSid + ", timeoutAt=" + this.timeoutAt + ")"
    }
}
