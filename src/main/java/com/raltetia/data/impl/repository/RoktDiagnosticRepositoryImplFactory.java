/*
 * Dagger factory for RoktDiagnosticRepositoryImpl: it stores providers for a CoroutineDispatcher,
 * a RoktNetworkDataSource, a NetworkModelMapper and a SessionStore. get resolves them left to
 * right and passes them to newInstance, which constructs a new repository each time.
 */
package com.raltetia.data.impl.repository;

import com.raltetia.data.impl.repository.mapper.NetworkModelMapper;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RoktDiagnosticRepositoryImplFactory implements dagger.internal.Factory<RoktDiagnosticRepositoryImpl> {
    public final javax.inject.Provider dispatcherProvider;

    public final javax.inject.Provider networkProvider;

    public final javax.inject.Provider mapperProvider;

    /**
     * Supplies the SessionStore that newInstance receives as sessionStore, the last constructor
     * argument.
     */
    public final javax.inject.Provider calculatorProvider;

    public RoktDiagnosticRepositoryImplFactory(
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
            javax.inject.Provider<RoktNetworkDataSource> networkProvider,
            javax.inject.Provider<NetworkModelMapper> mapperProvider,
            javax.inject.Provider<SessionStore> calculatorProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.networkProvider = networkProvider;
        this.mapperProvider = mapperProvider;
        this.calculatorProvider = calculatorProvider;
    }

    /**
     * Accepts raw providers, so a provider of the wrong type surfaces only as a ClassCastException
     * when get casts its value.
     */
    public static RoktDiagnosticRepositoryImplFactory create(
            javax.inject.Provider dispatcherProvider,
            javax.inject.Provider networkProvider,
            javax.inject.Provider mapperProvider,
            javax.inject.Provider calculatorProvider
    ) {
        return new RoktDiagnosticRepositoryImplFactory(
                dispatcherProvider,
                networkProvider,
                mapperProvider,
                calculatorProvider
        );
    }

    /**
     * Builds the repository straight from already resolved values; get is this call made after
     * resolving each provider.
     */
    public static RoktDiagnosticRepositoryImpl newInstance(
            CoroutineDispatcher ioDispatcher,
            RoktNetworkDataSource roktNetworkDataSource,
            NetworkModelMapper domainMapper,
            SessionStore sessionStore
    ) {
        return new RoktDiagnosticRepositoryImpl(ioDispatcher, roktNetworkDataSource, domainMapper, sessionStore);
    }

    @Override
    public RoktDiagnosticRepositoryImpl get() {
        // Java evaluates arguments left to right, so the providers are queried in field order:
        // dispatcher, network, mapper, then calculatorProvider.
        return newInstance(
                (CoroutineDispatcher) this.dispatcherProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get(),
                (NetworkModelMapper) this.mapperProvider.get(),
                (SessionStore) this.calculatorProvider.get()
        );
    }
}
