/*
 * Decides which messaging screen to show and publishes it as SessionStore states through
 * stateFlow. At creation it reads a conversation id and notification id from the saved state. When
 * either is set, it goes straight to a Ready conversation destination. Otherwise it asks
 * MessagingEntryPointHandler for a destination. handleAction re-runs that resolution, opens a
 * given conversation or clears the notification.
 */
package zendesk.messaging.android.internal.messagingscreen

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import zendesk.messaging.android.internal.MessagingEntryPointHandler
import zendesk.messaging.android.internal.analytics.AnalyticsEvent
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor

/**
 * ViewModel for handling the Messaging screen behavior.
 *
 * This ViewModel is responsible for:
 * - Resolving the appropriate destination
 * - Exposing the resulting screen state
 */
internal class MessagingScreenViewModel(
    private val messagingEntryPointHandler: MessagingEntryPointHandler,
    initialState: SessionStore = SessionStore.Empty,
    private val stateHandle: SavedStateHandle,
    private val analyticsProcessor: AnalyticsProcessor,
) : ViewModel() {

    private var conversationId: String? = stateHandle.getLiveData<String>("CONVERSATION_ID").value
    /**
     * -1 is the saved-state default meaning no notification; it stays -1 here and becomes null
     * only when a Conversation destination is built.
     */
    private var notificationId: Int? = stateHandle.getLiveData<Int>("NOTIFICATION_ID", -1).value

    private val mutableState: MutableStateFlow<SessionStore> = MutableStateFlow(initialState)
    private val state: StateFlow<SessionStore> = mutableState.asStateFlow()
    val stateFlow: StateFlow<SessionStore> get() = state

    init {
        if (hasActiveConversation()) {
            showConversation(conversationId, notificationId)
        } else {
            resolveEntryScreen()
        }
        sendInternalAnalyticsEvent(AnalyticsEvent.ScreenOpened)
    }

    fun hasActiveConversation(): Boolean {
        // Either value counts, so a null conversationId with notificationId 5 still returns true.
        if (conversationId == null && notificationId == -1) return false
        return true
    }

    fun showConversation(conversationId: String?, notificationId: Int?) {
        // Loading is replaced by Ready within the same call, so collectors may only ever see
        // Ready.
        mutableState.update { SessionStore.Loading }
        mutableState.update {
            SessionStore.Ready(
                isActiveConversation = true,
                destination = ScreenDestination.Conversation(
                    conversationId = conversationId,
                    notificationId = if (notificationId == -1) null else notificationId,
                )
            )
        }
    }

    fun handleAction(action: MessagingScreenAction) {
        when (action) {
            is MessagingScreenAction.ResolveEntry -> resolveEntryScreen()
            is MessagingScreenAction.ShowConversation -> {
                // Storing the id makes hasActiveConversation see it; the current notificationId is
                // reused, not taken from the action.
                conversationId = action.conversationId
                showConversation(action.conversationId, notificationId)
            }
            MessagingScreenAction.ClearNotification -> {
                mutableState.update { SessionStore.Empty }
                // Writing -1 back to the saved state keeps a recreated ViewModel from reading the
                // old notification id.
                stateHandle.set("NOTIFICATION_ID", -1)
                notificationId = -1
            }
        }
    }

    /**
     * Resolves and provides the destination.
     *
     * This method:
     * 1. Sets the state to Loading
     * 2. Fetches the destination from [MessagingEntryPointHandler]
     * 3. Updates the state based on the resolved destination:
     *    - For Route destinations: Sets state to Resolved with the route
     *    - For other destinations: Sets state to Ready with the destination
     */
    fun resolveEntryScreen() {
        mutableState.update { SessionStore.Loading }
        // Loading stays until resolveDestination returns inside viewModelScope, which cancels the
        // work if the ViewModel is cleared.
        viewModelScope.launch {
            val destination = messagingEntryPointHandler.resolveDestination()
            mutableState.update {
                // A Route becomes Resolved holding only its route; any other destination is
                // wrapped in Ready with its other fields left at their defaults.
                if (destination is ScreenDestination.Route) {
                    SessionStore.Resolved(destination.route)
                } else {
                    SessionStore.Ready(
                        destination = destination
                    )
                }
            }
        }
    }

    companion object

    private fun sendInternalAnalyticsEvent(eventType: AnalyticsEvent) {
        // Launched in viewModelScope so init does not wait for the event to be processed.
        viewModelScope.launch {
            analyticsProcessor.process(eventType)
        }
    }
}
