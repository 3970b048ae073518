/*
 * Dagger factory that builds an AnalyticsStorage from three held providers: get() pulls a store, a
 * dispatcher and a JSON instance and hands them to newInstance. The static create and newInstance
 * let component code build the factory or the storage directly. Each get() call constructs a new
 * AnalyticsStorage, since nothing is cached here.
 */
package zendesk.analyticskit.android.internal.storage;

import dagger.internal.Factory;

import kotlinx.coroutines.J_2;

import store.ProactiveMessaging;

public final class AnalyticsStorageFactory implements Factory<AnalyticsStorage> {
  public final g3.a_2 storeProvider;

  public final g3.a_2 dispatcherProvider;

  public final g3.a_2 jsonProvider;

  public AnalyticsStorageFactory(
      g3.a_2<ProactiveMessaging> storeProvider,
      g3.a_2<J_2> dispatcherProvider,
      g3.a_2<kotlinx.serialization.json.a_2> jsonProvider) {
    this.storeProvider = storeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public AnalyticsStorage get() {
    // The providers are held raw, so each value is cast to the matching constructor parameter
    // type.
    return newInstance((ProactiveMessaging) storeProvider.get(), (J_2) dispatcherProvider.get(),
        (kotlinx.serialization.json.a_2) jsonProvider.get());
  }

  public static AnalyticsStorageFactory create(
      g3.a_2 storeProvider,
      g3.a_2 dispatcherProvider,
      g3.a_2 jsonProvider) {
    return new AnalyticsStorageFactory(storeProvider, dispatcherProvider, jsonProvider);
  }

  public static AnalyticsStorage newInstance(
      ProactiveMessaging store, J_2 dispatcher, kotlinx.serialization.json.a_2 json) {
    return new AnalyticsStorage(store, dispatcher, json);
  }
}
