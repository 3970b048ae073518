package com.raltetia.roktsdk;

import com.raltetia.core.models.SdkConfig;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.InitRepository;

import dagger.internal.Factory;

import providers.ServiceProvider;

/**
 * Builds an InitRequestHandler from the init repository, diagnostics repository, font manager and
 * SDK config.
 */
public final class InitRequestHandler_Factory implements Factory<InitRequestHandler> {
    private final ServiceProvider<InitRepository> roktInitRepositoryProvider;
    private final ServiceProvider<DiagnosticRepository> diagnosticRepositoryProvider;
    private final ServiceProvider<FontManager> fontManagerProvider;
    private final ServiceProvider<SdkConfig> roktSdkConfigProvider;

    public InitRequestHandler_Factory(ServiceProvider<InitRepository> serviceProvider, ServiceProvider<DiagnosticRepository> serviceProvider2, ServiceProvider<FontManager> serviceProvider3, ServiceProvider<SdkConfig> serviceProvider4) {
        this.roktInitRepositoryProvider = serviceProvider;
        this.diagnosticRepositoryProvider = serviceProvider2;
        this.fontManagerProvider = serviceProvider3;
        this.roktSdkConfigProvider = serviceProvider4;
    }

    public static InitRequestHandler_Factory create(ServiceProvider<InitRepository> serviceProvider, ServiceProvider<DiagnosticRepository> serviceProvider2, ServiceProvider<FontManager> serviceProvider3, ServiceProvider<SdkConfig> serviceProvider4) {
        return new InitRequestHandler_Factory(serviceProvider, serviceProvider2, serviceProvider3, serviceProvider4);
    }

    public static InitRequestHandler newInstance(InitRepository initRepository, DiagnosticRepository diagnosticRepository, FontManager fontManager, SdkConfig sdkConfig) {
        return new InitRequestHandler(initRepository, diagnosticRepository, fontManager, sdkConfig);
    }

    @Override
    public InitRequestHandler get() {
        return newInstance(this.roktInitRepositoryProvider.get(), this.diagnosticRepositoryProvider.get(), this.fontManagerProvider.get(), this.roktSdkConfigProvider.get());
    }
}
