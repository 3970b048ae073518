/*
 * Dagger factory for the network data source implementation: get() asks the provider for the API
 * client on each call and passes it to newInstance(), so every get() produces a new data source
 * around that client.
 */
package com.raltetia.network;

import com.raltetia.network.api.RoktApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoktNetworkDataSourceImpl_Factory implements Factory<RoktNetworkDataSourceImpl> {
  public final Provider<RoktApi> apiProvider;

  public RoktNetworkDataSourceImpl_Factory(Provider<RoktApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static RoktNetworkDataSourceImpl_Factory create(Provider<RoktApi> apiProvider) {
    return new RoktNetworkDataSourceImpl_Factory(apiProvider);
  }

  public static RoktNetworkDataSourceImpl newInstance(RoktApi api) {
    return new RoktNetworkDataSourceImpl(api);
  }

  @Override
  public RoktNetworkDataSourceImpl get() {
    return newInstance(apiProvider.get());
  }
}
