/*
 * Supplies the ProactiveMessaging client that AnalyticsModule.provideClient builds from three
 * inputs: the Background2 config, a StorageType and the Android Context. get reads each provider
 * once per call and forwards to the static provideClient, which passes the module result through
 * e_2.e and casts it. In AnalyticsComponents the StorageType provider is built by
 * StorageProviderFactory, so asking for a client also pulls the storage chain.
 */
package zendesk.analyticskit.android.internal.di;

import android.content.Context;

import dagger.internal.c_2;
import dagger.internal.e_2;

import storage.ProactiveMessaging;
import storage.StorageType;

import inject.ServiceProvider;

import zendesk.analyticskit.android.model.Background2;

public final class ClientProviderFactory implements c_2<ProactiveMessaging> {
    public final AnalyticsModule module;
    public final ServiceProvider<Background2> configProvider;
    public final ServiceProvider<StorageType> storageProvider;
    public final ServiceProvider<Context> contextProvider;

    public ClientProviderFactory(AnalyticsModule module, ServiceProvider<Background2> configProvider, ServiceProvider<StorageType> storageProvider, ServiceProvider<Context> contextProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.contextProvider = contextProvider;
    }

    public static ClientProviderFactory create(AnalyticsModule module, ServiceProvider<Background2> configProvider, ServiceProvider<StorageType> storageProvider, ServiceProvider<Context> contextProvider) {
        return new ClientProviderFactory(module, configProvider, storageProvider, contextProvider);
    }

    /**
     * Parameter order is config, storage, context, the same order the module method takes.
     */
    public static ProactiveMessaging provideClient(AnalyticsModule module, Background2 config, StorageType storage, Context context) {
        return (ProactiveMessaging) e_2.e(module.provideClient(config, storage, context));
    }

    @Override
    public ProactiveMessaging get() {
        // Providers are asked in the order config, storage, context, so any work they do runs in
        // that order.
        return provideClient(this.module, this.configProvider.get(), this.storageProvider.get(), this.contextProvider.get());
    }
}
