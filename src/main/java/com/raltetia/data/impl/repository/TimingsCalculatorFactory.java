/*
 * Dagger factory for SessionStore, which it builds from a TimeProvider2 clock and an SdkConfig:
 * get resolves both providers, clock first, and newInstance constructs a new SessionStore on every
 * call.
 */
package com.raltetia.data.impl.repository;

import com.raltetia.core.models.SdkConfig;

import com.raltetia.core.utilities.TimeProvider2;

public final class TimingsCalculatorFactory implements dagger.internal.Factory<SessionStore> {
    public final javax.inject.Provider clockProvider;

    public final javax.inject.Provider configProvider;

    public TimingsCalculatorFactory(
            javax.inject.Provider<TimeProvider2> clockProvider,
            javax.inject.Provider<SdkConfig> configProvider
    ) {
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
    }

    /**
     * Both parameters are raw providers, so passing them in the wrong order compiles but fails at
     * a cast in get.
     */
    public static TimingsCalculatorFactory create(
            javax.inject.Provider clockProvider,
            javax.inject.Provider configProvider
    ) {
        return new TimingsCalculatorFactory(clockProvider, configProvider);
    }

    public static SessionStore newInstance(TimeProvider2 clock, SdkConfig config) {
        return new SessionStore(clock, config);
    }

    @Override
    public SessionStore get() {
        return newInstance(
                (TimeProvider2) this.clockProvider.get(),
                (SdkConfig) this.configProvider.get()
        );
    }
}
