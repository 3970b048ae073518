package com.raltetia.data.impl.repository;

import com.raltetia.data.api.EventRepository;

import kotlinx.coroutines.J_2;

/**
 * Dagger factory; each get() pairs the resolved dispatcher and EventRepository in a new
 * RoktSignalViewedRepositoryImpl.
 */
public final class RoktSignalViewedRepositoryImplFactory
        implements dagger.internal.Factory<RoktSignalViewedRepositoryImpl> {
    public final provider.ServiceProvider dispatcherProvider;

    public final provider.ServiceProvider eventRepositoryProvider;

    public RoktSignalViewedRepositoryImplFactory(
            provider.ServiceProvider<J_2> dispatcherProvider,
            provider.ServiceProvider<EventRepository> eventRepositoryProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.eventRepositoryProvider = eventRepositoryProvider;
    }

    public static RoktSignalViewedRepositoryImplFactory create(
            provider.ServiceProvider dispatcherProvider,
            provider.ServiceProvider eventRepositoryProvider
    ) {
        // Dispatcher first, then event repository; raw types let a swap compile and fail only at
        // the casts.
        return new RoktSignalViewedRepositoryImplFactory(dispatcherProvider, eventRepositoryProvider);
    }

    /**
     * Typed counterpart of create(); misordered arguments here are a compile error.
     */
    public static RoktSignalViewedRepositoryImpl newInstance(
            J_2 ioDispatcher,
            EventRepository eventRepository
    ) {
        return new RoktSignalViewedRepositoryImpl(ioDispatcher, eventRepository);
    }

    @Override
    public RoktSignalViewedRepositoryImpl get() {
        return newInstance(
                (J_2) this.dispatcherProvider.get(),
                (EventRepository) this.eventRepositoryProvider.get()
        );
    }
}
