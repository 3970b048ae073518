/*
 * Supplies the okhttp3.w_2 HTTP client from three inputs: the HttpLoggingInterceptor, the
 * HeaderInterceptor and the cache directory File. get asks each provider once, in that order, and
 * forwards to provideOkHttpClient, which calls module.provideOkHttpClient and passes the result
 * through e_2.e before the cast. The output type shares its simple name with the retrofit2.w_2
 * type, so RetrofitProviderFactory writes it as okhttp3.w_2.
 */
package zendesk.analyticskit.android.internal.di;

import java.io.File;

import dagger.internal.c_2;
import dagger.internal.e_2;

import inject.ServiceProvider;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.w_2;

import zendesk.okhttp.HeaderInterceptor;

public final class OkHttpClientProviderFactory implements c_2<w_2> {
    public final AnalyticsKitNetworkModule module;
    public final ServiceProvider<HttpLoggingInterceptor> loggingInterceptorProvider;
    public final ServiceProvider<HeaderInterceptor> headerInterceptorProvider;
    public final ServiceProvider<File> cacheDirProvider;

    public OkHttpClientProviderFactory(AnalyticsKitNetworkModule module, ServiceProvider<HttpLoggingInterceptor> loggingInterceptorProvider, ServiceProvider<HeaderInterceptor> headerInterceptorProvider, ServiceProvider<File> cacheDirProvider) {
        this.module = module;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.headerInterceptorProvider = headerInterceptorProvider;
        this.cacheDirProvider = cacheDirProvider;
    }

    public static OkHttpClientProviderFactory create(AnalyticsKitNetworkModule module, ServiceProvider<HttpLoggingInterceptor> loggingInterceptorProvider, ServiceProvider<HeaderInterceptor> headerInterceptorProvider, ServiceProvider<File> cacheDirProvider) {
        return new OkHttpClientProviderFactory(module, loggingInterceptorProvider, headerInterceptorProvider, cacheDirProvider);
    }

    public static w_2 provideOkHttpClient(AnalyticsKitNetworkModule module, HttpLoggingInterceptor loggingInterceptor, HeaderInterceptor headerInterceptor, File cacheDir) {
        return (w_2) e_2.e(module.provideOkHttpClient(loggingInterceptor, headerInterceptor, cacheDir));
    }

    @Override
    public w_2 get() {
        // In AnalyticsComponents these three providers come from LoggingInterceptorFactory,
        // HeaderInterceptorFactory and CacheDirProviderFactory, so building one client pulls all
        // three.
        return provideOkHttpClient(this.module, this.loggingInterceptorProvider.get(), this.headerInterceptorProvider.get(), this.cacheDirProvider.get());
    }
}
