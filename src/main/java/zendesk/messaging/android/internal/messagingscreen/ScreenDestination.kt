package zendesk.messaging.android.internal.messagingscreen

/** Where the messaging screen goes. */
internal sealed class ScreenDestination {
    /** A conversation; a null id is the user's default conversation. */
    data class Conversation(val conversationId: String?, val notificationId: Int?) : ScreenDestination()

    /** A route that the host app handles. */
    data class Route(val route: String) : ScreenDestination()

    /** Nowhere: messaging can't be shown. */
    object None : ScreenDestination()
}
