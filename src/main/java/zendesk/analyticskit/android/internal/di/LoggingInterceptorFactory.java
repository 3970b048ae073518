/*
 * Supplies the HttpLoggingInterceptor by calling module.provideLoggingInterceptor, which takes no
 * inputs, so this factory has no provider fields. The result passes through e_2.e before the cast.
 */
package zendesk.analyticskit.android.internal.di;

import dagger.internal.c_2;
import dagger.internal.e_2;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements c_2<HttpLoggingInterceptor> {
    public final AnalyticsKitNetworkModule module;

    public LoggingInterceptorFactory(AnalyticsKitNetworkModule module) {
        this.module = module;
    }

    public static LoggingInterceptorFactory create(AnalyticsKitNetworkModule module) {
        return new LoggingInterceptorFactory(module);
    }

    public static HttpLoggingInterceptor provideLoggingInterceptor(AnalyticsKitNetworkModule module) {
        return (HttpLoggingInterceptor) e_2.e(module.provideLoggingInterceptor());
    }

    @Override
    public HttpLoggingInterceptor get() {
        // Each get calls the module again. AnalyticsComponents passes this factory through b_2.c
        // before using it.
        return provideLoggingInterceptor(this.module);
    }
}
