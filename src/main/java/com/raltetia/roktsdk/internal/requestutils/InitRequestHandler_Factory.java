package com.raltetia.roktsdk.internal.requestutils;

import android.content.Context;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.FontManager;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;

import dagger.internal.Factory;

import g3.a_2;

/**
 * Builds an InitRequestHandler. Of the handlers built here, only this one takes a FontManager. It
 * shares state with the close and execute handlers through InitStatus only if the InitStatus
 * provider returns one object.
 */
public final class InitRequestHandler_Factory implements Factory<InitRequestHandler> {
    private final a_2<RoktAPI> apiProvider;

    private final a_2<SchedulerProvider> schedulersProvider;

    private final a_2<PreferenceUtil> preferenceProvider;

    private final a_2<Logger> loggerProvider;

    private final a_2<Context> contextProvider;

    private final a_2<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;

    private final a_2<FontManager> fontManagerProvider;

    private final a_2<InitStatus> initStatusProvider;

    public InitRequestHandler_Factory(a_2<RoktAPI> apiProvider,
            a_2<SchedulerProvider> schedulersProvider,
            a_2<PreferenceUtil> preferenceProvider, a_2<Logger> loggerProvider,
            a_2<Context> contextProvider,
            a_2<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider,
            a_2<FontManager> fontManagerProvider,
            a_2<InitStatus> initStatusProvider) {
        this.apiProvider = apiProvider;
        this.schedulersProvider = schedulersProvider;
        this.preferenceProvider = preferenceProvider;
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.diagnosticsRequestHandlerProvider = diagnosticsRequestHandlerProvider;
        this.fontManagerProvider = fontManagerProvider;
        this.initStatusProvider = initStatusProvider;
    }

    /**
     * Reads all eight providers on each call, in argument order; nothing is cached, so each call
     * creates a new handler and its dependencies as the providers decide.
     */
    @Override
    public InitRequestHandler get() {
        return newInstance(apiProvider.get(), schedulersProvider.get(), preferenceProvider.get(), loggerProvider.get(), contextProvider.get(), diagnosticsRequestHandlerProvider.get(), fontManagerProvider.get(), initStatusProvider.get());
    }

    public static InitRequestHandler_Factory create(a_2<RoktAPI> apiProvider,
            a_2<SchedulerProvider> schedulersProvider,
            a_2<PreferenceUtil> preferenceProvider, a_2<Logger> loggerProvider,
            a_2<Context> contextProvider,
            a_2<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider,
            a_2<FontManager> fontManagerProvider,
            a_2<InitStatus> initStatusProvider) {
        return new InitRequestHandler_Factory(apiProvider, schedulersProvider, preferenceProvider, loggerProvider, contextProvider, diagnosticsRequestHandlerProvider, fontManagerProvider, initStatusProvider);
    }

    /**
     * The PreferenceUtil argument is named preference here but is passed positionally, like the
     * rest, to the constructor without checks.
     */
    public static InitRequestHandler newInstance(RoktAPI api, SchedulerProvider schedulers,
            PreferenceUtil preference, Logger logger, Context context,
            DiagnosticsRequestHandler diagnosticsRequestHandler, FontManager fontManager,
            InitStatus initStatus) {
        return new InitRequestHandler(api, schedulers, preference, logger, context, diagnosticsRequestHandler, fontManager, initStatus);
    }
}
