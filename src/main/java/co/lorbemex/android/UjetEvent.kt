package co.lorbemex.android

/**
 * A session event the SDK reports (through [EventBus]): a call or chat was created or ended, with
 * the messages sent and received, the agent, who ended it and how long it lasted.
 */
class UjetEvent(
    @SerializedName("source") val source: EventSource,
    @SerializedName("communication_type") val communicationType: String,
    @SerializedName("communication_id") val communicationId: String,
    @SerializedName("detail") val detail: String?,
    @SerializedName("sent_count") val sentCount: Int,
    @SerializedName("received_count") val receivedCount: Int,
    @SerializedName("agent_name") val agentName: String?,
    @SerializedName("ended_by") val endedBy: String?,
    @SerializedName("duration") val duration: String?
)
