/*
 * Builds ActivityLifeCycleObserver instances from an ApplicationStateRepository provider; get
 * pulls the repository and hands it to newInstance, which calls the constructor.
 */
package com.raltetia.roktsdk;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLifeCycleObserver_Factory implements Factory<ActivityLifeCycleObserver> {
    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

    public ActivityLifeCycleObserver_Factory(Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static ActivityLifeCycleObserver_Factory create(Provider<ApplicationStateRepository> applicationStateRepositoryProvider) {
        return new ActivityLifeCycleObserver_Factory(applicationStateRepositoryProvider);
    }

    public static ActivityLifeCycleObserver newInstance(ApplicationStateRepository applicationStateRepository) {
        return new ActivityLifeCycleObserver(applicationStateRepository);
    }

    @Override
    public ActivityLifeCycleObserver get() {
        // Each call asks the provider again and constructs a new observer, so this factory never
        // reuses an instance.
        return newInstance(this.applicationStateRepositoryProvider.get());
    }
}
