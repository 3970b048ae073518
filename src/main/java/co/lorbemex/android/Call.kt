package co.lorbemex.android

/** A support call as the backend keeps it. */
class Call @JvmOverloads constructor(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("status") private val statusValue: CallStatus? = null,
    @SerializedName("menu_id") val menuId: Int = 0,
    @SerializedName("agent") val agent: Agent? = null,
    @SerializedName("menu_key") val menuKey: String? = null,
    @SerializedName("menu_name") val menuName: String? = null,
    @SerializedName("call_type") val callType: String? = null,
    @SerializedName("voicemail") val isVoicemail: Boolean = false,
    @SerializedName("fail_reason") val failReason: String? = null,
    @SerializedName("voip_provider") val voipProvider: VoipProvider? = null,
    @SerializedName("agents") val agents: List<Agent>? = null,
    @SerializedName("created_at") val createdAt: String? = null
) {
    val status: CallStatus
        get() = statusValue ?: CallStatus.Queued

    /** A callback the end user scheduled. */
    val isScheduled: Boolean
        get() = CallType.fromValue(callType) == CallType.Scheduled

    /** When the call was made, as the backend wrote it. */
    val timestamps: Timestamps
        get() = Timestamps(createdAt)

    /** The VoIP service the call runs on; Twilio unless the backend names another. */
    fun provider(): VoipProvider = voipProvider ?: VoipProvider.Twilio

    class Timestamps(val createdAt: String?)
}
