package com.raltetia.roktsdk.internal.requestutils;

import android.content.Context;

import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;

import dagger.internal.Factory;

import g3.a_2;

/**
 * Builds a CloseRequestHandler from four providers; nothing is cached, so each get() creates a new
 * handler.
 */
public final class CloseRequestHandler_Factory implements Factory<CloseRequestHandler> {
    private final a_2<InitStatus> initStatusProvider;

    private final a_2<ApplicationStateRepository> applicationStateRepositoryProvider;

    private final a_2<Logger> loggerProvider;

    private final a_2<Context> contextProvider;

    public CloseRequestHandler_Factory(a_2<InitStatus> initStatusProvider,
            a_2<ApplicationStateRepository> applicationStateRepositoryProvider,
            a_2<Logger> loggerProvider, a_2<Context> contextProvider) {
        this.initStatusProvider = initStatusProvider;
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Every provider is read on each call; handlers share one InitStatus or Context only if those
     * providers return the same object.
     */
    @Override
    public CloseRequestHandler get() {
        return newInstance(initStatusProvider.get(), applicationStateRepositoryProvider.get(), loggerProvider.get(), contextProvider.get());
    }

    public static CloseRequestHandler_Factory create(a_2<InitStatus> initStatusProvider,
            a_2<ApplicationStateRepository> applicationStateRepositoryProvider,
            a_2<Logger> loggerProvider, a_2<Context> contextProvider) {
        return new CloseRequestHandler_Factory(initStatusProvider, applicationStateRepositoryProvider, loggerProvider, contextProvider);
    }

    /**
     * For callers that already hold all four dependencies; no null checks are made, so nulls reach
     * the constructor unchanged.
     */
    public static CloseRequestHandler newInstance(InitStatus initStatus,
            ApplicationStateRepository applicationStateRepository, Logger logger, Context context) {
        return new CloseRequestHandler(initStatus, applicationStateRepository, logger, context);
    }
}
