/*
 * Serializable logout body holding only a g_2 client under a fixed serial name, with toString in
 * the data class format.
 */
package usermodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import zendesk.conversationkit.android.internal.rest.model.g_2

@Serializable
@SerialName("zendesk.conversationkit.android.internal.rest.user.model.LogoutRequestBody")
internal data class LogoutRequestBody(
    val client: g_2
) {
    override fun toString(): String {
        return "LogoutRequestBody(" +
                "client=${client}" +
                ")"
    }
}
