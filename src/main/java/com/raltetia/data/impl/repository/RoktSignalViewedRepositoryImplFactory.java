/*
 * Dagger factory for RoktSignalViewedRepositoryImpl, which needs only a CoroutineDispatcher and an
 * EventRepository: get resolves both providers, dispatcher first, and newInstance constructs a new
 * repository from them on each call.
 */
package com.raltetia.data.impl.repository;

import com.raltetia.data.api.EventRepository;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RoktSignalViewedRepositoryImplFactory
        implements dagger.internal.Factory<RoktSignalViewedRepositoryImpl> {
    public final javax.inject.Provider dispatcherProvider;

    public final javax.inject.Provider eventRepositoryProvider;

    public RoktSignalViewedRepositoryImplFactory(
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
            javax.inject.Provider<EventRepository> eventRepositoryProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.eventRepositoryProvider = eventRepositoryProvider;
    }

    /**
     * Both parameters are raw providers, so swapping them compiles but fails at a cast in get.
     */
    public static RoktSignalViewedRepositoryImplFactory create(
            javax.inject.Provider dispatcherProvider,
            javax.inject.Provider eventRepositoryProvider
    ) {
        return new RoktSignalViewedRepositoryImplFactory(dispatcherProvider, eventRepositoryProvider);
    }

    /**
     * Direct callers pass the dispatcher, received as ioDispatcher, before the EventRepository.
     */
    public static RoktSignalViewedRepositoryImpl newInstance(
            CoroutineDispatcher ioDispatcher,
            EventRepository eventRepository
    ) {
        return new RoktSignalViewedRepositoryImpl(ioDispatcher, eventRepository);
    }

    @Override
    public RoktSignalViewedRepositoryImpl get() {
        return newInstance(
                (CoroutineDispatcher) this.dispatcherProvider.get(),
                (EventRepository) this.eventRepositoryProvider.get()
        );
    }
}
