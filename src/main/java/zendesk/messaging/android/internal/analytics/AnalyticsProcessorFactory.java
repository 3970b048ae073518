/*
 * Dagger factory that assembles an AnalyticsProcessor from five providers: conversation kit,
 * analytics, ConversationKitSdk, an app context and messaging settings. get() resolves every
 * provider on each call and passes the results to newInstance. Each call therefore yields a new
 * processor and applies whatever scoping those providers have. The static create and newInstance
 * serve component code directly.
 */
package zendesk.messaging.android.internal.analytics;

import analytics.Analytics;

import appcontext.AppContext;

import conversation.ConversationKit;

import dagger.internal.Factory;

import model.MessagingSettings;

import zendesk.conversationkit.android.ConversationKitSdk;

public final class AnalyticsProcessorFactory implements Factory<AnalyticsProcessor> {
  public final g3.a_2 conversationKitProvider;

  public final g3.a_2 analyticsProvider;

  public final g3.a_2 conversationKitSdkProvider;

  public final g3.a_2 contextProvider;

  public final g3.a_2 settingsProvider;

  public AnalyticsProcessorFactory(
      g3.a_2<ConversationKit> conversationKitProvider,
      g3.a_2<Analytics> analyticsProvider,
      g3.a_2<ConversationKitSdk> conversationKitSdkProvider,
      g3.a_2<AppContext> contextProvider,
      g3.a_2<MessagingSettings> settingsProvider) {
    this.conversationKitProvider = conversationKitProvider;
    this.analyticsProvider = analyticsProvider;
    this.conversationKitSdkProvider = conversationKitSdkProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AnalyticsProcessor get() {
    // The argument order must match newInstance's parameters exactly. The providers are raw, so a
    // mismatched cast compiles but throws ClassCastException at runtime.
    return newInstance((ConversationKit) conversationKitProvider.get(), (Analytics) analyticsProvider.get(), (ConversationKitSdk) conversationKitSdkProvider.get(), (AppContext) contextProvider.get(), (MessagingSettings) settingsProvider.get());
  }

  public static AnalyticsProcessorFactory create(
      g3.a_2 conversationKitProvider,
      g3.a_2 analyticsProvider,
      g3.a_2 conversationKitSdkProvider,
      g3.a_2 contextProvider,
      g3.a_2 settingsProvider) {
    return new AnalyticsProcessorFactory(conversationKitProvider, analyticsProvider, conversationKitSdkProvider, contextProvider, settingsProvider);
  }

  public static AnalyticsProcessor newInstance(ConversationKit conversationKit,
      Analytics analytics, ConversationKitSdk conversationKitSdk,
      AppContext context, MessagingSettings settings) {
    return new AnalyticsProcessor(conversationKit, analytics, conversationKitSdk, context, settings);
  }
}
