/*
 * Builds CloseRequestHandler objects from four providers: init status, application state
 * repository, logger and Android context. The constructor only stores the providers, so building
 * the factory creates no dependency. get pulls one value from each provider and passes the four
 * values to newInstance, which calls the handler constructor in that fixed order.
 */
package com.raltetia.roktsdk.internal.requestutils;

import android.content.Context;

import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloseRequestHandler_Factory implements Factory<CloseRequestHandler> {
    private final Provider<InitStatus> initStatusProvider;

    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<Context> contextProvider;

    public CloseRequestHandler_Factory(Provider<InitStatus> initStatusProvider,
            Provider<ApplicationStateRepository> applicationStateRepositoryProvider,
            Provider<Logger> loggerProvider, Provider<Context> contextProvider) {
        this.initStatusProvider = initStatusProvider;
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public CloseRequestHandler get() {
        // Providers are read in constructor order, and each call returns a new handler. The
        // dependencies passed in may still be shared if their providers are scoped.
        return newInstance(initStatusProvider.get(), applicationStateRepositoryProvider.get(), loggerProvider.get(), contextProvider.get());
    }

    public static CloseRequestHandler_Factory create(Provider<InitStatus> initStatusProvider,
            Provider<ApplicationStateRepository> applicationStateRepositoryProvider,
            Provider<Logger> loggerProvider, Provider<Context> contextProvider) {
        return new CloseRequestHandler_Factory(initStatusProvider, applicationStateRepositoryProvider, loggerProvider, contextProvider);
    }

    public static CloseRequestHandler newInstance(InitStatus initStatus,
            ApplicationStateRepository applicationStateRepository, Logger logger, Context context) {
        return new CloseRequestHandler(initStatus, applicationStateRepository, logger, context);
    }
}
