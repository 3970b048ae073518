/*
 * Dagger factory for RoktEventRepositoryImpl, built from a CoroutineScope, a CoroutineDispatcher,
 * a RoktNetworkDataSource, a DiagnosticRepository, a NetworkModelMapper and a SessionStore. The
 * constructor stores one provider per dependency and create forwards to it. get resolves every
 * provider and calls newInstance, which returns a new repository on each call.
 */
package com.raltetia.data.impl.repository;

import com.raltetia.data.api.DiagnosticRepository;

import com.raltetia.data.impl.repository.mapper.NetworkModelMapper;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RoktEventRepositoryImplFactory implements dagger.internal.Factory<RoktEventRepositoryImpl> {
    /**
     * The provider fields are raw, so each value is cast to its type in get; the constructor's
     * generic parameters are the only place the types are stated.
     */
    public final javax.inject.Provider scopeProvider;

    public final javax.inject.Provider dispatcherProvider;

    public final javax.inject.Provider networkProvider;

    public final javax.inject.Provider diagnosticRepositoryProvider;

    public final javax.inject.Provider mapperProvider;

    /**
     * Supplies the SessionStore passed to newInstance as sessionStore.
     */
    public final javax.inject.Provider calculatorProvider;

    public RoktEventRepositoryImplFactory(
            javax.inject.Provider<CoroutineScope> scopeProvider,
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
            javax.inject.Provider<RoktNetworkDataSource> networkProvider,
            javax.inject.Provider<DiagnosticRepository> diagnosticRepositoryProvider,
            javax.inject.Provider<NetworkModelMapper> mapperProvider,
            javax.inject.Provider<SessionStore> calculatorProvider
    ) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.networkProvider = networkProvider;
        this.diagnosticRepositoryProvider = diagnosticRepositoryProvider;
        this.mapperProvider = mapperProvider;
        this.calculatorProvider = calculatorProvider;
    }

    /**
     * The parameter order here must match the constructor, since all six are raw Provider values
     * and a swap would compile but fail at a cast in get.
     */
    public static RoktEventRepositoryImplFactory create(
            javax.inject.Provider scopeProvider,
            javax.inject.Provider dispatcherProvider,
            javax.inject.Provider networkProvider,
            javax.inject.Provider diagnosticRepositoryProvider,
            javax.inject.Provider mapperProvider,
            javax.inject.Provider calculatorProvider
    ) {
        return new RoktEventRepositoryImplFactory(
                scopeProvider,
                dispatcherProvider,
                networkProvider,
                diagnosticRepositoryProvider,
                mapperProvider,
                calculatorProvider
        );
    }

    /**
     * Constructs the repository from resolved values in the same order as the fields: scope,
     * ioDispatcher, networkDataSource, diagnosticRepository, domainMapper, sessionStore.
     */
    public static RoktEventRepositoryImpl newInstance(
            CoroutineScope scope,
            CoroutineDispatcher ioDispatcher,
            RoktNetworkDataSource networkDataSource,
            DiagnosticRepository diagnosticRepository,
            NetworkModelMapper domainMapper,
            SessionStore sessionStore
    ) {
        return new RoktEventRepositoryImpl(
                scope,
                ioDispatcher,
                networkDataSource,
                diagnosticRepository,
                domainMapper,
                sessionStore
        );
    }

    @Override
    public RoktEventRepositoryImpl get() {
        // Java evaluates these arguments left to right, so the providers are queried in field
        // order, scopeProvider first.
        return newInstance(
                (CoroutineScope) this.scopeProvider.get(),
                (CoroutineDispatcher) this.dispatcherProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get(),
                (DiagnosticRepository) this.diagnosticRepositoryProvider.get(),
                (NetworkModelMapper) this.mapperProvider.get(),
                (SessionStore) this.calculatorProvider.get()
        );
    }
}
