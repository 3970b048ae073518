package com.raltetia.roktsdk;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an ExecuteLifeCycleObserver from five dependencies, two of which share the Lifecycle
 * type.
 */
public final class ExecuteLifeCycleObserver_Factory implements Factory<ExecuteLifeCycleObserver> {
    private final Provider<Context> contextProvider;
    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;
    private final Provider<PartnerDataInfo> partnerInfoProvider;
    private final Provider<Lifecycle> processLifecycleProvider;
    private final Provider<Lifecycle> lifecycleProvider;

    /**
     * The fourth and fifth arguments are both Lifecycle providers. Swapping them still compiles,
     * so only their position keeps the process lifecycle apart from the other one.
     */
    public ExecuteLifeCycleObserver_Factory(Provider<Context> serviceProvider, Provider<ApplicationStateRepository> serviceProvider2, Provider<PartnerDataInfo> serviceProvider3, Provider<Lifecycle> serviceProvider4, Provider<Lifecycle> serviceProvider5) {
        this.contextProvider = serviceProvider;
        this.applicationStateRepositoryProvider = serviceProvider2;
        this.partnerInfoProvider = serviceProvider3;
        this.processLifecycleProvider = serviceProvider4;
        this.lifecycleProvider = serviceProvider5;
    }

    public static ExecuteLifeCycleObserver_Factory create(Provider<Context> serviceProvider, Provider<ApplicationStateRepository> serviceProvider2, Provider<PartnerDataInfo> serviceProvider3, Provider<Lifecycle> serviceProvider4, Provider<Lifecycle> serviceProvider5) {
        return new ExecuteLifeCycleObserver_Factory(serviceProvider, serviceProvider2, serviceProvider3, serviceProvider4, serviceProvider5);
    }

    public static ExecuteLifeCycleObserver newInstance(Context context, ApplicationStateRepository applicationStateRepository, PartnerDataInfo partnerDataInfo, Lifecycle lifecycle, Lifecycle lifecycle2) {
        return new ExecuteLifeCycleObserver(context, applicationStateRepository, partnerDataInfo, lifecycle, lifecycle2);
    }

    @Override
    public ExecuteLifeCycleObserver get() {
        return newInstance(this.contextProvider.get(), this.applicationStateRepositoryProvider.get(), this.partnerInfoProvider.get(), this.processLifecycleProvider.get(), this.lifecycleProvider.get());
    }
}
