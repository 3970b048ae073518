/*
 * Dagger factory whose Boolean is the result of timeFormatHelper.isTwentyFourHourFormat(context).
 * get() fetches the Context from its provider and passes it with the helper to newInstance.
 */
package zendesk.messaging.android.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessagingEnabledFactory implements Factory<Boolean> {
  public final TimeFormatHelper timeFormatHelper;

  public final Provider contextProvider;

  public MessagingEnabledFactory(TimeFormatHelper timeFormatHelper,
      Provider<Context> contextProvider) {
    this.timeFormatHelper = timeFormatHelper;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    // Nothing is cached here, so each get() calls the helper again.
    return newInstance(timeFormatHelper, (Context) contextProvider.get());
  }

  public static MessagingEnabledFactory create(TimeFormatHelper timeFormatHelper,
      Provider contextProvider) {
    return new MessagingEnabledFactory(timeFormatHelper, contextProvider);
  }

  public static boolean newInstance(TimeFormatHelper instance, Context context) {
    return instance.isTwentyFourHourFormat(context);
  }
}
