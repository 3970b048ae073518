/*
 * Builds AnalyticsRepository objects from five ServiceProviders: config, API, storage, and the
 * values held by scopeProvider and dispatcherProvider. The constructor and create only store the
 * providers. get pulls one value from each provider and hands them to newInstance, which calls the
 * AnalyticsRepository constructor. Callers that already hold the five values can call newInstance
 * directly.
 */
package zendesk.analyticskit.android.internal.data;

import dagger.internal.c_2;

import inject.ServiceProvider;

import kotlinx.coroutines.J_2;
import kotlinx.coroutines.O_2;

import zendesk.analyticskit.android.internal.storage.AnalyticsStorage;
import zendesk.analyticskit.android.model.Background2;

public final class AnalyticsRepositoryFactory implements c_2<AnalyticsRepository> {
    public final ServiceProvider<Background2> configProvider;
    public final ServiceProvider<AnalyticsApi> apiProvider;
    public final ServiceProvider<AnalyticsStorage> storageProvider;
    public final ServiceProvider<O_2> scopeProvider;
    public final ServiceProvider<J_2> dispatcherProvider;

    public AnalyticsRepositoryFactory(ServiceProvider<Background2> configProvider, ServiceProvider<AnalyticsApi> apiProvider, ServiceProvider<AnalyticsStorage> storageProvider, ServiceProvider<O_2> scopeProvider, ServiceProvider<J_2> dispatcherProvider) {
        this.configProvider = configProvider;
        this.apiProvider = apiProvider;
        this.storageProvider = storageProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static AnalyticsRepositoryFactory create(ServiceProvider<Background2> configProvider, ServiceProvider<AnalyticsApi> apiProvider, ServiceProvider<AnalyticsStorage> storageProvider, ServiceProvider<O_2> scopeProvider, ServiceProvider<J_2> dispatcherProvider) {
        return new AnalyticsRepositoryFactory(configProvider, apiProvider, storageProvider, scopeProvider, dispatcherProvider);
    }

    /**
     * Arguments go to the AnalyticsRepository constructor in the same order: config, api, storage,
     * scope, dispatcher.
     */
    public static AnalyticsRepository newInstance(Background2 config, AnalyticsApi api, AnalyticsStorage storage, O_2 scope, J_2 dispatcher) {
        return new AnalyticsRepository(config, api, storage, scope, dispatcher);
    }

    @Override
    public AnalyticsRepository get() {
        // Each call asks all five providers in constructor order and builds a new
        // AnalyticsRepository. Whether two calls share dependencies depends on what the providers
        // return.
        return newInstance(this.configProvider.get(), this.apiProvider.get(), this.storageProvider.get(), this.scopeProvider.get(), this.dispatcherProvider.get());
    }
}
