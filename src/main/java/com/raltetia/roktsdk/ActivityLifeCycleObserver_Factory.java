package com.raltetia.roktsdk;

import dagger.internal.Factory;

import providers.ServiceProvider;

/**
 * Builds an ActivityLifeCycleObserver from its single repository dependency.
 */
public final class ActivityLifeCycleObserver_Factory implements Factory<ActivityLifeCycleObserver> {
    private final ServiceProvider<ApplicationStateRepository> applicationStateRepositoryProvider;

    public ActivityLifeCycleObserver_Factory(ServiceProvider<ApplicationStateRepository> serviceProvider) {
        this.applicationStateRepositoryProvider = serviceProvider;
    }

    public static ActivityLifeCycleObserver_Factory create(ServiceProvider<ApplicationStateRepository> serviceProvider) {
        return new ActivityLifeCycleObserver_Factory(serviceProvider);
    }

    public static ActivityLifeCycleObserver newInstance(ApplicationStateRepository applicationStateRepository) {
        return new ActivityLifeCycleObserver(applicationStateRepository);
    }

    @Override
    public ActivityLifeCycleObserver get() {
        return newInstance(this.applicationStateRepositoryProvider.get());
    }
}
