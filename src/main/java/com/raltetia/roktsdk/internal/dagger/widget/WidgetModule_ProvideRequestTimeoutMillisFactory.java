/*
 * Produces the request timeout in milliseconds by passing PreferenceUtil to
 * WidgetModule.provideRequestTimeoutMillis, reading the preferences through their provider on each
 * get().
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.util.PreferenceUtil;

import dagger.internal.Factory;

public final class WidgetModule_ProvideRequestTimeoutMillisFactory implements Factory<Long> {
  private final WidgetModule module;

  private final javax.inject.Provider<PreferenceUtil> preferenceUtilProvider;

  public WidgetModule_ProvideRequestTimeoutMillisFactory(WidgetModule module,
      javax.inject.Provider<PreferenceUtil> preferenceUtilProvider) {
    this.module = module;
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  @Override
  public Long get() {
    // The static helper returns a primitive long, which is boxed into Long here. A primitive
    // cannot be null, so unlike the sibling factories this one applies no null check.
    return provideRequestTimeoutMillis(module, preferenceUtilProvider.get());
  }

  public static WidgetModule_ProvideRequestTimeoutMillisFactory create(WidgetModule module,
      javax.inject.Provider<PreferenceUtil> preferenceUtilProvider) {
    return new WidgetModule_ProvideRequestTimeoutMillisFactory(module, preferenceUtilProvider);
  }

  public static long provideRequestTimeoutMillis(WidgetModule instance,
      PreferenceUtil preferenceUtil) {
    return instance.provideRequestTimeoutMillis(preferenceUtil);
  }
}
