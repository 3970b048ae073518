/*
 * Builds FontManager instances from eight providers: an I/O coroutine dispatcher, shared
 * preferences, a file manager, TimeProvider2, the SDK config, font and diagnostic repositories,
 * and EventParams. Nothing is resolved until get, which pulls one value from each provider in
 * constructor order and hands them to newInstance. newInstance calls the FontManager constructor
 * directly, so every get yields a new manager, while its dependencies are whatever the providers
 * return.
 */
package com.raltetia.roktsdk;

import callbacks.EventParams;

import com.raltetia.core.models.SdkConfig;
import com.raltetia.core.utilities.FileManager;
import com.raltetia.core.utilities.SharedPrefs;
import com.raltetia.core.utilities.TimeProvider2;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.FontRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FontManager_Factory implements Factory<FontManager> {
    /**
     * Typed only as CoroutineDispatcher; the field name is all that marks it as the I/O one.
     */
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;
    private final Provider<SharedPrefs> preferenceUtilProvider;
    private final Provider<FileManager> assetUtilProvider;
    private final Provider<TimeProvider2> timeProvider;
    private final Provider<SdkConfig> roktSdkConfigProvider;
    private final Provider<FontRepository> fontRepositoryProvider;
    /**
     * Named as a font family store but typed as EventParams; it fills the seventh constructor
     * slot, matching newInstance's eventParams parameter.
     */
    private final Provider<EventParams> fontFamilyStoreProvider;
    private final Provider<DiagnosticRepository> diagnosticRepositoryProvider;

    public FontManager_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<SharedPrefs> preferenceUtilProvider, Provider<FileManager> assetUtilProvider, Provider<TimeProvider2> timeProvider, Provider<SdkConfig> roktSdkConfigProvider, Provider<FontRepository> fontRepositoryProvider, Provider<EventParams> fontFamilyStoreProvider, Provider<DiagnosticRepository> diagnosticRepositoryProvider) {
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.preferenceUtilProvider = preferenceUtilProvider;
        this.assetUtilProvider = assetUtilProvider;
        // Unlike the other fields, this one lacks the Provider suffix in its name; it still
        // supplies a TimeProvider2.
        this.timeProvider = timeProvider;
        this.roktSdkConfigProvider = roktSdkConfigProvider;
        this.fontRepositoryProvider = fontRepositoryProvider;
        this.fontFamilyStoreProvider = fontFamilyStoreProvider;
        this.diagnosticRepositoryProvider = diagnosticRepositoryProvider;
    }

    public static FontManager_Factory create(Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<SharedPrefs> preferenceUtilProvider, Provider<FileManager> assetUtilProvider, Provider<TimeProvider2> timeProvider, Provider<SdkConfig> roktSdkConfigProvider, Provider<FontRepository> fontRepositoryProvider, Provider<EventParams> fontFamilyStoreProvider, Provider<DiagnosticRepository> diagnosticRepositoryProvider) {
        return new FontManager_Factory(ioDispatcherProvider, preferenceUtilProvider, assetUtilProvider, timeProvider, roktSdkConfigProvider, fontRepositoryProvider, fontFamilyStoreProvider, diagnosticRepositoryProvider);
    }

    /**
     * Usable without providers, for example when the caller already holds every dependency.
     */
    public static FontManager newInstance(CoroutineDispatcher ioDispatcher, SharedPrefs sharedPrefs, FileManager fileManager, TimeProvider2 timeProvider, SdkConfig sdkConfig, FontRepository fontRepository, EventParams eventParams, DiagnosticRepository diagnosticRepository) {
        return new FontManager(ioDispatcher, sharedPrefs, fileManager, timeProvider, sdkConfig, fontRepository, eventParams, diagnosticRepository);
    }

    @Override
    public FontManager get() {
        // Each call resolves all eight providers afresh and builds a new FontManager; a provider
        // that throws stops construction.
        return newInstance(this.ioDispatcherProvider.get(), this.preferenceUtilProvider.get(), this.assetUtilProvider.get(), this.timeProvider.get(), this.roktSdkConfigProvider.get(), this.fontRepositoryProvider.get(), this.fontFamilyStoreProvider.get(), this.diagnosticRepositoryProvider.get());
    }
}
