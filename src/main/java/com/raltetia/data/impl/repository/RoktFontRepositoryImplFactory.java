package com.raltetia.data.impl.repository;

import com.raltetia.network.RoktNetworkDataSource;

/**
 * Dagger factory; each get() wraps the resolved RoktNetworkDataSource in a new
 * RoktFontRepositoryImpl.
 */
public final class RoktFontRepositoryImplFactory implements dagger.internal.Factory<RoktFontRepositoryImpl> {
    public final provider.ServiceProvider networkProvider;

    public RoktFontRepositoryImplFactory(provider.ServiceProvider<RoktNetworkDataSource> networkProvider) {
        this.networkProvider = networkProvider;
    }

    public static RoktFontRepositoryImplFactory create(provider.ServiceProvider networkProvider) {
        return new RoktFontRepositoryImplFactory(networkProvider);
    }

    public static RoktFontRepositoryImpl newInstance(RoktNetworkDataSource datasource) {
        return new RoktFontRepositoryImpl(datasource);
    }

    @Override
    public RoktFontRepositoryImpl get() {
        // Throws ClassCastException if the raw provider returns anything other than a
        // RoktNetworkDataSource.
        return newInstance((RoktNetworkDataSource) this.networkProvider.get());
    }
}
