/*
 * Produces the legacy event callback from the placement state bag through
 * WidgetModule.provideRoktEventCallback, resolving the bag only when get() runs.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.RoktLegacy;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.Factory;

public final class WidgetModule_ProvideRoktEventCallbackFactory implements Factory<RoktLegacy.RoktLegacyEventCallback> {
  private final WidgetModule module;

  private final javax.inject.Provider<PlacementStateBag> placementStateBagProvider;

  public WidgetModule_ProvideRoktEventCallbackFactory(WidgetModule module,
      javax.inject.Provider<PlacementStateBag> placementStateBagProvider) {
    this.module = module;
    this.placementStateBagProvider = placementStateBagProvider;
  }

  @Override
  public RoktLegacy.RoktLegacyEventCallback get() {
    return provideRoktEventCallback(module, placementStateBagProvider.get());
  }

  public static WidgetModule_ProvideRoktEventCallbackFactory create(WidgetModule module,
      javax.inject.Provider<PlacementStateBag> placementStateBagProvider) {
    return new WidgetModule_ProvideRoktEventCallbackFactory(module, placementStateBagProvider);
  }

  public static RoktLegacy.RoktLegacyEventCallback provideRoktEventCallback(WidgetModule instance,
      PlacementStateBag placementStateBag) {
    // The module's result is returned without a null check, unlike the other factories, so get()
    // can yield null and consumers have to accept that.
    return instance.provideRoktEventCallback(placementStateBag);
  }
}
