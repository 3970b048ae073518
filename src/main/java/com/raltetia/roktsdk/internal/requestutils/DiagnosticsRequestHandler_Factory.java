/*
 * Creates DiagnosticsRequestHandler instances from five providers: the API client, the scheduler
 * provider, a boxed request timeout in milliseconds, the logger and the session handler. The
 * constructor just records the providers. get resolves all five and forwards them to newInstance,
 * which wraps the handler constructor so it can also be called with plain values.
 */
package com.raltetia.roktsdk.internal.requestutils;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiagnosticsRequestHandler_Factory implements Factory<DiagnosticsRequestHandler> {
    private final Provider<RoktAPI> apiProvider;

    private final Provider<SchedulerProvider> schedulersProvider;

    private final Provider<Long> requestTimeoutMillisProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<SessionHandler> sessionHandlerProvider;

    public DiagnosticsRequestHandler_Factory(Provider<RoktAPI> apiProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<Long> requestTimeoutMillisProvider, Provider<Logger> loggerProvider,
            Provider<SessionHandler> sessionHandlerProvider) {
        this.apiProvider = apiProvider;
        this.schedulersProvider = schedulersProvider;
        this.requestTimeoutMillisProvider = requestTimeoutMillisProvider;
        this.loggerProvider = loggerProvider;
        this.sessionHandlerProvider = sessionHandlerProvider;
    }

    @Override
    public DiagnosticsRequestHandler get() {
        // The timeout provider yields a Long that is unboxed for newInstance's long parameter. A
        // null from that provider would throw NullPointerException here.
        return newInstance(apiProvider.get(), schedulersProvider.get(), requestTimeoutMillisProvider.get(), loggerProvider.get(), sessionHandlerProvider.get());
    }

    public static DiagnosticsRequestHandler_Factory create(Provider<RoktAPI> apiProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<Long> requestTimeoutMillisProvider, Provider<Logger> loggerProvider,
            Provider<SessionHandler> sessionHandlerProvider) {
        return new DiagnosticsRequestHandler_Factory(apiProvider, schedulersProvider, requestTimeoutMillisProvider, loggerProvider, sessionHandlerProvider);
    }

    /**
     * Takes the timeout as a primitive long, so a direct caller passes milliseconds and has no
     * null case to handle.
     */
    public static DiagnosticsRequestHandler newInstance(RoktAPI api, SchedulerProvider schedulers,
            long requestTimeoutMillis, Logger logger, SessionHandler sessionHandler) {
        return new DiagnosticsRequestHandler(api, schedulers, requestTimeoutMillis, logger, sessionHandler);
    }
}
