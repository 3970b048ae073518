package com.raltetia.data.impl.repository;

import com.raltetia.data.api.TimingsRepository;

import com.raltetia.data.impl.repository.mapper.NetworkModelMapper;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.J_2;

/**
 * Dagger factory; each get() builds a new RoktLayoutRepositoryImpl, resolving all five providers
 * again.
 */
public final class RoktLayoutRepositoryImplFactory implements dagger.internal.Factory<RoktLayoutRepositoryImpl> {
    public final provider.ServiceProvider dispatcherProvider;

    public final provider.ServiceProvider networkProvider;

    public final provider.ServiceProvider mapperProvider;

    /**
     * Supplies the SessionStore passed on as sessionStore.
     */
    public final provider.ServiceProvider calculatorProvider;

    /**
     * The TimingsRepository comes from its own provider; whether it is shared with other
     * repositories depends on the binding.
     */
    public final provider.ServiceProvider timingsRepositoryProvider;

    public RoktLayoutRepositoryImplFactory(
            provider.ServiceProvider<J_2> dispatcherProvider,
            provider.ServiceProvider<RoktNetworkDataSource> networkProvider,
            provider.ServiceProvider<NetworkModelMapper> mapperProvider,
            provider.ServiceProvider<SessionStore> calculatorProvider,
            provider.ServiceProvider<TimingsRepository> timingsRepositoryProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.networkProvider = networkProvider;
        this.mapperProvider = mapperProvider;
        this.calculatorProvider = calculatorProvider;
        this.timingsRepositoryProvider = timingsRepositoryProvider;
    }

    public static RoktLayoutRepositoryImplFactory create(
            provider.ServiceProvider dispatcherProvider,
            provider.ServiceProvider networkProvider,
            provider.ServiceProvider mapperProvider,
            provider.ServiceProvider calculatorProvider,
            provider.ServiceProvider timingsRepositoryProvider
    ) {
        // Raw provider types let a wrong order compile; the error shows up only as a
        // ClassCastException in get().
        return new RoktLayoutRepositoryImplFactory(
                dispatcherProvider,
                networkProvider,
                mapperProvider,
                calculatorProvider,
                timingsRepositoryProvider
        );
    }

    public static RoktLayoutRepositoryImpl newInstance(
            J_2 ioDispatcher,
            RoktNetworkDataSource datasource,
            NetworkModelMapper domainMapper,
            SessionStore sessionStore,
            TimingsRepository timingsRepository
    ) {
        return new RoktLayoutRepositoryImpl(ioDispatcher, datasource, domainMapper, sessionStore, timingsRepository);
    }

    @Override
    public RoktLayoutRepositoryImpl get() {
        // Providers resolve left to right, so a throwing provider stops the later ones from being
        // called.
        return newInstance(
                (J_2) this.dispatcherProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get(),
                (NetworkModelMapper) this.mapperProvider.get(),
                (SessionStore) this.calculatorProvider.get(),
                (TimingsRepository) this.timingsRepositoryProvider.get()
        );
    }
}
