package zendesk.conversationkit.android.model

import kotlinx.serialization.Serializable

@Serializable
enum class MessageActionBuyState {

    /**
     * Order has been offered.
     */
    OFFERED,

    /**
     * Order has been paid.
     */
    PAID;
}
