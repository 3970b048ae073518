/*
 * Produces InitRequestHandler instances from eight providers: API client, schedulers, preferences,
 * logger, Android context, a diagnostics handler, a font manager and init status. The constructor
 * stores the providers without calling them. get resolves each one once, in declaration order, and
 * hands the values to newInstance, which invokes the handler constructor. Preferences arrive as
 * preferenceProvider and the diagnostics handler as diagnosticsRequestHandlerProvider. Their types
 * match those the execute and diagnostics factories request, so the same bindings satisfy all of
 * them.
 */
package com.raltetia.roktsdk.internal.requestutils;

import android.content.Context;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.util.FontManager;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitRequestHandler_Factory implements Factory<InitRequestHandler> {
    private final Provider<RoktAPI> apiProvider;

    private final Provider<SchedulerProvider> schedulersProvider;

    private final Provider<PreferenceUtil> preferenceProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<Context> contextProvider;

    private final Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;

    private final Provider<FontManager> fontManagerProvider;

    /**
     * This is the same InitStatus type that the close and execute handler factories request. The
     * init handler shares one instance with those handlers only if the binding is scoped, since
     * InitStatus_Factory returns a new object on every get.
     */
    private final Provider<InitStatus> initStatusProvider;

    public InitRequestHandler_Factory(Provider<RoktAPI> apiProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<PreferenceUtil> preferenceProvider, Provider<Logger> loggerProvider,
            Provider<Context> contextProvider,
            Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider,
            Provider<FontManager> fontManagerProvider,
            Provider<InitStatus> initStatusProvider) {
        this.apiProvider = apiProvider;
        this.schedulersProvider = schedulersProvider;
        this.preferenceProvider = preferenceProvider;
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.diagnosticsRequestHandlerProvider = diagnosticsRequestHandlerProvider;
        this.fontManagerProvider = fontManagerProvider;
        this.initStatusProvider = initStatusProvider;
    }

    @Override
    public InitRequestHandler get() {
        // Each call resolves all eight providers. Any unscoped dependency, including the
        // diagnostics handler and its own providers, is rebuilt for every init handler.
        return newInstance(apiProvider.get(), schedulersProvider.get(), preferenceProvider.get(), loggerProvider.get(), contextProvider.get(), diagnosticsRequestHandlerProvider.get(), fontManagerProvider.get(), initStatusProvider.get());
    }

    public static InitRequestHandler_Factory create(Provider<RoktAPI> apiProvider,
            Provider<SchedulerProvider> schedulersProvider,
            Provider<PreferenceUtil> preferenceProvider, Provider<Logger> loggerProvider,
            Provider<Context> contextProvider,
            Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider,
            Provider<FontManager> fontManagerProvider,
            Provider<InitStatus> initStatusProvider) {
        return new InitRequestHandler_Factory(apiProvider, schedulersProvider, preferenceProvider, loggerProvider, contextProvider, diagnosticsRequestHandlerProvider, fontManagerProvider, initStatusProvider);
    }

    /**
     * Parameter order follows the handler constructor, with the font manager and init status last.
     */
    public static InitRequestHandler newInstance(RoktAPI api, SchedulerProvider schedulers,
            PreferenceUtil preference, Logger logger, Context context,
            DiagnosticsRequestHandler diagnosticsRequestHandler, FontManager fontManager,
            InitStatus initStatus) {
        return new InitRequestHandler(api, schedulers, preference, logger, context, diagnosticsRequestHandler, fontManager, initStatus);
    }
}
