/*
 * Dagger factory for EmptyNetworkInterceptors: create() hands out one shared factory held in a
 * nested holder class, while every get() builds a new EmptyNetworkInterceptors.
 */
package com.raltetia.network;

import dagger.internal.Factory;

public final class EmptyNetworkInterceptors_Factory implements Factory<EmptyNetworkInterceptors> {
  public static EmptyNetworkInterceptors_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static EmptyNetworkInterceptors newInstance() {
    return new EmptyNetworkInterceptors();
  }

  @Override
  public EmptyNetworkInterceptors get() {
    return newInstance();
  }

  /**
   * Keeping the singleton in a nested class delays its creation until create() or getInstance()
   * first touches the holder.
   */
  public static final class InstanceHolder {
    public static final EmptyNetworkInterceptors_Factory INSTANCE = new EmptyNetworkInterceptors_Factory();

    private InstanceHolder() {}

    public static EmptyNetworkInterceptors_Factory getInstance() {
      return INSTANCE;
    }
  }
}
