package zendesk.messaging.android.internal.di;

import android.os.Bundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import zendesk.messaging.android.internal.MessagingEntryPointHandler;
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor;
import zendesk.messaging.android.internal.messagingscreen.MessagingViewModelFactory;

/**
 * Supplies MessagingViewModelFactory by passing the entry point handler, analytics processor,
 * saved state owner and bundle to viewModelFactory.create.
 */
public final class MessagingScreenFactory implements Factory<MessagingViewModelFactory> {
  public final MessagingScreenViewModelFactory viewModelFactory;

  public final g3.a_2 entryPointHandlerProvider;

  public final g3.a_2 analyticsProcessorProvider;

  public final g3.a_2 savedStateOwnerProvider;

  public final g3.a_2 bundleProvider;

  public MessagingScreenFactory(
      MessagingScreenViewModelFactory viewModelFactory,
      g3.a_2<MessagingEntryPointHandler> entryPointHandlerProvider,
      g3.a_2<AnalyticsProcessor> analyticsProcessorProvider,
      g3.a_2<androidx.savedstate.e_2> savedStateOwnerProvider,
      g3.a_2<Bundle> bundleProvider) {
    this.viewModelFactory = viewModelFactory;
    this.entryPointHandlerProvider = entryPointHandlerProvider;
    this.analyticsProcessorProvider = analyticsProcessorProvider;
    this.savedStateOwnerProvider = savedStateOwnerProvider;
    this.bundleProvider = bundleProvider;
  }

  @Override
  public MessagingViewModelFactory get() {
    // Each get() reads all four providers again, so a new factory is built on every call from the
    // current values.
    return newInstance(viewModelFactory, (MessagingEntryPointHandler) entryPointHandlerProvider.get(), (AnalyticsProcessor) analyticsProcessorProvider.get(), (androidx.savedstate.e_2) savedStateOwnerProvider.get(), (Bundle) bundleProvider.get());
  }

  public static MessagingViewModelFactory newInstance(
      MessagingScreenViewModelFactory factory, MessagingEntryPointHandler entryPointHandler,
      AnalyticsProcessor analyticsProcessor, androidx.savedstate.e_2 savedStateOwner,
      Bundle bundle) {
    // A null from viewModelFactory.create fails here with NullPointerException. The argument order
    // must match that create method.
    return Preconditions.checkNotNullFromProvides(factory.create(entryPointHandler, analyticsProcessor, savedStateOwner, bundle));
  }
}
