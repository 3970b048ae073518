/*
 * Dagger factory for RoktInitRepositoryImpl: the constructor keeps providers for a
 * CoroutineDispatcher, a NetworkModelMapper and a RoktNetworkDataSource. get resolves them in that
 * order and passes them to newInstance, giving a new repository per call.
 */
package com.raltetia.data.impl.repository;

import com.raltetia.data.impl.repository.mapper.NetworkModelMapper;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RoktInitRepositoryImplFactory implements dagger.internal.Factory<RoktInitRepositoryImpl> {
    public final javax.inject.Provider dispatcherProvider;

    public final javax.inject.Provider mapperProvider;

    public final javax.inject.Provider networkProvider;

    public RoktInitRepositoryImplFactory(
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
            javax.inject.Provider<NetworkModelMapper> mapperProvider,
            javax.inject.Provider<RoktNetworkDataSource> networkProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.mapperProvider = mapperProvider;
        this.networkProvider = networkProvider;
    }

    /**
     * The raw providers must come in dispatcher, mapper, network order; a swapped pair compiles
     * but fails at a cast in get.
     */
    public static RoktInitRepositoryImplFactory create(
            javax.inject.Provider dispatcherProvider,
            javax.inject.Provider mapperProvider,
            javax.inject.Provider networkProvider
    ) {
        return new RoktInitRepositoryImplFactory(dispatcherProvider, mapperProvider, networkProvider);
    }

    /**
     * Direct callers pass the dispatcher, the mapper and the data source in this order, matching
     * the RoktInitRepositoryImpl constructor.
     */
    public static RoktInitRepositoryImpl newInstance(
            CoroutineDispatcher ioDispatcher,
            NetworkModelMapper domainMapper,
            RoktNetworkDataSource datasource
    ) {
        return new RoktInitRepositoryImpl(ioDispatcher, domainMapper, datasource);
    }

    @Override
    public RoktInitRepositoryImpl get() {
        // Each provider's get runs on every call, in argument order.
        return newInstance(
                (CoroutineDispatcher) this.dispatcherProvider.get(),
                (NetworkModelMapper) this.mapperProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get()
        );
    }
}
