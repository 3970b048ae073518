package com.raltetia.core.models;

import dagger.internal.Factory;

/**
 * Dagger factory for the SDK's configuration; every get() makes a fresh SdkConfig (the core graph
 * keeps one through DoubleCheck).
 */
public final class SdkConfigFactory implements Factory<SdkConfig> {
    private static final SdkConfigFactory INSTANCE = new SdkConfigFactory();

    public static SdkConfigFactory create() {
        return INSTANCE;
    }

    @Override
    public SdkConfig get() {
        return new SdkConfig();
    }
}
