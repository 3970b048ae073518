package com.raltetia.data.impl.repository;

import com.raltetia.data.impl.repository.mapper.NetworkModelMapper;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.J_2;

/**
 * Dagger factory; each get() builds a new RoktDiagnosticRepositoryImpl from freshly resolved
 * dependencies.
 */
public final class RoktDiagnosticRepositoryImplFactory implements dagger.internal.Factory<RoktDiagnosticRepositoryImpl> {
    public final provider.ServiceProvider dispatcherProvider;

    public final provider.ServiceProvider networkProvider;

    public final provider.ServiceProvider mapperProvider;

    /**
     * Supplies the SessionStore passed on as sessionStore.
     */
    public final provider.ServiceProvider calculatorProvider;

    public RoktDiagnosticRepositoryImplFactory(
            provider.ServiceProvider<J_2> dispatcherProvider,
            provider.ServiceProvider<RoktNetworkDataSource> networkProvider,
            provider.ServiceProvider<NetworkModelMapper> mapperProvider,
            provider.ServiceProvider<SessionStore> calculatorProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.networkProvider = networkProvider;
        this.mapperProvider = mapperProvider;
        this.calculatorProvider = calculatorProvider;
    }

    public static RoktDiagnosticRepositoryImplFactory create(
            provider.ServiceProvider dispatcherProvider,
            provider.ServiceProvider networkProvider,
            provider.ServiceProvider mapperProvider,
            provider.ServiceProvider calculatorProvider
    ) {
        // Providers are raw, so swapping two here compiles and surfaces only as a
        // ClassCastException in get().
        return new RoktDiagnosticRepositoryImplFactory(
                dispatcherProvider,
                networkProvider,
                mapperProvider,
                calculatorProvider
        );
    }

    public static RoktDiagnosticRepositoryImpl newInstance(
            J_2 ioDispatcher,
            RoktNetworkDataSource roktNetworkDataSource,
            NetworkModelMapper domainMapper,
            SessionStore sessionStore
    ) {
        // Lets callers build the repository directly, without going through the providers.
        return new RoktDiagnosticRepositoryImpl(ioDispatcher, roktNetworkDataSource, domainMapper, sessionStore);
    }

    @Override
    public RoktDiagnosticRepositoryImpl get() {
        // Order must match the constructor: dispatcher, network source, mapper, then session
        // store.
        return newInstance(
                (J_2) this.dispatcherProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get(),
                (NetworkModelMapper) this.mapperProvider.get(),
                (SessionStore) this.calculatorProvider.get()
        );
    }
}
