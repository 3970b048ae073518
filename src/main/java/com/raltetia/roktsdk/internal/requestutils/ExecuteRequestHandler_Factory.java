/*
 * Assembles ExecuteRequestHandler, which needs more dependencies than any other handler built in
 * this package's factories. Its ten providers cover the API client, schedulers, init status,
 * application state repository, logger, Android context, preferences, and the diagnostics, event
 * and session handlers. The constructor keeps only the providers, so nothing is created until get
 * runs. get resolves all ten in constructor order and forwards them to newInstance. If the event
 * handler provider is an EventRequestHandler_Factory, it resolves a diagnostics handler of its
 * own, separate from the one passed here unless that binding is scoped.
 */
package com.raltetia.roktsdk.internal.requestutils;

import android.content.Context;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExecuteRequestHandler_Factory implements Factory<ExecuteRequestHandler> {
    private final Provider<RoktAPI> apiProvider;

    private final Provider<SchedulerProvider> schedulersProvider;

    /**
     * The close and init handler factories also request InitStatus. All three handlers see one
     * status object only if the binding is scoped, because InitStatus_Factory creates a new
     * InitStatus on every get.
     */
    private final Provider<InitStatus> initStatusProvider;

    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<Context> contextProvider;

    private final Provider<PreferenceUtil> preferenceUtilProvider;

    /**
     * Held apart from eventRequestHandlerProvider even though an event handler also takes a
     * diagnostics handler. Whether the two end up sharing one instance depends on this provider's
     * scope.
     */
    private final Provider<DiagnosticsRequestHandler> diagnosticsHandlerProvider;

    private final Provider<EventRequestHandler> eventRequestHandlerProvider;

    private final Provider<SessionHandler> sessionHandlerProvider;

    public ExecuteRequestHandler_Factory(Provider<RoktAPI> apiProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<InitStatus> initStatusProvider,
            Provider<ApplicationStateRepository> applicationStateRepositoryProvider,
            Provider<Logger> loggerProvider, Provider<Context> contextProvider,
            Provider<PreferenceUtil> preferenceUtilProvider,
            Provider<DiagnosticsRequestHandler> diagnosticsHandlerProvider,
            Provider<EventRequestHandler> eventRequestHandlerProvider,
            Provider<SessionHandler> sessionHandlerProvider) {
        this.apiProvider = apiProvider;
        this.schedulersProvider = schedulersProvider;
        this.initStatusProvider = initStatusProvider;
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.preferenceUtilProvider = preferenceUtilProvider;
        this.diagnosticsHandlerProvider = diagnosticsHandlerProvider;
        this.eventRequestHandlerProvider = eventRequestHandlerProvider;
        this.sessionHandlerProvider = sessionHandlerProvider;
    }

    @Override
    public ExecuteRequestHandler get() {
        // Calls every provider once per get, so one execute handler receives exactly one value
        // from each. Unscoped providers build fresh objects every time this runs.
        return newInstance(apiProvider.get(), schedulersProvider.get(), initStatusProvider.get(), applicationStateRepositoryProvider.get(), loggerProvider.get(), contextProvider.get(), preferenceUtilProvider.get(), diagnosticsHandlerProvider.get(), eventRequestHandlerProvider.get(), sessionHandlerProvider.get());
    }

    public static ExecuteRequestHandler_Factory create(Provider<RoktAPI> apiProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<InitStatus> initStatusProvider,
            Provider<ApplicationStateRepository> applicationStateRepositoryProvider,
            Provider<Logger> loggerProvider, Provider<Context> contextProvider,
            Provider<PreferenceUtil> preferenceUtilProvider,
            Provider<DiagnosticsRequestHandler> diagnosticsHandlerProvider,
            Provider<EventRequestHandler> eventRequestHandlerProvider,
            Provider<SessionHandler> sessionHandlerProvider) {
        return new ExecuteRequestHandler_Factory(apiProvider, schedulersProvider, initStatusProvider, applicationStateRepositoryProvider, loggerProvider, contextProvider, preferenceUtilProvider, diagnosticsHandlerProvider, eventRequestHandlerProvider, sessionHandlerProvider);
    }

    /**
     * Lets code outside the dependency graph build the handler from concrete values, bypassing the
     * providers. The argument order mirrors the constructor.
     */
    public static ExecuteRequestHandler newInstance(RoktAPI api, SchedulerProvider schedulers,
            InitStatus initStatus, ApplicationStateRepository applicationStateRepository, Logger logger,
            Context context, PreferenceUtil preferenceUtil,
            DiagnosticsRequestHandler diagnosticsHandler, EventRequestHandler eventRequestHandler,
            SessionHandler sessionHandler) {
        return new ExecuteRequestHandler(api, schedulers, initStatus, applicationStateRepository, logger, context, preferenceUtil, diagnosticsHandler, eventRequestHandler, sessionHandler);
    }
}
