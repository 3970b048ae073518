/*
 * Builds the conversation screen object R0 from injected messaging dependencies, plus two services
 * it creates itself. The first is a ConversationTypingEvents, which receives both the activity's
 * lifecycleScope and the SDK scope. The second is a WaitTimeBannerService, whose timing values
 * come from the ConversationKit config's d() group. The same v_2 value goes to both the typing
 * events and R0. Nothing is kept between calls, so each call yields a new set of services.
 */
package app.messaging.factory

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.savedstate.SavedStateRegistryOwner
import events.MessagingEventDispatcher
import kotlinx.coroutines.CoroutineScope
import lifecycle.ProcessLifecycleEventObserver
import settings.MessagingSettings
import zendesk.conversationkit.android.ConversationKit
import zendesk.messaging.android.internal.h_2
import zendesk.messaging.android.internal.n_2
import zendesk.messaging.android.internal.s_2
import zendesk.messaging.android.internal.v_2
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenRepository
import zendesk.messaging.android.internal.conversationscreen.ConversationTypingEvents
import zendesk.messaging.android.internal.conversationscreen.MessageLogEntryMapper
import zendesk.messaging.android.internal.conversationscreen.R0
import zendesk.messaging.android.internal.conversationscreen.waittimebanner.WaitTimeBannerService
import zendesk.messaging.android.internal.conversationscreen.waittimebanner.a_2

class ConversationScreenFactory {

    @Suppress("LongParameterList")
    fun createConversationScreen(
        messagingSettings: MessagingSettings,
        messageLogEntryMapper: MessageLogEntryMapper,
        newMessagesDividerHandler: n_2,
        activity: AppCompatActivity,
        savedStateRegistryOwner: SavedStateRegistryOwner,
        bundle: Bundle?,
        sdkCoroutineScope: CoroutineScope,
        uploadFileResourceProvider: s_2,
        conversationScreenRepository: ConversationScreenRepository,
        conversationTitleProvider: h_2,
        conversationKit: ConversationKit,
        messagingEventDispatcher: MessagingEventDispatcher,
        processLifecycleEventObserver: ProcessLifecycleEventObserver
    ): R0 {

        // Computed once and used twice: as the first banner argument and as the base of the
        // second. For example, 1000 ms with c() of 3 gives 1000 and 3000.
        val typingIndicatorTimeoutMs = with(conversationKit.config.d()) {
            e().toMillis(a())
        }

        // A new instance is needed for each activity, because it is handed that activity's
        // lifecycleScope.
        val conversationStatusEvents = ConversationTypingEvents(
            processLifecycleEventObserver,
            activity.lifecycleScope,
            v_2,
            sdkCoroutineScope
        )

        val waitTimeBannerService = WaitTimeBannerService(
            conversationKit,
            sdkCoroutineScope,
            a_2(
                typingIndicatorTimeoutMs,
                conversationKit.config.d().c() * typingIndicatorTimeoutMs
            )
        )

        return R0(
            messagingSettings,
            messageLogEntryMapper,
            newMessagesDividerHandler,
            v_2,
            sdkCoroutineScope,
            uploadFileResourceProvider,
            conversationScreenRepository,
            conversationStatusEvents,
            conversationTitleProvider,
            waitTimeBannerService,
            messagingEventDispatcher,
            savedStateRegistryOwner,
            bundle
        )
    }

    /**
     * Creates a new s_2 for the given context on each call; no instance is cached.
     */
    fun createUploadFileResourceProvider(context: Context): s_2 {
        return s_2(context)
    }
}
