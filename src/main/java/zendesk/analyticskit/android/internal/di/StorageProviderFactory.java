/*
 * Supplies the StorageType by handing a StorageBackend from storeProvider to
 * module.provideStorage, and the result passes through e_2.e before the cast. In
 * AnalyticsComponents the backend provider comes from StorageSerializerFactory, and this output
 * feeds ClientProviderFactory.
 */
package zendesk.analyticskit.android.internal.di;

import dagger.internal.c_2;
import dagger.internal.e_2;

import storage.StorageType;

import inject.ServiceProvider;

import zendesk.analyticskit.android.internal.storage.StorageBackend;

public final class StorageProviderFactory implements c_2<StorageType> {
    public final AnalyticsModule module;
    public final ServiceProvider<StorageBackend> storeProvider;

    public StorageProviderFactory(AnalyticsModule module, ServiceProvider<StorageBackend> storeProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
    }

    public static StorageProviderFactory create(AnalyticsModule module, ServiceProvider<StorageBackend> storeProvider) {
        return new StorageProviderFactory(module, storeProvider);
    }

    public static StorageType provideStorage(AnalyticsModule module, StorageBackend store) {
        return (StorageType) e_2.e(module.provideStorage(store));
    }

    @Override
    public StorageType get() {
        // storeProvider is asked once per call, and nothing is stored here between calls.
        return provideStorage(this.module, this.storeProvider.get());
    }
}
