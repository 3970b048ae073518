/*
 * Supplies the HeaderInterceptor. get reads an AuthSource from authProvider and calls
 * module.provideHeaderInterceptor with it, and the result passes through e_2.e before the cast. In
 * AnalyticsComponents the AuthSource provider comes from ContextFactory over the Context provider,
 * and this interceptor is one of the inputs to OkHttpClientProviderFactory.
 */
package zendesk.analyticskit.android.internal.di;

import auth.AuthSource;

import dagger.internal.c_2;
import dagger.internal.e_2;

import inject.ServiceProvider;

import zendesk.okhttp.HeaderInterceptor;

public final class HeaderInterceptorFactory implements c_2<HeaderInterceptor> {
    public final AnalyticsKitNetworkModule module;
    public final ServiceProvider<AuthSource> authProvider;

    public HeaderInterceptorFactory(AnalyticsKitNetworkModule module, ServiceProvider<AuthSource> authProvider) {
        this.module = module;
        this.authProvider = authProvider;
    }

    public static HeaderInterceptorFactory create(AnalyticsKitNetworkModule module, ServiceProvider<AuthSource> authProvider) {
        return new HeaderInterceptorFactory(module, authProvider);
    }

    public static HeaderInterceptor provideHeaderInterceptor(AnalyticsKitNetworkModule module, AuthSource auth) {
        return (HeaderInterceptor) e_2.e(module.provideHeaderInterceptor(auth));
    }

    @Override
    public HeaderInterceptor get() {
        return provideHeaderInterceptor(this.module, this.authProvider.get());
    }
}
