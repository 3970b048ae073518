/*
 * Dagger factory that builds a ProactiveMessaging from the module. On each get call it pulls a
 * Context and a MessagingSettings from its two providers. The static proxy does the actual build
 * and throws if the module returns null, so get and direct callers share one path.
 */
package app.factory;

import android.content.Context;

import app.storage.ProactiveMessaging;
import app.settings.MessagingSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inject.ServiceProvider;

public final class ProactiveSdkFactory implements Factory<ProactiveMessaging> {
  public final ServiceProvider<Context> contextProvider;

  public final ServiceProvider<MessagingSettings> configProvider;

  public final MessagingModule module;

  public ProactiveSdkFactory(MessagingModule module, ServiceProvider<Context> contextProvider,
      ServiceProvider<MessagingSettings> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ProactiveMessaging get() {
    // Java evaluates arguments left to right, so the context provider is queried before the
    // settings provider.
    return proxyProvideSdk(this.module, this.contextProvider.get(), this.configProvider.get());
  }

  public static ProactiveSdkFactory create(MessagingModule module,
      ServiceProvider<Context> contextProvider,
      ServiceProvider<MessagingSettings> configProvider) {
    return new ProactiveSdkFactory(module, contextProvider, configProvider);
  }

  public static ProactiveMessaging proxyProvideSdk(MessagingModule instance, Context context,
      MessagingSettings config) {
    return Preconditions.checkNotNullFromProvides(instance.createMessagingKit(context, config));
  }
}
