package com.raltetia.roktsdk.internal.requestutils;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;

import dagger.internal.Factory;

import g3.a_2;

/**
 * Builds an EventRequestHandler that takes a DiagnosticsRequestHandler, so the diagnostics
 * provider must be available when get() runs.
 */
public final class EventRequestHandler_Factory implements Factory<EventRequestHandler> {
    private final a_2<RoktAPI> apiProvider;

    private final a_2<SchedulerProvider> schedulersProvider;

    /**
     * Unboxed into a long in get(); a null from this provider throws NullPointerException before
     * the handler is built.
     */
    private final a_2<Long> requestTimeoutMillisProvider;

    private final a_2<Logger> loggerProvider;

    private final a_2<DiagnosticsRequestHandler> diagnosticsHandlerProvider;

    private final a_2<SessionHandler> sessionHandlerProvider;

    public EventRequestHandler_Factory(a_2<RoktAPI> apiProvider,
            a_2<SchedulerProvider> schedulersProvider,
            a_2<Long> requestTimeoutMillisProvider, a_2<Logger> loggerProvider,
            a_2<DiagnosticsRequestHandler> diagnosticsHandlerProvider,
            a_2<SessionHandler> sessionHandlerProvider) {
        this.apiProvider = apiProvider;
        this.schedulersProvider = schedulersProvider;
        this.requestTimeoutMillisProvider = requestTimeoutMillisProvider;
        this.loggerProvider = loggerProvider;
        this.diagnosticsHandlerProvider = diagnosticsHandlerProvider;
        this.sessionHandlerProvider = sessionHandlerProvider;
    }

    /**
     * The diagnostics provider is read on every call, so each event handler gets its own
     * diagnostics handler unless that provider hands back a shared one.
     */
    @Override
    public EventRequestHandler get() {
        return newInstance(apiProvider.get(), schedulersProvider.get(), requestTimeoutMillisProvider.get(), loggerProvider.get(), diagnosticsHandlerProvider.get(), sessionHandlerProvider.get());
    }

    public static EventRequestHandler_Factory create(a_2<RoktAPI> apiProvider,
            a_2<SchedulerProvider> schedulersProvider,
            a_2<Long> requestTimeoutMillisProvider, a_2<Logger> loggerProvider,
            a_2<DiagnosticsRequestHandler> diagnosticsHandlerProvider,
            a_2<SessionHandler> sessionHandlerProvider) {
        return new EventRequestHandler_Factory(apiProvider, schedulersProvider, requestTimeoutMillisProvider, loggerProvider, diagnosticsHandlerProvider, sessionHandlerProvider);
    }

    public static EventRequestHandler newInstance(RoktAPI api, SchedulerProvider schedulers,
            long requestTimeoutMillis, Logger logger, DiagnosticsRequestHandler diagnosticsHandler,
            SessionHandler sessionHandler) {
        return new EventRequestHandler(api, schedulers, requestTimeoutMillis, logger, diagnosticsHandler, sessionHandler);
    }
}
