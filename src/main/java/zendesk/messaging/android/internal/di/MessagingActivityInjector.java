package zendesk.messaging.android.internal.di;

import android.os.Bundle;

import zendesk.messaging.android.internal.messagingscreen.MessagingActivity;

/**
 * Injector for {@link MessagingActivity}
 */
public interface MessagingActivityInjector {
  /**
   * Builds the instance of {@link MessagingActivityInjector}
   */
  interface Factory {
    /**
     * Creates the injector
     */
    MessagingActivityInjector create(androidx.appcompat.app.d_2 appCompatActivity,
        androidx.savedstate.e_2 savedStateRegistryOwner,
        Bundle bundle);
  }

  /**
   * Injects the dependencies for [MessagingActivity]
   */
  void injectMessagingActivity(MessagingActivity messagingActivity);
}
