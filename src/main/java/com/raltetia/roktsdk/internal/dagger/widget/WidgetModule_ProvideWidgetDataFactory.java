/*
 * Builds PlacementViewData from the placement state bag through WidgetModule.provideWidgetData,
 * and throws if the module returns null.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetModule_ProvideWidgetDataFactory implements Factory<PlacementViewData> {
  private final WidgetModule module;

  private final javax.inject.Provider<PlacementStateBag> placementStateBagProvider;

  public WidgetModule_ProvideWidgetDataFactory(WidgetModule module,
      javax.inject.Provider<PlacementStateBag> placementStateBagProvider) {
    this.module = module;
    this.placementStateBagProvider = placementStateBagProvider;
  }

  @Override
  public PlacementViewData get() {
    // Resolves the bag at call time. Because the widget component memoizes this factory, the
    // footer data and the session id are derived from one PlacementViewData.
    return provideWidgetData(module, placementStateBagProvider.get());
  }

  public static WidgetModule_ProvideWidgetDataFactory create(WidgetModule module,
      javax.inject.Provider<PlacementStateBag> placementStateBagProvider) {
    // Stores the module and the bag provider without calling either.
    return new WidgetModule_ProvideWidgetDataFactory(module, placementStateBagProvider);
  }

  public static PlacementViewData provideWidgetData(WidgetModule instance,
      PlacementStateBag placementStateBag) {
    return Preconditions.checkNotNullFromProvides(instance.provideWidgetData(placementStateBag));
  }
}
