package co.lorbemex.android

/** A support call as the backend keeps it. */
class Call(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("status") private val status: CallStatus? = null,
    @SerializedName("menu_id") val menuId: Int = 0,
    @SerializedName("agent") val agent: Agent? = null
) {
    fun getStatus(): CallStatus = status ?: CallStatus.Queued
}
