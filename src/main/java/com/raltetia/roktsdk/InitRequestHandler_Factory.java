/*
 * Builds InitRequestHandler instances from an init repository, a diagnostic repository, a
 * FontManager and the SDK config, all supplied lazily through providers. get resolves the four in
 * that order and passes them to newInstance, which constructs a new handler each time.
 */
package com.raltetia.roktsdk;

import com.raltetia.core.models.SdkConfig;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.InitRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitRequestHandler_Factory implements Factory<InitRequestHandler> {
    private final Provider<InitRepository> roktInitRepositoryProvider;
    private final Provider<DiagnosticRepository> diagnosticRepositoryProvider;
    /**
     * If this provider is a FontManager_Factory, each handler gets its own new FontManager, since
     * that factory constructs one per get.
     */
    private final Provider<FontManager> fontManagerProvider;
    private final Provider<SdkConfig> roktSdkConfigProvider;

    public InitRequestHandler_Factory(Provider<InitRepository> roktInitRepositoryProvider, Provider<DiagnosticRepository> diagnosticRepositoryProvider, Provider<FontManager> fontManagerProvider, Provider<SdkConfig> roktSdkConfigProvider) {
        this.roktInitRepositoryProvider = roktInitRepositoryProvider;
        this.diagnosticRepositoryProvider = diagnosticRepositoryProvider;
        this.fontManagerProvider = fontManagerProvider;
        this.roktSdkConfigProvider = roktSdkConfigProvider;
    }

    public static InitRequestHandler_Factory create(Provider<InitRepository> roktInitRepositoryProvider, Provider<DiagnosticRepository> diagnosticRepositoryProvider, Provider<FontManager> fontManagerProvider, Provider<SdkConfig> roktSdkConfigProvider) {
        return new InitRequestHandler_Factory(roktInitRepositoryProvider, diagnosticRepositoryProvider, fontManagerProvider, roktSdkConfigProvider);
    }

    /**
     * Takes already-resolved dependencies, so no provider is touched; the argument order matches
     * the constructor.
     */
    public static InitRequestHandler newInstance(InitRepository initRepository, DiagnosticRepository diagnosticRepository, FontManager fontManager, SdkConfig sdkConfig) {
        return new InitRequestHandler(initRepository, diagnosticRepository, fontManager, sdkConfig);
    }

    @Override
    public InitRequestHandler get() {
        // If any provider throws, no handler is built.
        return newInstance(this.roktInitRepositoryProvider.get(), this.diagnosticRepositoryProvider.get(), this.fontManagerProvider.get(), this.roktSdkConfigProvider.get());
    }
}
