/*
 * Assembles an ExecuteLifeCycleObserver from five providers: an Android Context, the application
 * state repository, partner data and two Lifecycle objects. get resolves all five in constructor
 * order and passes them to newInstance, which builds a new observer each time. The two Lifecycle
 * providers share a type, so only their position tells them apart.
 */
package com.raltetia.roktsdk;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExecuteLifeCycleObserver_Factory implements Factory<ExecuteLifeCycleObserver> {
    private final Provider<Context> contextProvider;
    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;
    private final Provider<PartnerDataInfo> partnerInfoProvider;
    /**
     * Both this and lifecycleProvider yield Lifecycle; swapping them in the constructor call still
     * compiles but hands the observer the other one as its process lifecycle.
     */
    private final Provider<Lifecycle> processLifecycleProvider;
    private final Provider<Lifecycle> lifecycleProvider;

    public ExecuteLifeCycleObserver_Factory(Provider<Context> contextProvider, Provider<ApplicationStateRepository> applicationStateRepositoryProvider, Provider<PartnerDataInfo> partnerInfoProvider, Provider<Lifecycle> processLifecycleProvider, Provider<Lifecycle> lifecycleProvider) {
        this.contextProvider = contextProvider;
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
        this.partnerInfoProvider = partnerInfoProvider;
        this.processLifecycleProvider = processLifecycleProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static ExecuteLifeCycleObserver_Factory create(Provider<Context> contextProvider, Provider<ApplicationStateRepository> applicationStateRepositoryProvider, Provider<PartnerDataInfo> partnerInfoProvider, Provider<Lifecycle> processLifecycleProvider, Provider<Lifecycle> lifecycleProvider) {
        return new ExecuteLifeCycleObserver_Factory(contextProvider, applicationStateRepositoryProvider, partnerInfoProvider, processLifecycleProvider, lifecycleProvider);
    }

    public static ExecuteLifeCycleObserver newInstance(Context context, ApplicationStateRepository applicationStateRepository, PartnerDataInfo partnerDataInfo, Lifecycle processLifecycle, Lifecycle lifecycle) {
        return new ExecuteLifeCycleObserver(context, applicationStateRepository, partnerDataInfo, processLifecycle, lifecycle);
    }

    @Override
    public ExecuteLifeCycleObserver get() {
        // Providers are queried left to right; if one throws, no observer is built and the
        // providers after it are not queried.
        return newInstance(this.contextProvider.get(), this.applicationStateRepositoryProvider.get(), this.partnerInfoProvider.get(), this.processLifecycleProvider.get(), this.lifecycleProvider.get());
    }
}
