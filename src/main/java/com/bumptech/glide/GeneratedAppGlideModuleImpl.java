package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import org.welnovan.androidclient.app.application.AppRequestManager;
import org.welnovan.androidclient.app.application.AtomGlideModule;

/**
 * The class Glide's annotation processor makes from the app's @GlideModule (this build runs no
 * annotation processing). Glide loads it by name: it applies AtomGlideModule's options and builds
 * each request manager as the app's AppRequestManager, the type GlideManagers hands out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AtomGlideModule appGlideModule = new AtomGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
