/*
 * Dagger factory for RoktLayoutRepositoryImpl, which depends on a CoroutineDispatcher, a
 * RoktNetworkDataSource, a NetworkModelMapper, a SessionStore and a TimingsRepository. The
 * constructor stores one provider for each and create forwards to the constructor. get resolves
 * all five in that order and calls newInstance, so every get call produces a new repository.
 */
package com.raltetia.data.impl.repository;

import com.raltetia.data.api.TimingsRepository;

import com.raltetia.data.impl.repository.mapper.NetworkModelMapper;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RoktLayoutRepositoryImplFactory implements dagger.internal.Factory<RoktLayoutRepositoryImpl> {
    public final javax.inject.Provider dispatcherProvider;

    public final javax.inject.Provider networkProvider;

    public final javax.inject.Provider mapperProvider;

    /**
     * Supplies the SessionStore handed to newInstance as sessionStore.
     */
    public final javax.inject.Provider calculatorProvider;

    /**
     * Supplies the TimingsRepository dependency, which get resolves last.
     */
    public final javax.inject.Provider timingsRepositoryProvider;

    public RoktLayoutRepositoryImplFactory(
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
            javax.inject.Provider<RoktNetworkDataSource> networkProvider,
            javax.inject.Provider<NetworkModelMapper> mapperProvider,
            javax.inject.Provider<SessionStore> calculatorProvider,
            javax.inject.Provider<TimingsRepository> timingsRepositoryProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.networkProvider = networkProvider;
        this.mapperProvider = mapperProvider;
        this.calculatorProvider = calculatorProvider;
        this.timingsRepositoryProvider = timingsRepositoryProvider;
    }

    /**
     * All five parameters are raw providers, so their order must match the constructor; a mismatch
     * compiles but fails with ClassCastException in get.
     */
    public static RoktLayoutRepositoryImplFactory create(
            javax.inject.Provider dispatcherProvider,
            javax.inject.Provider networkProvider,
            javax.inject.Provider mapperProvider,
            javax.inject.Provider calculatorProvider,
            javax.inject.Provider timingsRepositoryProvider
    ) {
        return new RoktLayoutRepositoryImplFactory(
                dispatcherProvider,
                networkProvider,
                mapperProvider,
                calculatorProvider,
                timingsRepositoryProvider
        );
    }

    /**
     * Builds the repository from resolved values without touching any provider; the argument order
     * mirrors the fields, so direct callers must keep it.
     */
    public static RoktLayoutRepositoryImpl newInstance(
            CoroutineDispatcher ioDispatcher,
            RoktNetworkDataSource datasource,
            NetworkModelMapper domainMapper,
            SessionStore sessionStore,
            TimingsRepository timingsRepository
    ) {
        return new RoktLayoutRepositoryImpl(ioDispatcher, datasource, domainMapper, sessionStore, timingsRepository);
    }

    @Override
    public RoktLayoutRepositoryImpl get() {
        // Each provider is queried once per call, left to right.
        return newInstance(
                (CoroutineDispatcher) this.dispatcherProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get(),
                (NetworkModelMapper) this.mapperProvider.get(),
                (SessionStore) this.calculatorProvider.get(),
                (TimingsRepository) this.timingsRepositoryProvider.get()
        );
    }
}
