package co.lorbemex.android

/** A VoIP provider's ICE (TURN) credentials, as JSON text, for the network test. */
class IceServerInfo(
    @SerializedName("provider") val provider: VoipProvider? = null,
    @SerializedName("token") val token: String? = null
)
