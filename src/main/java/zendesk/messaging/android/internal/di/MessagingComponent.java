/*
 * Declares the boundary of the messaging graph. Factory.create takes every runtime input the graph
 * needs. The remaining methods expose the objects and nested factories that callers pull from a
 * built component, including the activity injector factory for the subcomponent.
 */
package zendesk.messaging.android.internal.di;

import android.content.Context;

import analytics.Analytics;

import cachestore.ConversationCacheStore;

import compression.CompressionOptions;

import coordinator.ScreenCoordinator;

import kitstorage.ConversationKitStorage;

import kotlinx.coroutines.J_2;
import kotlinx.coroutines.O_2;

import model.MessagingSettings;
import model.UserColors;

import repository.ConversationRepository;
import repository.MessagingStorage;

import screenfactory.MessagingScreenProvider;

import zendesk.android.SdkInstance;
import zendesk.conversationkit.android.ConversationKitSdk;
import zendesk.messaging.android.internal.validation.ConversationFieldManager;

public interface MessagingComponent {
  /**
   * Runtime values enter the graph only through this method. They include two UserColors
   * arguments, one for the user's colors and one for the default scheme's colors. Several
   * parameters share a type, so callers must keep the declared order to avoid silently swapping
   * values.
   */
  interface Factory {
    /**
     * Creates the component
     */
    MessagingComponent create(Context context,
        SdkInstance sdkInstance,
        String configKey,
        MessagingSettings messagingSettings,
        ConversationKitSdk conversationKitSdk,
        j3.l_2 mapper,
        O_2 coroutineScope,
        UserColors userColors,
        UserColors defaultColorSchemeColors,
        Analytics analytics,
        j3.a_2 getConversationId,
        j3.a_2 authenticationCallback,
        CompressionOptions compressionOptions
    );
  }

  /**
   * Exposes the dispatcher bound in the graph so callers can run work on the same dispatcher the
   * component uses.
   */
  J_2 getCoroutineDispatcher();

  ConversationCacheStore.Factory getConversationCache();

  ConversationKitStorage.Factory getConversationKitStorage();

  ConversationRepository.Factory getConversationRepository();

  MessagingScreenProvider getMessagingScreenFactory();

  MessagingStorage.Factory getMessagingStorage();

  ScreenCoordinator.Factory getScreenCoordinatorFactory();

  //<editor-fold desc="Validation">
  ConversationFieldManager getConversationFieldManager();
  //</editor-fold>

  //<editor-fold desc="Subcomponents">
  MessagingActivityInjector.Factory getActivityInjectorFactory();
  //</editor-fold>
}
