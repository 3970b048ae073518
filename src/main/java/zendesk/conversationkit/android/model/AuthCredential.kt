/*
 * Models an authentication credential as exactly one of: a JWT string, a session token string, or
 * no credential.
 */
package zendesk.conversationkit.android.model

internal sealed class AuthCredential {
    data class Jwt(val value: String) : AuthCredential()

    data class SessionToken(val value: String) : AuthCredential()

    object Empty : AuthCredential()
}
