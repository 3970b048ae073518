package co.lorbemex.android

/** The backend's record of an end user's request for a human agent in a chat. */
class EscalationResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("status") val status: String? = null
)
