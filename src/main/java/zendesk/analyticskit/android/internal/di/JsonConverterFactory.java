/*
 * Supplies a retrofit2.h_2.a_2 value. get reads a kotlinx.serialization.json.a_2 value from
 * jsonProvider and calls module.provideConverterFactory, and the result passes through e_2.e
 * before the cast. In AnalyticsComponents the output is stored in a field also named jsonProvider
 * and passed to RetrofitProviderFactory as its converter provider, while JsonFactory.create()
 * feeds this class.
 */
package zendesk.analyticskit.android.internal.di;

import dagger.internal.c_2;
import dagger.internal.e_2;

import inject.ServiceProvider;

public final class JsonConverterFactory implements c_2<retrofit2.h_2.a_2> {
    public final AnalyticsKitNetworkModule module;
    public final ServiceProvider<kotlinx.serialization.json.a_2> jsonProvider;

    public JsonConverterFactory(AnalyticsKitNetworkModule module, ServiceProvider<kotlinx.serialization.json.a_2> jsonProvider) {
        this.module = module;
        this.jsonProvider = jsonProvider;
    }

    public static JsonConverterFactory create(AnalyticsKitNetworkModule module, ServiceProvider<kotlinx.serialization.json.a_2> jsonProvider) {
        return new JsonConverterFactory(module, jsonProvider);
    }

    public static retrofit2.h_2.a_2 provideConverterFactory(AnalyticsKitNetworkModule module, kotlinx.serialization.json.a_2 json) {
        return (retrofit2.h_2.a_2) e_2.e(module.provideConverterFactory(json));
    }

    @Override
    public retrofit2.h_2.a_2 get() {
        return provideConverterFactory(this.module, this.jsonProvider.get());
    }
}
