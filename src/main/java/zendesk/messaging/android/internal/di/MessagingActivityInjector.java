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
    MessagingActivityInjector create(androidx.appcompat.app.AppCompatActivity appCompatActivity,
        androidx.savedstate.SavedStateRegistryOwner savedStateRegistryOwner,
        Bundle bundle);
  }

  /**
   * Injects the dependencies for [MessagingActivity]
   */
  void injectMessagingActivity(MessagingActivity messagingActivity);
}
