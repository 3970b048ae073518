/*
 * Holds one Provider per RoktViewModel dependency and builds a new view model on each get, pairing
 * the provider values with the SavedStateHandle that the caller supplies. create is a static alias
 * for the constructor; RoktViewModel_Factory_Impl keeps one instance of this class and calls get
 * from its own create method.
 */
package com.raltetia.roktsdk.ui;

import androidx.lifecycle.SavedStateHandle;

import com.raltetia.core.models.SdkConfig;
import com.raltetia.data.api.AttributesRepository;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.EventRepository;
import com.raltetia.data.api.SignalTimeOnSiteRepository;
import com.raltetia.data.api.TimingsRepository;
import com.raltetia.roktsdk.ApplicationStateRepository;
import com.raltetia.roktsdk.DeviceConfigurationProvider;
import com.raltetia.roktsdk.ExecuteLifeCycleObserver;
import com.raltetia.roktsdk.PartnerDataInfo;
import com.raltetia.roktsdk.Rokt;

import javax.inject.Provider;

import callbacks.EventParams;
import callbacks.ResumeRegistry;

/**
 * Builds a RoktViewModel from the per-execute graph's providers and the saved state handle the
 * screen hands in; every call reads the providers again.
 */
public final class RoktViewModel_Factory {
    /**
     * Each field is a Provider, not a value, so no dependency is resolved when the factory is
     * built, only when get runs.
     */
    private final Provider<AttributesRepository> layoutRepository;
    private final Provider<EventRepository> eventRepository;
    private final Provider<SignalTimeOnSiteRepository> timeOnSiteRepository;
    private final Provider<DiagnosticRepository> diagnosticRepository;
    private final Provider<TimingsRepository> timingsRepository;
    /**
     * SdkConfig is read through a provider like the rest; a view model sees whatever instance that
     * provider returns at build time.
     */
    private final Provider<SdkConfig> sdkConfig;
    private final Provider<DeviceConfigurationProvider> deviceConfigurationProvider;
    private final Provider<ApplicationStateRepository> applicationStateRepository;
    private final Provider<PartnerDataInfo> partnerInfo;
    private final Provider<String> pluginId;
    private final Provider<EventParams> fontFamilyStore;
    private final Provider<Rokt.RoktEventCallback> roktEventCallback;
    private final Provider<ResumeRegistry> lifeCycleObserver;
    /**
     * Fourteen providers in all; the saved state handle is the only view model argument not held
     * here.
     */
    private final Provider<ExecuteLifeCycleObserver> executeLifeCycleObserver;

    /**
     * Stores the providers as given; none of them is called here, and no null check is made.
     */
    public RoktViewModel_Factory(Provider<AttributesRepository> layoutRepository,
            Provider<EventRepository> eventRepository,
            Provider<SignalTimeOnSiteRepository> timeOnSiteRepository,
            Provider<DiagnosticRepository> diagnosticRepository,
            Provider<TimingsRepository> timingsRepository, Provider<SdkConfig> sdkConfig,
            Provider<DeviceConfigurationProvider> deviceConfigurationProvider,
            Provider<ApplicationStateRepository> applicationStateRepository,
            Provider<PartnerDataInfo> partnerInfo, Provider<String> pluginId,
            Provider<EventParams> fontFamilyStore, Provider<Rokt.RoktEventCallback> roktEventCallback,
            Provider<ResumeRegistry> lifeCycleObserver,
            Provider<ExecuteLifeCycleObserver> executeLifeCycleObserver) {
        this.layoutRepository = layoutRepository;
        this.eventRepository = eventRepository;
        this.timeOnSiteRepository = timeOnSiteRepository;
        this.diagnosticRepository = diagnosticRepository;
        this.timingsRepository = timingsRepository;
        this.sdkConfig = sdkConfig;
        this.deviceConfigurationProvider = deviceConfigurationProvider;
        this.applicationStateRepository = applicationStateRepository;
        this.partnerInfo = partnerInfo;
        this.pluginId = pluginId;
        this.fontFamilyStore = fontFamilyStore;
        this.roktEventCallback = roktEventCallback;
        this.lifeCycleObserver = lifeCycleObserver;
        this.executeLifeCycleObserver = executeLifeCycleObserver;
    }

    /**
     * Same as calling the constructor with the same arguments in the same order.
     */
    public static RoktViewModel_Factory create(Provider<AttributesRepository> layoutRepository,
            Provider<EventRepository> eventRepository,
            Provider<SignalTimeOnSiteRepository> timeOnSiteRepository,
            Provider<DiagnosticRepository> diagnosticRepository,
            Provider<TimingsRepository> timingsRepository, Provider<SdkConfig> sdkConfig,
            Provider<DeviceConfigurationProvider> deviceConfigurationProvider,
            Provider<ApplicationStateRepository> applicationStateRepository,
            Provider<PartnerDataInfo> partnerInfo, Provider<String> pluginId,
            Provider<EventParams> fontFamilyStore, Provider<Rokt.RoktEventCallback> roktEventCallback,
            Provider<ResumeRegistry> lifeCycleObserver,
            Provider<ExecuteLifeCycleObserver> executeLifeCycleObserver) {
        // Passes the providers straight through without calling them.
        return new RoktViewModel_Factory(layoutRepository, eventRepository, timeOnSiteRepository,
                diagnosticRepository, timingsRepository, sdkConfig, deviceConfigurationProvider,
                applicationStateRepository, partnerInfo, pluginId, fontFamilyStore, roktEventCallback,
                lifeCycleObserver, executeLifeCycleObserver);
    }

    /**
     * Evaluates the providers left to right, in the order of the fields, and passes the handle
     * last; a provider that throws leaves no view model built. Whether two view models share a
     * dependency depends on what its provider returns.
     */
    public RoktViewModel get(SavedStateHandle savedStateHandle) {
        // Argument order is the RoktViewModel constructor's.
        return new RoktViewModel(layoutRepository.get(), eventRepository.get(),
                timeOnSiteRepository.get(), diagnosticRepository.get(), timingsRepository.get(),
                sdkConfig.get(), deviceConfigurationProvider.get(), applicationStateRepository.get(),
                partnerInfo.get(), pluginId.get(), fontFamilyStore.get(), roktEventCallback.get(),
                lifeCycleObserver.get(), executeLifeCycleObserver.get(), savedStateHandle);
    }
}
