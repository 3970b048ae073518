/*
 * Builds the PlacementViewCallBack from the placement state bag through
 * WidgetModule.providePlacementViewCallback, and throws if the module returns null.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetModule_ProvidePlacementViewCallbackFactory implements Factory<PlacementViewCallBack> {
  private final WidgetModule module;

  private final javax.inject.Provider<PlacementStateBag> placementStateBagProvider;

  public WidgetModule_ProvidePlacementViewCallbackFactory(WidgetModule module,
      javax.inject.Provider<PlacementStateBag> placementStateBagProvider) {
    this.module = module;
    this.placementStateBagProvider = placementStateBagProvider;
  }

  @Override
  public PlacementViewCallBack get() {
    // Takes the state bag from its provider at call time. A memoized bag provider gives this
    // callback the same bag that the widget data and the event callback use.
    return providePlacementViewCallback(module, placementStateBagProvider.get());
  }

  public static WidgetModule_ProvidePlacementViewCallbackFactory create(WidgetModule module,
      javax.inject.Provider<PlacementStateBag> placementStateBagProvider) {
    // Creating the factory reads neither the module nor the bag; both are used only inside get().
    return new WidgetModule_ProvidePlacementViewCallbackFactory(module, placementStateBagProvider);
  }

  public static PlacementViewCallBack providePlacementViewCallback(WidgetModule instance,
      PlacementStateBag placementStateBag) {
    return Preconditions.checkNotNullFromProvides(instance.providePlacementViewCallback(placementStateBag));
  }
}
