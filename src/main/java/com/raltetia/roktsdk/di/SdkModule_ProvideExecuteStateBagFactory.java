/*
 * Supplies an ExecuteStateBag to a Dagger graph. Each get call asks both providers for fresh
 * values, repository first and then the execute id, and passes them to
 * SdkModule.Companion.provideExecuteStateBag. The static create and provideExecuteStateBag methods
 * let generated component code build the factory or the bag without an instance.
 */
package com.raltetia.roktsdk.di;

import com.raltetia.roktsdk.ApplicationStateRepository;
import com.raltetia.roktsdk.ExecuteStateBag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkModule_ProvideExecuteStateBagFactory implements Factory<ExecuteStateBag> {
  private final SdkModule module;

  private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

  private final Provider<String> executeIdProvider;

  public SdkModule_ProvideExecuteStateBagFactory(SdkModule module,
      Provider<ApplicationStateRepository> applicationStateRepositoryProvider,
      Provider<String> executeIdProvider) {
    this.module = module;
    this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
    this.executeIdProvider = executeIdProvider;
  }

  @Override
  public ExecuteStateBag get() {
    return provideExecuteStateBag(module, applicationStateRepositoryProvider.get(), executeIdProvider.get());
  }

  public static SdkModule_ProvideExecuteStateBagFactory create(SdkModule module,
      Provider<ApplicationStateRepository> applicationStateRepositoryProvider,
      Provider<String> executeIdProvider) {
    return new SdkModule_ProvideExecuteStateBagFactory(module, applicationStateRepositoryProvider, executeIdProvider);
  }

  /**
   * The SdkModule instance parameter is accepted but not read; the bag comes from the companion
   * object.
   */
  public static ExecuteStateBag provideExecuteStateBag(SdkModule instance,
      ApplicationStateRepository applicationStateRepository, String executeId) {
    // checkNotNullFromProvides throws a NullPointerException if the companion returns null, so a
    // missing bag fails here rather than later where it is used.
    return Preconditions.checkNotNullFromProvides(SdkModule.Companion.provideExecuteStateBag(applicationStateRepository, executeId));
  }
}
