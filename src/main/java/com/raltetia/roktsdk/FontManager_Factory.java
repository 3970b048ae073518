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

/**
 * Builds a FontManager from eight dependencies. Some field names do not match the types they hold,
 * so wire by type and position rather than by name.
 */
public final class FontManager_Factory implements Factory<FontManager> {
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;
    private final Provider<SharedPrefs> preferenceUtilProvider;
    private final Provider<FileManager> assetUtilProvider;
    private final Provider<TimeProvider2> timeProvider;
    private final Provider<SdkConfig> roktSdkConfigProvider;
    private final Provider<FontRepository> fontRepositoryProvider;
    private final Provider<EventParams> fontFamilyStoreProvider;
    private final Provider<DiagnosticRepository> diagnosticRepositoryProvider;

    /**
     * Arguments are stored by position and passed in the same order to the FontManager
     * constructor. Any reordering here must be mirrored in create, newInstance and get.
     */
    public FontManager_Factory(Provider<CoroutineDispatcher> serviceProvider, Provider<SharedPrefs> serviceProvider2, Provider<FileManager> serviceProvider3, Provider<TimeProvider2> serviceProvider4, Provider<SdkConfig> serviceProvider5, Provider<FontRepository> serviceProvider6, Provider<EventParams> serviceProvider7, Provider<DiagnosticRepository> serviceProvider8) {
        this.ioDispatcherProvider = serviceProvider;
        this.preferenceUtilProvider = serviceProvider2;
        this.assetUtilProvider = serviceProvider3;
        this.timeProvider = serviceProvider4;
        this.roktSdkConfigProvider = serviceProvider5;
        this.fontRepositoryProvider = serviceProvider6;
        this.fontFamilyStoreProvider = serviceProvider7;
        this.diagnosticRepositoryProvider = serviceProvider8;
    }

    public static FontManager_Factory create(Provider<CoroutineDispatcher> serviceProvider, Provider<SharedPrefs> serviceProvider2, Provider<FileManager> serviceProvider3, Provider<TimeProvider2> serviceProvider4, Provider<SdkConfig> serviceProvider5, Provider<FontRepository> serviceProvider6, Provider<EventParams> serviceProvider7, Provider<DiagnosticRepository> serviceProvider8) {
        return new FontManager_Factory(serviceProvider, serviceProvider2, serviceProvider3, serviceProvider4, serviceProvider5, serviceProvider6, serviceProvider7, serviceProvider8);
    }

    public static FontManager newInstance(CoroutineDispatcher ioDispatcher, SharedPrefs sharedPrefs, FileManager fileManager, TimeProvider2 timeProvider2, SdkConfig sdkConfig, FontRepository fontRepository, EventParams eventParams, DiagnosticRepository diagnosticRepository) {
        return new FontManager(ioDispatcher, sharedPrefs, fileManager, timeProvider2, sdkConfig, fontRepository, eventParams, diagnosticRepository);
    }

    @Override
    public FontManager get() {
        return newInstance(this.ioDispatcherProvider.get(), this.preferenceUtilProvider.get(), this.assetUtilProvider.get(), this.timeProvider.get(), this.roktSdkConfigProvider.get(), this.fontRepositoryProvider.get(), this.fontFamilyStoreProvider.get(), this.diagnosticRepositoryProvider.get());
    }
}
