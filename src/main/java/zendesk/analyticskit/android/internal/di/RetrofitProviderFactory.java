/*
 * Supplies the retrofit2.w_2 value built from the endpoint String, the okhttp3.w_2 client and the
 * retrofit2.h_2.a_2 converter value. get reads the three providers in that order and calls
 * provideRetrofit, which forwards to module.provideRetrofit and passes the result through e_2.e
 * before the cast. In AnalyticsComponents, ApiProviderFactory is the consumer.
 */
package zendesk.analyticskit.android.internal.di;

import retrofit2.w_2;

import dagger.internal.c_2;
import dagger.internal.e_2;

import inject.ServiceProvider;

public final class RetrofitProviderFactory implements c_2<w_2> {
    public final AnalyticsKitNetworkModule module;
    public final ServiceProvider<String> endpointProvider;
    /**
     * Fully qualified because the imported w_2 is the retrofit2 type, and the okhttp3 type with
     * the same simple name cannot also be imported.
     */
    public final ServiceProvider<okhttp3.w_2> okHttpClientProvider;
    public final ServiceProvider<retrofit2.h_2.a_2> converterFactoryProvider;

    public RetrofitProviderFactory(AnalyticsKitNetworkModule module, ServiceProvider<String> endpointProvider, ServiceProvider<okhttp3.w_2> okHttpClientProvider, ServiceProvider<retrofit2.h_2.a_2> converterFactoryProvider) {
        this.module = module;
        this.endpointProvider = endpointProvider;
        this.okHttpClientProvider = okHttpClientProvider;
        this.converterFactoryProvider = converterFactoryProvider;
    }

    public static RetrofitProviderFactory create(AnalyticsKitNetworkModule module, ServiceProvider<String> endpointProvider, ServiceProvider<okhttp3.w_2> okHttpClientProvider, ServiceProvider<retrofit2.h_2.a_2> converterFactoryProvider) {
        return new RetrofitProviderFactory(module, endpointProvider, okHttpClientProvider, converterFactoryProvider);
    }

    public static w_2 provideRetrofit(AnalyticsKitNetworkModule module, String endpoint, okhttp3.w_2 httpClient, retrofit2.h_2.a_2 converterFactory) {
        return (w_2) e_2.e(module.provideRetrofit(endpoint, httpClient, converterFactory));
    }

    @Override
    public w_2 get() {
        // The endpoint is read first, then the client, then the converter, matching the parameter
        // order of provideRetrofit.
        return provideRetrofit(this.module, this.endpointProvider.get(), this.okHttpClientProvider.get(), this.converterFactoryProvider.get());
    }
}
