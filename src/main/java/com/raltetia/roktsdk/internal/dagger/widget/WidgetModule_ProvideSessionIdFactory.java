/*
 * Derives the session id string from the placement view data through
 * WidgetModule.provideSessionId.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetModule_ProvideSessionIdFactory implements Factory<String> {
  private final WidgetModule module;

  private final javax.inject.Provider<PlacementViewData> placementViewDataProvider;

  public WidgetModule_ProvideSessionIdFactory(WidgetModule module,
      javax.inject.Provider<PlacementViewData> placementViewDataProvider) {
    this.module = module;
    this.placementViewDataProvider = placementViewDataProvider;
  }

  @Override
  public String get() {
    // Reads the placement data on every call. The widget component memoizes this factory, so it
    // computes the id once per widget.
    return provideSessionId(module, placementViewDataProvider.get());
  }

  public static WidgetModule_ProvideSessionIdFactory create(WidgetModule module,
      javax.inject.Provider<PlacementViewData> placementViewDataProvider) {
    return new WidgetModule_ProvideSessionIdFactory(module, placementViewDataProvider);
  }

  public static String provideSessionId(WidgetModule instance,
      PlacementViewData placementViewData) {
    // Throws NullPointerException if the module returns a null id.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionId(placementViewData));
  }
}
