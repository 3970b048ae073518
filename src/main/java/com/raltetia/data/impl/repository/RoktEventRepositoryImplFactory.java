package com.raltetia.data.impl.repository;

import com.raltetia.data.api.DiagnosticRepository;

import com.raltetia.data.impl.repository.mapper.NetworkModelMapper;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.J_2;
import kotlinx.coroutines.O_2;

/**
 * Dagger factory; every get() creates a new RoktEventRepositoryImpl with all six providers
 * resolved again.
 */
public final class RoktEventRepositoryImplFactory implements dagger.internal.Factory<RoktEventRepositoryImpl> {
    public final provider.ServiceProvider scopeProvider;

    public final provider.ServiceProvider dispatcherProvider;

    public final provider.ServiceProvider networkProvider;

    public final provider.ServiceProvider diagnosticRepositoryProvider;

    public final provider.ServiceProvider mapperProvider;

    /**
     * Supplies the SessionStore handed to the repository as sessionStore.
     */
    public final provider.ServiceProvider calculatorProvider;

    public RoktEventRepositoryImplFactory(
            provider.ServiceProvider<O_2> scopeProvider,
            provider.ServiceProvider<J_2> dispatcherProvider,
            provider.ServiceProvider<RoktNetworkDataSource> networkProvider,
            provider.ServiceProvider<DiagnosticRepository> diagnosticRepositoryProvider,
            provider.ServiceProvider<NetworkModelMapper> mapperProvider,
            provider.ServiceProvider<SessionStore> calculatorProvider
    ) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.networkProvider = networkProvider;
        this.diagnosticRepositoryProvider = diagnosticRepositoryProvider;
        this.mapperProvider = mapperProvider;
        this.calculatorProvider = calculatorProvider;
    }

    public static RoktEventRepositoryImplFactory create(
            provider.ServiceProvider scopeProvider,
            provider.ServiceProvider dispatcherProvider,
            provider.ServiceProvider networkProvider,
            provider.ServiceProvider diagnosticRepositoryProvider,
            provider.ServiceProvider mapperProvider,
            provider.ServiceProvider calculatorProvider
    ) {
        // Raw provider types let a misordered call compile; the mismatch only shows as a
        // ClassCastException in get().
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
     * Typed parameters here, unlike create(), so a misordered direct call fails to compile.
     */
    public static RoktEventRepositoryImpl newInstance(
            O_2 scope,
            J_2 ioDispatcher,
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
        // Arguments are resolved left to right; if one provider throws, the later ones are never
        // called.
        return newInstance(
                (O_2) this.scopeProvider.get(),
                (J_2) this.dispatcherProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get(),
                (DiagnosticRepository) this.diagnosticRepositoryProvider.get(),
                (NetworkModelMapper) this.mapperProvider.get(),
                (SessionStore) this.calculatorProvider.get()
        );
    }
}
