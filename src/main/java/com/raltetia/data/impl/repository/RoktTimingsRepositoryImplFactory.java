/*
 * Dagger factory for RoktTimingsRepositoryImpl, built from a CoroutineDispatcher, a
 * RoktNetworkDataSource, a TimeProvider2 clock and an SdkConfig. get resolves the four providers
 * in that order and passes the values to newInstance, which constructs a new repository on each
 * call.
 */
package com.raltetia.data.impl.repository;

import com.raltetia.core.models.SdkConfig;

import com.raltetia.core.utilities.TimeProvider2;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RoktTimingsRepositoryImplFactory implements dagger.internal.Factory<RoktTimingsRepositoryImpl> {
    public final javax.inject.Provider dispatcherProvider;

    public final javax.inject.Provider networkProvider;

    /**
     * Supplies the TimeProvider2 that newInstance receives as timeProvider; its now method reads
     * System.currentTimeMillis.
     */
    public final javax.inject.Provider clockProvider;

    public final javax.inject.Provider configProvider;

    public RoktTimingsRepositoryImplFactory(
            javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
            javax.inject.Provider<RoktNetworkDataSource> networkProvider,
            javax.inject.Provider<TimeProvider2> clockProvider,
            javax.inject.Provider<SdkConfig> configProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.networkProvider = networkProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
    }

    /**
     * The raw providers must come in constructor order; a mismatch is only caught by a
     * ClassCastException in get.
     */
    public static RoktTimingsRepositoryImplFactory create(
            javax.inject.Provider dispatcherProvider,
            javax.inject.Provider networkProvider,
            javax.inject.Provider clockProvider,
            javax.inject.Provider configProvider
    ) {
        return new RoktTimingsRepositoryImplFactory(
                dispatcherProvider,
                networkProvider,
                clockProvider,
                configProvider
        );
    }

    /**
     * Builds the repository from resolved values; the config is passed as roktSdkConfig, the last
     * argument.
     */
    public static RoktTimingsRepositoryImpl newInstance(
            CoroutineDispatcher ioDispatcher,
            RoktNetworkDataSource datasource,
            TimeProvider2 timeProvider,
            SdkConfig roktSdkConfig
    ) {
        return new RoktTimingsRepositoryImpl(ioDispatcher, datasource, timeProvider, roktSdkConfig);
    }

    @Override
    public RoktTimingsRepositoryImpl get() {
        // Providers are queried left to right, once per call.
        return newInstance(
                (CoroutineDispatcher) this.dispatcherProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get(),
                (TimeProvider2) this.clockProvider.get(),
                (SdkConfig) this.configProvider.get()
        );
    }
}
