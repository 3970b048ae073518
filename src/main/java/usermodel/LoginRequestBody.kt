/*
 * Serializable login body with userId and a g_2 client; appUserId and sessionToken default to null
 * when left out.
 */
package usermodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import zendesk.conversationkit.android.internal.rest.model.g_2

@Serializable
@SerialName("zendesk.conversationkit.android.internal.rest.user.model.LoginRequestBody")
internal data class LoginRequestBody(
    val userId: String,
    val client: g_2,
    val appUserId: String? = null,
    val sessionToken: String? = null
) {
    /**
     * All four fields, sessionToken included, are printed as plain text.
     */
    override fun toString(): String {
        return "LoginRequestBody(" +
                "userId=${userId}, " +
                "client=${client}, " +
                "appUserId=${appUserId}, " +
                "sessionToken=${sessionToken}" +
                ")"
    }
}
