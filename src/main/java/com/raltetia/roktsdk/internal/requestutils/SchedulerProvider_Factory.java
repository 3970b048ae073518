/*
 * Supplies SchedulerProvider objects, which need no dependencies. get constructs a fresh one per
 * call, so any sharing must come from scoping wherever this factory is bound.
 */
package com.raltetia.roktsdk.internal.requestutils;

import dagger.internal.Factory;

public final class SchedulerProvider_Factory implements Factory<SchedulerProvider> {
  @Override
  public SchedulerProvider get() {
    return newInstance();
  }

  public static SchedulerProvider_Factory create() {
    return InstanceHolder.instance();
  }

  public static SchedulerProvider newInstance() {
    return new SchedulerProvider();
  }

  public static final class InstanceHolder {
    /**
     * A single stateless factory, created lazily the first time the holder class is used.
     */
    private static final SchedulerProvider_Factory INSTANCE = new SchedulerProvider_Factory();

    private InstanceHolder() {}

    public static SchedulerProvider_Factory instance() {
      return INSTANCE;
    }
  }
}
