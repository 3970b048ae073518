/*
 * Builds a SavedStateMessagingViewModelFactory by passing the entry point handler, analytics
 * processor, saved-state owner and optional arguments straight to its constructor.
 */
package zendesk.messaging.android.internal.di

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner
import zendesk.messaging.android.internal.MessagingEntryPointHandler
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor
import zendesk.messaging.android.internal.messagingscreen.SavedStateMessagingViewModelFactory

internal class MessagingScreenViewModelFactory {

    /**
     * args may be null and is passed on unchanged, in the same order as the parameters here.
     */
    fun create(
        messagingEntryPointHandler: MessagingEntryPointHandler,
        analyticsProcessor: AnalyticsProcessor,
        savedStateRegistryOwner: SavedStateRegistryOwner,
        args: Bundle?,
    ): SavedStateMessagingViewModelFactory = SavedStateMessagingViewModelFactory(
        messagingEntryPointHandler,
        analyticsProcessor,
        savedStateRegistryOwner,
        args,
    )
}
