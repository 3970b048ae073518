/*
 * Dagger factory that holds a MessagingScreenViewModelFactory directly, plus four providers. Each
 * get() resolves all four before building a new SavedStateMessagingViewModelFactory, so every call
 * yields a distinct instance while sharing the same viewModelFactory.
 */
package zendesk.messaging.android.internal.di;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import zendesk.messaging.android.internal.MessagingEntryPointHandler;
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor;
import zendesk.messaging.android.internal.messagingscreen.SavedStateMessagingViewModelFactory;

/**
 * Supplies SavedStateMessagingViewModelFactory by passing the entry point handler, analytics processor,
 * saved state owner and bundle to viewModelFactory.create.
 */
public final class MessagingScreenFactory implements Factory<SavedStateMessagingViewModelFactory> {
  /**
   * Held as an object rather than a provider, so every get() reuses this same instance.
   */
  public final MessagingScreenViewModelFactory viewModelFactory;

  public final Provider entryPointHandlerProvider;

  public final Provider analyticsProcessorProvider;

  public final Provider savedStateOwnerProvider;

  public final Provider bundleProvider;

  public MessagingScreenFactory(
      MessagingScreenViewModelFactory viewModelFactory,
      Provider<MessagingEntryPointHandler> entryPointHandlerProvider,
      Provider<AnalyticsProcessor> analyticsProcessorProvider,
      Provider<SavedStateRegistryOwner> savedStateOwnerProvider,
      Provider<Bundle> bundleProvider) {
    this.viewModelFactory = viewModelFactory;
    this.entryPointHandlerProvider = entryPointHandlerProvider;
    this.analyticsProcessorProvider = analyticsProcessorProvider;
    this.savedStateOwnerProvider = savedStateOwnerProvider;
    this.bundleProvider = bundleProvider;
  }

  @Override
  public SavedStateMessagingViewModelFactory get() {
    // Providers are resolved in a fixed order: entry point handler, analytics processor,
    // saved-state owner, then bundle. Each value is cast because the fields are raw.
    return newInstance(viewModelFactory, (MessagingEntryPointHandler) entryPointHandlerProvider.get(), (AnalyticsProcessor) analyticsProcessorProvider.get(), (SavedStateRegistryOwner) savedStateOwnerProvider.get(), (Bundle) bundleProvider.get());
  }

  public static SavedStateMessagingViewModelFactory newInstance(
      MessagingScreenViewModelFactory factory, MessagingEntryPointHandler entryPointHandler,
      AnalyticsProcessor analyticsProcessor, SavedStateRegistryOwner savedStateOwner,
      Bundle bundle) {
    // A null from factory.create becomes a NullPointerException here, so callers never receive a
    // null view model factory.
    return Preconditions.checkNotNullFromProvides(factory.create(entryPointHandler, analyticsProcessor, savedStateOwner, bundle));
  }
}
