/*
 * Holds one conversation's state, including its participants, messages and status, as an immutable
 * value that kotlinx.serialization can encode and decode.
 */
package zendesk.conversationkit.android.model

import java.time.LocalDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The two LocalDateTime fields and each metadata value are marked contextual, so the format needs
 * serializers for them registered at runtime. When decoding, a missing routingStatus falls back to
 * UNKNOWN.
 */
@Serializable
data class Conversation(
    val id: String,
    val displayName: String?,
    val description: String?,
    val iconUrl: String?,
    val type: ConversationType,
    val isDefault: Boolean,
    val business: List<String>,
    @Contextual
    val businessLastRead: LocalDateTime?,
    val lastUpdatedAt: Double?,
    val myself: Participant?,
    val participants: List<Participant>,
    val messages: List<Message>,
    val hasPrevious: Boolean,
    val status: ConversationStatus,
    val metadata: Map<String, @Contextual Any>?,
    val routingStatus: ConversationRoutingStatus = ConversationRoutingStatus.UNKNOWN,
    @Contextual
    val createdAt: LocalDateTime?
)
