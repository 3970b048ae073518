/*
 * Supplies the endpoint String that AnalyticsComponents hands to RetrofitProviderFactory. get
 * reads the Background2 config and calls module.provideEndpoint, and the result passes through
 * e_2.e before the cast to String.
 */
package zendesk.analyticskit.android.internal.di;

import dagger.internal.c_2;
import dagger.internal.e_2;

import inject.ServiceProvider;

import zendesk.analyticskit.android.model.Background2;

public final class EndpointProviderFactory implements c_2<String> {
    public final AnalyticsModule module;
    public final ServiceProvider<Background2> configProvider;

    public EndpointProviderFactory(AnalyticsModule module, ServiceProvider<Background2> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static EndpointProviderFactory create(AnalyticsModule module, ServiceProvider<Background2> configProvider) {
        return new EndpointProviderFactory(module, configProvider);
    }

    public static String provideEndpoint(AnalyticsModule module, Background2 config) {
        return (String) e_2.e(module.provideEndpoint(config));
    }

    @Override
    public String get() {
        // The config provider is asked again on each call, and nothing is stored here.
        return provideEndpoint(this.module, this.configProvider.get());
    }
}
