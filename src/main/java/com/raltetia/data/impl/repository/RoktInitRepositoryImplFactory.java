package com.raltetia.data.impl.repository;

import com.raltetia.data.impl.repository.mapper.NetworkModelMapper;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.J_2;

/**
 * Dagger factory; get() builds a new RoktInitRepositoryImpl on every call from the three
 * providers.
 */
public final class RoktInitRepositoryImplFactory implements dagger.internal.Factory<RoktInitRepositoryImpl> {
    public final provider.ServiceProvider dispatcherProvider;

    public final provider.ServiceProvider mapperProvider;

    public final provider.ServiceProvider networkProvider;

    /**
     * The mapper comes before the network source here, the reverse of the diagnostic and layout
     * factories.
     */
    public RoktInitRepositoryImplFactory(
            provider.ServiceProvider<J_2> dispatcherProvider,
            provider.ServiceProvider<NetworkModelMapper> mapperProvider,
            provider.ServiceProvider<RoktNetworkDataSource> networkProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.mapperProvider = mapperProvider;
        this.networkProvider = networkProvider;
    }

    public static RoktInitRepositoryImplFactory create(
            provider.ServiceProvider dispatcherProvider,
            provider.ServiceProvider mapperProvider,
            provider.ServiceProvider networkProvider
    ) {
        // Raw types mean a swapped mapper and network provider still compile, failing only at the
        // casts in get().
        return new RoktInitRepositoryImplFactory(dispatcherProvider, mapperProvider, networkProvider);
    }

    public static RoktInitRepositoryImpl newInstance(
            J_2 ioDispatcher,
            NetworkModelMapper domainMapper,
            RoktNetworkDataSource datasource
    ) {
        return new RoktInitRepositoryImpl(ioDispatcher, domainMapper, datasource);
    }

    @Override
    public RoktInitRepositoryImpl get() {
        return newInstance(
                (J_2) this.dispatcherProvider.get(),
                (NetworkModelMapper) this.mapperProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get()
        );
    }
}
