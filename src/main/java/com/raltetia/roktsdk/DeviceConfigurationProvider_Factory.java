/*
 * Builds DeviceConfigurationProvider objects around an ApplicationStateRepository; each one gets
 * whatever repository the provider returns at the moment get runs.
 */
package com.raltetia.roktsdk;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceConfigurationProvider_Factory implements Factory<DeviceConfigurationProvider> {
    /**
     * Read only inside get, so the repository is resolved lazily, at each construction rather than
     * when the factory is built.
     */
    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

    public DeviceConfigurationProvider_Factory(Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
    }

    public static DeviceConfigurationProvider_Factory create(Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
        return new DeviceConfigurationProvider_Factory(applicationStateRepositoryProvider);
    }

    /**
     * Lets callers that already hold a repository build the object without any Provider.
     */
    public static DeviceConfigurationProvider newInstance(ApplicationStateRepository applicationStateRepository) {
        return new DeviceConfigurationProvider(applicationStateRepository);
    }

    @Override
    public DeviceConfigurationProvider get() {
        return newInstance(this.applicationStateRepositoryProvider.get());
    }
}
