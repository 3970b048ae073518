/*
 * Adapts the view-model factory to the shared AssistedViewModelFactory interface, so a
 * SavedStateHandle given at creation time reaches the view model while the other dependencies come
 * from the wrapped factory.
 */
package com.raltetia.marketing.impl.ui;

import androidx.lifecycle.SavedStateHandle;

import com.raltetia.core.di.AssistedViewModelFactory;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class MarketingOfferViewModelFactoryImpl implements AssistedViewModelFactory {
  public final MarketingOfferViewModel_Factory factory;

  public MarketingOfferViewModelFactoryImpl(MarketingOfferViewModel_Factory factory) {
    this.factory = factory;
  }

  public static Provider<AssistedViewModelFactory> createProvider(
      MarketingOfferViewModel_Factory factory) {
    // InstanceFactory returns this single wrapper from every get(), so all requests share one
    // wrapped factory.
    return InstanceFactory.create(new MarketingOfferViewModelFactoryImpl(factory));
  }

  @Override
  public MarketingOfferViewModel create(SavedStateHandle savedStateHandle) {
    return factory.createViewModel(savedStateHandle);
  }
}
