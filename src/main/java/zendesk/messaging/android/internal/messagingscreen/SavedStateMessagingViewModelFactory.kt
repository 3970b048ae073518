/*
 * Builds the screen's view model through the saved-state factory, so the SavedStateHandle it
 * receives starts from defaultArgs and is restored along with the screen's saved state. Every
 * model it makes starts in SessionStore.Empty and uses the given entry-point handler and analytics
 * processor.
 */
package zendesk.messaging.android.internal.messagingscreen

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import zendesk.messaging.android.internal.MessagingEntryPointHandler
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor

/** Makes the MessagingScreenViewModel of a screen, with the screen's saved state (its intent extras by default). */
internal class SavedStateMessagingViewModelFactory(
    private val messagingEntryPointHandler: MessagingEntryPointHandler,
    private val analyticsProcessor: AnalyticsProcessor,
    savedStateRegistryOwner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
) : AbstractSavedStateViewModelFactory(savedStateRegistryOwner, defaultArgs) {

    /**
     * The cast is unchecked because modelClass is not consulted and a MessagingScreenViewModel is
     * returned for every request.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        MessagingScreenViewModel(messagingEntryPointHandler, SessionStore.Empty, handle, analyticsProcessor) as T
}
