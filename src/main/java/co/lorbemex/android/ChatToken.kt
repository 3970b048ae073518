package co.lorbemex.android

/** The chat channel's access for the end user: their [identity] in the channel and the signed [token]. */
class ChatToken(
    @SerializedName("identity") val identity: String,
    @SerializedName("token") val token: String
)
