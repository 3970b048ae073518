/*
 * Derives FooterViewData from the placement view data through WidgetModule.provideFooterViewData,
 * and throws if the module returns null.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.viewdata.FooterViewData;
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetModule_ProvideFooterViewDataFactory implements Factory<FooterViewData> {
  private final WidgetModule module;

  private final javax.inject.Provider<PlacementViewData> placementViewDataProvider;

  public WidgetModule_ProvideFooterViewDataFactory(WidgetModule module,
      javax.inject.Provider<PlacementViewData> placementViewDataProvider) {
    this.module = module;
    this.placementViewDataProvider = placementViewDataProvider;
  }

  @Override
  public FooterViewData get() {
    // Reads the placement data provider on every call. With a memoized provider, each footer is
    // built from the same PlacementViewData object.
    return provideFooterViewData(module, placementViewDataProvider.get());
  }

  public static WidgetModule_ProvideFooterViewDataFactory create(WidgetModule module,
      javax.inject.Provider<PlacementViewData> placementViewDataProvider) {
    // Only stores the provider, so the placement data is not built until get() runs.
    return new WidgetModule_ProvideFooterViewDataFactory(module, placementViewDataProvider);
  }

  public static FooterViewData provideFooterViewData(WidgetModule instance,
      PlacementViewData placementViewData) {
    return Preconditions.checkNotNullFromProvides(instance.provideFooterViewData(placementViewData));
  }
}
