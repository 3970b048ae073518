package com.raltetia.data.impl.repository;

import com.raltetia.core.models.SdkConfig;

import com.raltetia.core.utilities.TimeProvider2;

/**
 * Produces a SessionStore; each get() builds a new one from the current clock and SdkConfig.
 */
public final class TimingsCalculatorFactory implements dagger.internal.Factory<SessionStore> {
    public final provider.ServiceProvider clockProvider;

    public final provider.ServiceProvider configProvider;

    public TimingsCalculatorFactory(
            provider.ServiceProvider<TimeProvider2> clockProvider,
            provider.ServiceProvider<SdkConfig> configProvider
    ) {
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
    }

    public static TimingsCalculatorFactory create(
            provider.ServiceProvider clockProvider,
            provider.ServiceProvider configProvider
    ) {
        return new TimingsCalculatorFactory(clockProvider, configProvider);
    }

    public static SessionStore newInstance(TimeProvider2 clock, SdkConfig config) {
        return new SessionStore(clock, config);
    }

    @Override
    public SessionStore get() {
        // The clock is resolved before the config; a provider of the wrong type throws
        // ClassCastException here.
        return newInstance(
                (TimeProvider2) this.clockProvider.get(),
                (SdkConfig) this.configProvider.get()
        );
    }
}
