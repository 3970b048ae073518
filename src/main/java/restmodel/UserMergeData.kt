/*
 * Serializable record pairing the surviving AppUser with a reason string under a fixed serial
 * name; toString labels its output UserMergeDataDTO rather than the class name.
 */
package restmodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.conversationkit.android.internal.rest.model.UserMergeDataDTO")
internal data class UserMergeData(
    val survivingAppUser: AppUser,
    val reason: String
) {
    override fun toString(): String {
        return "UserMergeDataDTO(" +
                "survivingAppUser=${survivingAppUser}, " +
                "reason=${reason}" +
                ")"
    }
}
