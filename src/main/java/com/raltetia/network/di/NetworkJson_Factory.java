/*
 * Dagger factory for the kotlinx.serialization Json used by the network layer: create() hands out
 * one shared factory held in a nested holder class, while get() calls provideNetworkJson() afresh
 * each time and throws NullPointerException on a null result.
 */
package com.raltetia.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class NetworkJson_Factory implements Factory<Json> {
  public static NetworkJson_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static Json provideJson() {
    return Preconditions.checkNotNullFromProvides(BaseNetworkModule.Companion.provideNetworkJson());
  }

  @Override
  public Json get() {
    return provideJson();
  }

  public static final class InstanceHolder {
    public static final NetworkJson_Factory INSTANCE = new NetworkJson_Factory();

    private InstanceHolder() {}

    public static NetworkJson_Factory getInstance() {
      return INSTANCE;
    }
  }
}
