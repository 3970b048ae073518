/*
 * Dagger factory that asks the module to turn a Retrofit instance into an e_2. Each get fetches
 * Retrofit from its provider and hands it to the static proxy.
 */
package app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import inject.ServiceProvider;
import retrofit2.Retrofit;
import zendesk.android.internal.proactivemessaging.e_2;

public final class ProactiveServiceFactory implements Factory<e_2> {
  public final ServiceProvider<Retrofit> serviceProvider;

  public final MessagingModule module;

  public ProactiveServiceFactory(MessagingModule module,
      ServiceProvider<Retrofit> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public e_2 get() {
    return proxyProvideService(this.module, this.serviceProvider.get());
  }

  public static ProactiveServiceFactory create(MessagingModule module,
      ServiceProvider<Retrofit> serviceProvider) {
    return new ProactiveServiceFactory(module, serviceProvider);
  }

  public static e_2 proxyProvideService(MessagingModule instance, Retrofit retrofit) {
    // Dagger's provides check turns a null from the module into an exception rather than returning
    // it.
    return Preconditions.checkNotNullFromProvides(instance.createProactiveMessagingService(retrofit));
  }
}
