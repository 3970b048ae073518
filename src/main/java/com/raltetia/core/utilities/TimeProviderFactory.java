/*
 * Dagger factory for TimeProvider2, which needs no dependencies, so create always hands out the
 * one factory held by InstanceHolder while get builds a new TimeProvider2 on every call.
 */
package com.raltetia.core.utilities;

public final class TimeProviderFactory implements dagger.internal.Factory<TimeProvider2> {
  public static TimeProviderFactory create() {
    return InstanceHolder.getInstance();
  }

  public static TimeProvider2 newInstance() {
    return new TimeProvider2();
  }

  @Override
  public TimeProvider2 get() {
    return newInstance();
  }

  public static final class InstanceHolder {
    public static final TimeProviderFactory INSTANCE = new TimeProviderFactory();

    private InstanceHolder() {
    }

    public static TimeProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
