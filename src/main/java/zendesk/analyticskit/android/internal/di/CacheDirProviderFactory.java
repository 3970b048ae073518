/*
 * Supplies the cache directory File. get takes the Context from contextProvider and calls
 * module.provideCacheDir, and the result passes through e_2.e before the cast. The static method
 * serves callers that already hold a Context.
 */
package zendesk.analyticskit.android.internal.di;

import android.content.Context;

import dagger.internal.c_2;
import dagger.internal.e_2;

import inject.ServiceProvider;

import java.io.File;

public final class CacheDirProviderFactory implements c_2<File> {
    public final AnalyticsKitNetworkModule module;
    public final ServiceProvider<Context> contextProvider;

    public CacheDirProviderFactory(AnalyticsKitNetworkModule module, ServiceProvider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static CacheDirProviderFactory create(AnalyticsKitNetworkModule module, ServiceProvider<Context> contextProvider) {
        return new CacheDirProviderFactory(module, contextProvider);
    }

    public static File provideCacheDir(AnalyticsKitNetworkModule module, Context context) {
        return (File) e_2.e(module.provideCacheDir(context));
    }

    @Override
    public File get() {
        // provideCacheDir runs again on each get, because nothing is stored in this object.
        return provideCacheDir(this.module, this.contextProvider.get());
    }
}
