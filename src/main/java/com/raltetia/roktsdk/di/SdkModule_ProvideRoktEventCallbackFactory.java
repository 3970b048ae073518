/*
 * Supplies a Rokt.RoktEventCallback tied to an ExecuteStateBag. Each get call pulls a bag from the
 * provider and passes it to SdkModule.Companion.provideRoktEventCallback, so the callback's bag is
 * whatever that provider yields at that moment.
 */
package com.raltetia.roktsdk.di;

import com.raltetia.roktsdk.ExecuteStateBag;
import com.raltetia.roktsdk.Rokt;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SdkModule_ProvideRoktEventCallbackFactory implements Factory<Rokt.RoktEventCallback> {
  private final SdkModule module;

  private final Provider<ExecuteStateBag> placementStateBagProvider;

  public SdkModule_ProvideRoktEventCallbackFactory(SdkModule module,
      Provider<ExecuteStateBag> placementStateBagProvider) {
    this.module = module;
    this.placementStateBagProvider = placementStateBagProvider;
  }

  @Override
  public Rokt.RoktEventCallback get() {
    return provideRoktEventCallback(module, placementStateBagProvider.get());
  }

  public static SdkModule_ProvideRoktEventCallbackFactory create(SdkModule module,
      Provider<ExecuteStateBag> placementStateBagProvider) {
    return new SdkModule_ProvideRoktEventCallbackFactory(module, placementStateBagProvider);
  }

  public static Rokt.RoktEventCallback provideRoktEventCallback(SdkModule instance,
      ExecuteStateBag placementStateBag) {
    // The companion's result is returned as is, with no not-null check, unlike the ExecuteStateBag
    // factory.
    return SdkModule.Companion.provideRoktEventCallback(placementStateBag);
  }
}
