/*
 * Supplies EventRequestHandler instances. It combines the API, scheduler, timeout, logger and
 * session dependencies also used for diagnostics with a DiagnosticsRequestHandler taken from its
 * own provider. The constructor keeps the six providers, and get resolves every one of them on
 * each call, passing the values through newInstance to the handler constructor. Because the
 * diagnostics handler comes from a provider, building it and its own dependencies happens inside
 * this factory's get unless that provider is scoped.
 */
package com.raltetia.roktsdk.internal.requestutils;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRequestHandler_Factory implements Factory<EventRequestHandler> {
    private final Provider<RoktAPI> apiProvider;

    private final Provider<SchedulerProvider> schedulersProvider;

    private final Provider<Long> requestTimeoutMillisProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * Read once per get call. This provider decides whether each event handler gets its own
     * diagnostics handler or a shared one.
     */
    private final Provider<DiagnosticsRequestHandler> diagnosticsHandlerProvider;

    private final Provider<SessionHandler> sessionHandlerProvider;

    public EventRequestHandler_Factory(Provider<RoktAPI> apiProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<Long> requestTimeoutMillisProvider, Provider<Logger> loggerProvider,
            Provider<DiagnosticsRequestHandler> diagnosticsHandlerProvider,
            Provider<SessionHandler> sessionHandlerProvider) {
        this.apiProvider = apiProvider;
        this.schedulersProvider = schedulersProvider;
        this.requestTimeoutMillisProvider = requestTimeoutMillisProvider;
        this.loggerProvider = loggerProvider;
        this.diagnosticsHandlerProvider = diagnosticsHandlerProvider;
        this.sessionHandlerProvider = sessionHandlerProvider;
    }

    @Override
    public EventRequestHandler get() {
        // Unboxes the Long timeout into newInstance's long parameter, so a null timeout fails here
        // with NullPointerException before any handler is built.
        return newInstance(apiProvider.get(), schedulersProvider.get(), requestTimeoutMillisProvider.get(), loggerProvider.get(), diagnosticsHandlerProvider.get(), sessionHandlerProvider.get());
    }

    public static EventRequestHandler_Factory create(Provider<RoktAPI> apiProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<Long> requestTimeoutMillisProvider, Provider<Logger> loggerProvider,
            Provider<DiagnosticsRequestHandler> diagnosticsHandlerProvider,
            Provider<SessionHandler> sessionHandlerProvider) {
        return new EventRequestHandler_Factory(apiProvider, schedulersProvider, requestTimeoutMillisProvider, loggerProvider, diagnosticsHandlerProvider, sessionHandlerProvider);
    }

    public static EventRequestHandler newInstance(RoktAPI api, SchedulerProvider schedulers,
            long requestTimeoutMillis, Logger logger, DiagnosticsRequestHandler diagnosticsHandler,
            SessionHandler sessionHandler) {
        return new EventRequestHandler(api, schedulers, requestTimeoutMillis, logger, diagnosticsHandler, sessionHandler);
    }
}
