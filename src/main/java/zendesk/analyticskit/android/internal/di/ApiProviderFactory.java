/*
 * Supplies AnalyticsApi. get takes the w_2 value from retrofitProvider and hands it to
 * module.provideApi, whose result passes through e_2.e and is cast to AnalyticsApi. The static
 * provideApi serves callers that already hold the w_2 value.
 */
package zendesk.analyticskit.android.internal.di;

import retrofit2.w_2;

import dagger.internal.c_2;
import dagger.internal.e_2;

import inject.ServiceProvider;

import zendesk.analyticskit.android.internal.data.AnalyticsApi;

public final class ApiProviderFactory implements c_2<AnalyticsApi> {
    public final AnalyticsKitNetworkModule module;
    public final ServiceProvider<w_2> retrofitProvider;

    public ApiProviderFactory(AnalyticsKitNetworkModule module, ServiceProvider<w_2> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiProviderFactory create(AnalyticsKitNetworkModule module, ServiceProvider<w_2> retrofitProvider) {
        return new ApiProviderFactory(module, retrofitProvider);
    }

    public static AnalyticsApi provideApi(AnalyticsKitNetworkModule module, w_2 retrofit) {
        return (AnalyticsApi) e_2.e(module.provideApi(retrofit));
    }

    @Override
    public AnalyticsApi get() {
        // Asks retrofitProvider once per call, so any setup behind that provider runs before the
        // API is built.
        return provideApi(this.module, this.retrofitProvider.get());
    }
}
