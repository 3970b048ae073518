package zendesk.messaging.android.internal.messagingscreen

/** The state of the messaging screen while its destination is resolved. */
internal sealed class SessionStore {
    object Empty : SessionStore()

    object Loading : SessionStore()

    data class Ready(val isActiveConversation: Boolean = false, val destination: ScreenDestination) : SessionStore()

    data class Resolved(val route: String) : SessionStore()
}
