package co.lorbemex.android

/** The end user's answer to an agent's request. */
class SmartActionRequest(
    @SerializedName("text") val text: String,
    @SerializedName("smart_action_id") val smartActionId: Int?
)
