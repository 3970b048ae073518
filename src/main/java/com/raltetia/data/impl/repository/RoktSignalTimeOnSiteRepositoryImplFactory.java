/*
 * Dagger factory for RoktSignalTimeOnSiteRepositoryImpl, built from a CoroutineScope, a
 * CoroutineDispatcher, an EventRepository, a ResumeRegistry and an SdkConfig. The constructor
 * stores a provider for each and create forwards to it. get resolves them in that order and hands
 * them to newInstance, which constructs a new repository per call.
 */
package com.raltetia.data.impl.repository;

import callbacks.ResumeRegistry;

import com.raltetia.core.models.SdkConfig;

import com.raltetia.data.api.EventRepository;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RoktSignalTimeOnSiteRepositoryImplFactory
        implements dagger.internal.Factory<RoktSignalTimeOnSiteRepositoryImpl> {
    /**
     * All provider fields are raw, so get casts every resolved value to the type the constructor
     * declared.
     */
    public final javax.inject.Provider scopeProvider;

    public final javax.inject.Provider dispatcherProvider;

    public final javax.inject.Provider eventRepositoryProvider;

    /**
     * Supplies the ResumeRegistry that newInstance receives as lifeCycleObserver.
     */
    public final javax.inject.Provider fontRepositoryProvider;

    /**
     * Supplies the SdkConfig passed on as roktSdkConfig, the last argument.
     */
    public final javax.inject.Provider configProvider;

    public RoktSignalTimeOnSiteRepositoryImplFactory(
            javax.inject.Provider<CoroutineScope> scopeProvider,
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
            javax.inject.Provider<EventRepository> eventRepositoryProvider,
            javax.inject.Provider<ResumeRegistry> fontRepositoryProvider,
            javax.inject.Provider<SdkConfig> configProvider
    ) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.eventRepositoryProvider = eventRepositoryProvider;
        this.fontRepositoryProvider = fontRepositoryProvider;
        this.configProvider = configProvider;
    }

    /**
     * The raw providers here must follow constructor order; a swapped pair compiles and only fails
     * at a cast when get runs.
     */
    public static RoktSignalTimeOnSiteRepositoryImplFactory create(
            javax.inject.Provider scopeProvider,
            javax.inject.Provider dispatcherProvider,
            javax.inject.Provider eventRepositoryProvider,
            javax.inject.Provider fontRepositoryProvider,
            javax.inject.Provider configProvider
    ) {
        return new RoktSignalTimeOnSiteRepositoryImplFactory(
                scopeProvider,
                dispatcherProvider,
                eventRepositoryProvider,
                fontRepositoryProvider,
                configProvider
        );
    }

    /**
     * Builds the repository straight from resolved values, in field order: scope, dispatcher,
     * event repository, ResumeRegistry, config.
     */
    public static RoktSignalTimeOnSiteRepositoryImpl newInstance(
            CoroutineScope coroutineScope,
            CoroutineDispatcher ioDispatcher,
            EventRepository eventRepository,
            ResumeRegistry lifeCycleObserver,
            SdkConfig roktSdkConfig
    ) {
        return new RoktSignalTimeOnSiteRepositoryImpl(
                coroutineScope,
                ioDispatcher,
                eventRepository,
                lifeCycleObserver,
                roktSdkConfig
        );
    }

    @Override
    public RoktSignalTimeOnSiteRepositoryImpl get() {
        // Java evaluates these arguments left to right, so scopeProvider is queried first and
        // configProvider last.
        return newInstance(
                (CoroutineScope) this.scopeProvider.get(),
                (CoroutineDispatcher) this.dispatcherProvider.get(),
                (EventRepository) this.eventRepositoryProvider.get(),
                (ResumeRegistry) this.fontRepositoryProvider.get(),
                (SdkConfig) this.configProvider.get()
        );
    }
}
