/*
 * Dagger factory that obtains ConversationKit from ConversationKitModule.provideConversationKit.
 * It feeds that method an Android context, a channel id string, messaging settings and a coroutine
 * scope. get() resolves all four providers in that order on each call, and this class caches no
 * ConversationKit. Any reuse depends on how the component wraps this factory.
 */
package zendesk.messaging.android.internal.di;

import android.content.Context;

import conversation.ConversationKit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.O_2;

import model.MessagingSettings;

public final class ConversationKitFactory implements Factory<ConversationKit> {
  public final ConversationKitModule module;

  public final g3.a_2 contextProvider;

  public final g3.a_2 channelIdProvider;

  public final g3.a_2 settingsProvider;

  public final g3.a_2 scopeProvider;

  /**
   * The providers are stored unresolved, and nothing is fetched until get() runs.
   */
  public ConversationKitFactory(ConversationKitModule module, g3.a_2<Context> contextProvider,
      g3.a_2<String> channelIdProvider, g3.a_2<MessagingSettings> settingsProvider,
      g3.a_2<O_2> scopeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.channelIdProvider = channelIdProvider;
    this.settingsProvider = settingsProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ConversationKit get() {
    return newInstance(module, (Context) contextProvider.get(), (String) channelIdProvider.get(), (MessagingSettings) settingsProvider.get(), (O_2) scopeProvider.get());
  }

  public static ConversationKitFactory create(ConversationKitModule module,
      g3.a_2 contextProvider, g3.a_2 channelIdProvider,
      g3.a_2 settingsProvider, g3.a_2 scopeProvider) {
    return new ConversationKitFactory(module, contextProvider, channelIdProvider, settingsProvider, scopeProvider);
  }

  public static ConversationKit newInstance(ConversationKitModule module, Context context,
      String channelId, MessagingSettings settings, O_2 scope) {
    // A null from the module method becomes a NullPointerException here rather than reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(module.provideConversationKit(context, channelId, settings, scope));
  }
}
