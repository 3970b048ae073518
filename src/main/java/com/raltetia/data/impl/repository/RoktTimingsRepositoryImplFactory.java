package com.raltetia.data.impl.repository;

import com.raltetia.core.models.SdkConfig;

import com.raltetia.core.utilities.TimeProvider2;

import com.raltetia.network.RoktNetworkDataSource;

import kotlinx.coroutines.J_2;

/**
 * Dagger factory; every get() builds a new RoktTimingsRepositoryImpl from the four providers.
 */
public final class RoktTimingsRepositoryImplFactory implements dagger.internal.Factory<RoktTimingsRepositoryImpl> {
    public final provider.ServiceProvider dispatcherProvider;

    public final provider.ServiceProvider networkProvider;

    /**
     * Supplies the TimeProvider2 whose now() gives wall-clock milliseconds.
     */
    public final provider.ServiceProvider clockProvider;

    public final provider.ServiceProvider configProvider;

    public RoktTimingsRepositoryImplFactory(
            provider.ServiceProvider<J_2> dispatcherProvider,
            provider.ServiceProvider<RoktNetworkDataSource> networkProvider,
            provider.ServiceProvider<TimeProvider2> clockProvider,
            provider.ServiceProvider<SdkConfig> configProvider
    ) {
        this.dispatcherProvider = dispatcherProvider;
        this.networkProvider = networkProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
    }

    public static RoktTimingsRepositoryImplFactory create(
            provider.ServiceProvider dispatcherProvider,
            provider.ServiceProvider networkProvider,
            provider.ServiceProvider clockProvider,
            provider.ServiceProvider configProvider
    ) {
        // Raw provider types mean a misordered call compiles and fails only as a
        // ClassCastException in get().
        return new RoktTimingsRepositoryImplFactory(
                dispatcherProvider,
                networkProvider,
                clockProvider,
                configProvider
        );
    }

    /**
     * Typed counterpart of create(); a swapped argument here is caught at compile time.
     */
    public static RoktTimingsRepositoryImpl newInstance(
            J_2 ioDispatcher,
            RoktNetworkDataSource datasource,
            TimeProvider2 timeProvider,
            SdkConfig roktSdkConfig
    ) {
        return new RoktTimingsRepositoryImpl(ioDispatcher, datasource, timeProvider, roktSdkConfig);
    }

    @Override
    public RoktTimingsRepositoryImpl get() {
        // Providers resolve left to right; if one throws, those after it are never called.
        return newInstance(
                (J_2) this.dispatcherProvider.get(),
                (RoktNetworkDataSource) this.networkProvider.get(),
                (TimeProvider2) this.clockProvider.get(),
                (SdkConfig) this.configProvider.get()
        );
    }
}
