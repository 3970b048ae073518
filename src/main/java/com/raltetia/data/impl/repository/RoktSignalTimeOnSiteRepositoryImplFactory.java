package com.raltetia.data.impl.repository;

import callbacks.ResumeRegistry;

import com.raltetia.core.models.SdkConfig;

import com.raltetia.data.api.EventRepository;

import kotlinx.coroutines.J_2;
import kotlinx.coroutines.O_2;

/**
 * Dagger factory; every get() creates a new RoktSignalTimeOnSiteRepositoryImpl with freshly
 * resolved dependencies.
 */
public final class RoktSignalTimeOnSiteRepositoryImplFactory
        implements dagger.internal.Factory<RoktSignalTimeOnSiteRepositoryImpl> {
    public final provider.ServiceProvider scopeProvider;

    public final provider.ServiceProvider dispatcherProvider;

    public final provider.ServiceProvider eventRepositoryProvider;

    /**
     * Supplies the ResumeRegistry that the repository receives as lifeCycleObserver.
     */
    public final provider.ServiceProvider fontRepositoryProvider;

    public final provider.ServiceProvider configProvider;

    public RoktSignalTimeOnSiteRepositoryImplFactory(
            provider.ServiceProvider<O_2> scopeProvider,
            provider.ServiceProvider<J_2> dispatcherProvider,
            provider.ServiceProvider<EventRepository> eventRepositoryProvider,
            provider.ServiceProvider<ResumeRegistry> fontRepositoryProvider,
            provider.ServiceProvider<SdkConfig> configProvider
    ) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.eventRepositoryProvider = eventRepositoryProvider;
        this.fontRepositoryProvider = fontRepositoryProvider;
        this.configProvider = configProvider;
    }

    public static RoktSignalTimeOnSiteRepositoryImplFactory create(
            provider.ServiceProvider scopeProvider,
            provider.ServiceProvider dispatcherProvider,
            provider.ServiceProvider eventRepositoryProvider,
            provider.ServiceProvider fontRepositoryProvider,
            provider.ServiceProvider configProvider
    ) {
        // Raw types let providers be passed in the wrong order; the error appears only as a
        // ClassCastException in get().
        return new RoktSignalTimeOnSiteRepositoryImplFactory(
                scopeProvider,
                dispatcherProvider,
                eventRepositoryProvider,
                fontRepositoryProvider,
                configProvider
        );
    }

    /**
     * Typed parameters, so a misordered direct call to this method fails to compile rather than at
     * runtime.
     */
    public static RoktSignalTimeOnSiteRepositoryImpl newInstance(
            O_2 coroutineScope,
            J_2 ioDispatcher,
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
        // Resolution runs left to right; a provider that throws prevents the later ones from being
        // called.
        return newInstance(
                (O_2) this.scopeProvider.get(),
                (J_2) this.dispatcherProvider.get(),
                (EventRepository) this.eventRepositoryProvider.get(),
                (ResumeRegistry) this.fontRepositoryProvider.get(),
                (SdkConfig) this.configProvider.get()
        );
    }
}
