/*
 * Creates a widget's PlacementStateBag by passing the application state repository to
 * WidgetModule.provideExecuteStateBag. The repository is taken from its provider only when get()
 * runs, not when the factory is created. A null bag from the module makes the static helper throw.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetModule_ProvideExecuteStateBagFactory implements Factory<PlacementStateBag> {
  private final WidgetModule module;

  private final javax.inject.Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

  public WidgetModule_ProvideExecuteStateBagFactory(WidgetModule module,
      javax.inject.Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
    this.module = module;
    this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
  }

  @Override
  public PlacementStateBag get() {
    // Resolves the repository and calls the module on each invocation. One bag is shared only when
    // the caller memoizes this factory, as the widget component does.
    return provideExecuteStateBag(module, applicationStateRepositoryProvider.get());
  }

  public static WidgetModule_ProvideExecuteStateBagFactory create(WidgetModule module,
      javax.inject.Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
    return new WidgetModule_ProvideExecuteStateBagFactory(module, applicationStateRepositoryProvider);
  }

  public static PlacementStateBag provideExecuteStateBag(WidgetModule instance,
      ApplicationStateRepository applicationStateRepository) {
    // The static form lets a caller that already holds a repository build the bag without a
    // factory instance.
    return Preconditions.checkNotNullFromProvides(instance.provideExecuteStateBag(applicationStateRepository));
  }
}
