/*
 * Dagger factory for RoktFontRepositoryImpl, whose only dependency is a RoktNetworkDataSource: get
 * resolves that provider on each call, and newInstance wraps the result in a new repository.
 */
package com.raltetia.data.impl.repository;

import com.raltetia.network.RoktNetworkDataSource;

public final class RoktFontRepositoryImplFactory implements dagger.internal.Factory<RoktFontRepositoryImpl> {
    public final javax.inject.Provider networkProvider;

    public RoktFontRepositoryImplFactory(javax.inject.Provider<RoktNetworkDataSource> networkProvider) {
        this.networkProvider = networkProvider;
    }

    /**
     * Takes a raw provider, checked only by the cast in get.
     */
    public static RoktFontRepositoryImplFactory create(javax.inject.Provider networkProvider) {
        return new RoktFontRepositoryImplFactory(networkProvider);
    }

    public static RoktFontRepositoryImpl newInstance(RoktNetworkDataSource datasource) {
        return new RoktFontRepositoryImpl(datasource);
    }

    @Override
    public RoktFontRepositoryImpl get() {
        return newInstance((RoktNetworkDataSource) this.networkProvider.get());
    }
}
