/*
 * Dagger factory that turns the EmptyNetworkInterceptors binding into the NetworkInterceptorSource
 * that the network module exposes, by passing it through
 * BaseNetworkModule.Companion.provideDebugUtils. Each get() fetches the input from its provider
 * and runs that module method again.
 */
package com.raltetia.network.di;

import com.raltetia.network.EmptyNetworkInterceptors;
import com.raltetia.network.NetworkInterceptorSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkInterceptorSource_Factory implements Factory<NetworkInterceptorSource> {
  public final Provider<EmptyNetworkInterceptors> emptyInterceptors;

  public NetworkInterceptorSource_Factory(Provider<EmptyNetworkInterceptors> emptyInterceptors) {
    this.emptyInterceptors = emptyInterceptors;
  }

  public static NetworkInterceptorSource_Factory create(
      Provider<EmptyNetworkInterceptors> emptyInterceptors) {
    return new NetworkInterceptorSource_Factory(emptyInterceptors);
  }

  public static NetworkInterceptorSource provideNetworkInterceptors(
      EmptyNetworkInterceptors emptyInterceptors) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers of this factory never receive a null source.
    return Preconditions.checkNotNullFromProvides(BaseNetworkModule.Companion.provideDebugUtils(emptyInterceptors));
  }

  @Override
  public NetworkInterceptorSource get() {
    return provideNetworkInterceptors(emptyInterceptors.get());
  }
}
