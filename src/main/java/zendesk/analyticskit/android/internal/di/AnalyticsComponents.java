/*
 * Wires the analytics graph by hand. factory() returns a FactoryImpl, whose create passes each
 * argument to e_2.b and builds an AnalyticsComponentImpl with new AnalyticsModule,
 * AnalyticsKitNetworkModule and CoreModule objects. The constructor calls initialize once, which
 * fills the provider fields in dependency order so that each factory receives providers that are
 * already set. getAnalyticsService then asks serviceProvider for the service, and the factory
 * chain pulls repository, API, HTTP client, storage and config from there.
 */
package zendesk.analyticskit.android.internal.di;

import android.content.Context;

import analytics.AnalyticsService;

import app.inject.ContextFactory;

import dagger.internal.b_2;
import dagger.internal.d_2;
import dagger.internal.e_2;
import dagger.internal.f_2;

import kotlinx.coroutines.O_2;

import service.AnalyticsServiceFactory;

import zendesk.analyticskit.android.internal.data.AnalyticsRepositoryFactory;
import zendesk.analyticskit.android.internal.storage.AnalyticsStorageFactory;
import zendesk.analyticskit.android.internal.storage.StorageSerializerFactory;
import zendesk.analyticskit.android.model.Background2;
import zendesk.core.android.internal.di.CoreDependencyFactory;
import zendesk.core.android.internal.di.CoreModule;
import zendesk.core.android.internal.di.DispatcherFactory;
import zendesk.core.android.internal.di.JsonFactory;

public final class AnalyticsComponents {

    public static final class AnalyticsComponentImpl implements AnalyticsComponent {
        /**
         * Always refers to this same instance.
         */
        public final AnalyticsComponentImpl component;
        /**
         * Every provider field is declared as plain f_2 with no type argument, so values read from
         * them need a cast.
         */
        public f_2 analyticsStorageProvider;
        public f_2 apiProvider;
        public f_2 authProvider;
        public f_2 cacheDirProvider;
        public f_2 clientProvider;
        public f_2 configProvider;
        public f_2 contextProvider;
        public f_2 coreProvider;
        public f_2 endpointProvider;
        public f_2 headerInterceptorProvider;
        public f_2 jsonProvider;
        public f_2 loggingInterceptorProvider;
        public f_2 okHttpClientProvider;
        public f_2 repositoryFactoryProvider;
        public f_2 retrofitProvider;
        public f_2 scopeProvider;
        public f_2 serviceFactoryProvider;
        public f_2 serviceProvider;
        public f_2 settingsProvider;
        public f_2 storageProvider;
        public f_2 storageBackendProvider;

        /**
         * Private, so within AnalyticsComponents only FactoryImpl.create constructs it.
         */
        private AnalyticsComponentImpl(AnalyticsModule analyticsModule, AnalyticsKitNetworkModule networkModule, CoreModule coreModule, Context context, Background2 config, O_2 scope) {
            this.component = this;
            initialize(analyticsModule, networkModule, coreModule, context, config, scope);
        }

        /**
         * Order matters because each factory keeps the provider reference it was given when it was
         * built. If the apiProvider line moved below repositoryFactoryProvider,
         * AnalyticsRepositoryFactory would store a null apiProvider.
         */
        public final void initialize(AnalyticsModule analyticsModule, AnalyticsKitNetworkModule networkModule, CoreModule coreModule, Context context, Background2 config, O_2 scope) {
            this.configProvider = d_2.a(config);
            // Some create results are passed through b_2.c before they are stored, while others,
            // such as storageBackendProvider and analyticsStorageProvider, are stored as returned.
            this.endpointProvider = b_2.c(EndpointProviderFactory.create(analyticsModule, this.configProvider));
            this.loggingInterceptorProvider = b_2.c(LoggingInterceptorFactory.create(networkModule));
            this.contextProvider = d_2.a(context);
            // The auth provider is built over the context provider and feeds the header
            // interceptor on the next line.
            this.authProvider = ContextFactory.create(this.contextProvider);
            this.headerInterceptorProvider = b_2.c(HeaderInterceptorFactory.create(networkModule, this.authProvider));
            this.cacheDirProvider = b_2.c(CacheDirProviderFactory.create(networkModule, this.contextProvider));
            // The HTTP client factory takes three providers set above: the logging interceptor,
            // the header interceptor and the cache directory.
            this.okHttpClientProvider = b_2.c(OkHttpClientProviderFactory.create(networkModule, this.loggingInterceptorProvider, this.headerInterceptorProvider, this.cacheDirProvider));
            // JsonFactory.create() is called three times in this method: once for the converter,
            // once for the storage serializer and once for analytics storage.
            this.jsonProvider = b_2.c(JsonConverterFactory.create(networkModule, JsonFactory.create()));
            // Needs the endpoint, HTTP client and JSON converter providers, all assigned earlier.
            this.retrofitProvider = b_2.c(RetrofitProviderFactory.create(networkModule, this.endpointProvider, this.okHttpClientProvider, this.jsonProvider));
            this.apiProvider = b_2.c(ApiProviderFactory.create(networkModule, this.retrofitProvider));
            this.storageBackendProvider = StorageSerializerFactory.create(JsonFactory.create());
            this.storageProvider = b_2.c(StorageProviderFactory.create(analyticsModule, this.storageBackendProvider));
            // Reads config, storage and context, so those three fields must already be set.
            this.clientProvider = b_2.c(ClientProviderFactory.create(analyticsModule, this.configProvider, this.storageProvider, this.contextProvider));
            // coreProvider and settingsProvider both come from the same coreModule instance.
            this.coreProvider = CoreDependencyFactory.create(coreModule);
            this.analyticsStorageProvider = AnalyticsStorageFactory.create(this.clientProvider, this.coreProvider, JsonFactory.create());
            this.scopeProvider = d_2.a(scope);
            // This is the provider that AnalyticsRepositoryFactory receives in its dispatcher
            // position.
            this.settingsProvider = DispatcherFactory.create(coreModule);
            // Argument order must match AnalyticsRepositoryFactory.create: config, api, storage,
            // scope, dispatcher.
            this.repositoryFactoryProvider = AnalyticsRepositoryFactory.create(this.configProvider, this.apiProvider, this.analyticsStorageProvider, this.scopeProvider, this.settingsProvider);
            this.serviceFactoryProvider = AnalyticsServiceFactory.create(this.repositoryFactoryProvider);
            // serviceProvider is the only field that getAnalyticsService reads.
            // serviceFactoryProvider holds the result of create as it was returned.
            this.serviceProvider = b_2.c(this.serviceFactoryProvider);
        }

        @Override 
        public AnalyticsService getAnalyticsService() {
            // The cast is needed because serviceProvider has no type argument.
            return (AnalyticsService) this.serviceProvider.get();
        }
    }

    public static final class FactoryImpl implements AnalyticsComponent.Factory {
        private FactoryImpl() {
        }

        @Override
        public AnalyticsComponent create(Context context, Background2 config, O_2 scope) {
            // Each argument goes through e_2.b before any module or provider is built.
            e_2.b(context);
            e_2.b(config);
            e_2.b(scope);
            // Each call builds new modules and new provider objects, giving a separate graph per
            // component.
            return new AnalyticsComponentImpl(new AnalyticsModule(), new AnalyticsKitNetworkModule(), new CoreModule(), context, config, scope);
        }
    }

    /**
     * Private constructor. The class only holds factory() and the nested types.
     */
    private AnalyticsComponents() {
    }

    /**
     * Returns a new FactoryImpl on every call. FactoryImpl has no fields.
     */
    public static AnalyticsComponent.Factory factory() {
        return new FactoryImpl();
    }
}
