package co.lorbemex.android

import java.io.Serializable

/** An agent, human or virtual, as the server sends it. */
class Agent(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null
) : Serializable
