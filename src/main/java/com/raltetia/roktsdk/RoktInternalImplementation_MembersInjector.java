package com.raltetia.roktsdk;

import injectors.FieldInjector;

import com.raltetia.core.models.SdkConfig;
import com.raltetia.data.api.AttributesRepository;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.EventRepository;
import com.raltetia.data.api.TimingsRepository;

import providers.ServiceProvider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Fills the injectable fields of a RoktInternalImplementation that already exists. It does not
 * create the object, so those fields stay unset until injectMembers runs.
 */
public final class RoktInternalImplementation_MembersInjector implements FieldInjector<RoktInternalImplementation> {
    private final ServiceProvider<CoroutineScope> roktCoroutineApplicationScopeProvider;
    private final ServiceProvider<AttributesRepository> roktLayoutRepositoryProvider;
    private final ServiceProvider<InitRequestHandler> initRequestHandlerProvider;
    private final ServiceProvider<ActivityLifeCycleObserver> activityLifeCycleObserverProvider;
    private final ServiceProvider<ApplicationStateRepository> applicationStateRepositoryProvider;
    private final ServiceProvider<EventRepository> roktEventRepositoryProvider;
    private final ServiceProvider<DiagnosticRepository> roktDiagnosticRepositoryProvider;
    private final ServiceProvider<TimingsRepository> timingsRepositoryProvider;
    private final ServiceProvider<CoroutineDispatcher> mainDispatcherProvider;
    private final ServiceProvider<CoroutineDispatcher> ioDispatcherProvider;
    private final ServiceProvider<SdkConfig> roktSdkConfigProvider;
    private final ServiceProvider<DeviceConfigurationProvider> deviceConfigurationProvider;

    /**
     * The ninth and tenth providers are both CoroutineDispatcher: the first is stored as the main
     * dispatcher, the second as the IO dispatcher. Swapping them still compiles but exchanges the
     * two fields.
     */
    public RoktInternalImplementation_MembersInjector(ServiceProvider<CoroutineScope> serviceProvider, ServiceProvider<AttributesRepository> serviceProvider2, ServiceProvider<InitRequestHandler> serviceProvider3, ServiceProvider<ActivityLifeCycleObserver> serviceProvider4, ServiceProvider<ApplicationStateRepository> serviceProvider5, ServiceProvider<EventRepository> serviceProvider6, ServiceProvider<DiagnosticRepository> serviceProvider7, ServiceProvider<TimingsRepository> serviceProvider8, ServiceProvider<CoroutineDispatcher> serviceProvider9, ServiceProvider<CoroutineDispatcher> serviceProvider10, ServiceProvider<SdkConfig> serviceProvider11, ServiceProvider<DeviceConfigurationProvider> serviceProvider12) {
        this.roktCoroutineApplicationScopeProvider = serviceProvider;
        this.roktLayoutRepositoryProvider = serviceProvider2;
        this.initRequestHandlerProvider = serviceProvider3;
        this.activityLifeCycleObserverProvider = serviceProvider4;
        this.applicationStateRepositoryProvider = serviceProvider5;
        this.roktEventRepositoryProvider = serviceProvider6;
        this.roktDiagnosticRepositoryProvider = serviceProvider7;
        this.timingsRepositoryProvider = serviceProvider8;
        this.mainDispatcherProvider = serviceProvider9;
        this.ioDispatcherProvider = serviceProvider10;
        this.roktSdkConfigProvider = serviceProvider11;
        this.deviceConfigurationProvider = serviceProvider12;
    }

    /**
     * Returned as the FieldInjector interface, so callers rely only on injectMembers.
     */
    public static FieldInjector<RoktInternalImplementation> create(ServiceProvider<CoroutineScope> serviceProvider, ServiceProvider<AttributesRepository> serviceProvider2, ServiceProvider<InitRequestHandler> serviceProvider3, ServiceProvider<ActivityLifeCycleObserver> serviceProvider4, ServiceProvider<ApplicationStateRepository> serviceProvider5, ServiceProvider<EventRepository> serviceProvider6, ServiceProvider<DiagnosticRepository> serviceProvider7, ServiceProvider<TimingsRepository> serviceProvider8, ServiceProvider<CoroutineDispatcher> serviceProvider9, ServiceProvider<CoroutineDispatcher> serviceProvider10, ServiceProvider<SdkConfig> serviceProvider11, ServiceProvider<DeviceConfigurationProvider> serviceProvider12) {
        return new RoktInternalImplementation_MembersInjector(serviceProvider, serviceProvider2, serviceProvider3, serviceProvider4, serviceProvider5, serviceProvider6, serviceProvider7, serviceProvider8, serviceProvider9, serviceProvider10, serviceProvider11, serviceProvider12);
    }

    @Override
    public void injectMembers(RoktInternalImplementation roktInternalImplementation) {
        injectRoktCoroutineApplicationScope(roktInternalImplementation, this.roktCoroutineApplicationScopeProvider.get());
        injectRoktLayoutRepository(roktInternalImplementation, this.roktLayoutRepositoryProvider.get());
        injectInitRequestHandler(roktInternalImplementation, this.initRequestHandlerProvider.get());
        injectActivityLifeCycleObserver(roktInternalImplementation, this.activityLifeCycleObserverProvider.get());
        injectApplicationStateRepository(roktInternalImplementation, this.applicationStateRepositoryProvider.get());
        injectRoktEventRepository(roktInternalImplementation, this.roktEventRepositoryProvider.get());
        injectRoktDiagnosticRepository(roktInternalImplementation, this.roktDiagnosticRepositoryProvider.get());
        injectTimingsRepository(roktInternalImplementation, this.timingsRepositoryProvider.get());
        injectMainDispatcher(roktInternalImplementation, this.mainDispatcherProvider.get());
        injectIoDispatcher(roktInternalImplementation, this.ioDispatcherProvider.get());
        injectRoktSdkConfig(roktInternalImplementation, this.roktSdkConfigProvider.get());
        injectDeviceConfigurationProvider(roktInternalImplementation, this.deviceConfigurationProvider.get());
    }

    /**
     * These static methods write straight to the fields, so the fields must stay visible from this
     * package. Each can also be called on its own to set a single field without resolving the
     * other providers.
     */
    public static void injectActivityLifeCycleObserver(RoktInternalImplementation roktInternalImplementation, ActivityLifeCycleObserver activityLifeCycleObserver) {
        roktInternalImplementation.activityLifeCycleObserver = activityLifeCycleObserver;
    }

    public static void injectApplicationStateRepository(RoktInternalImplementation roktInternalImplementation, ApplicationStateRepository applicationStateRepository) {
        roktInternalImplementation.applicationStateRepository = applicationStateRepository;
    }

    public static void injectDeviceConfigurationProvider(RoktInternalImplementation roktInternalImplementation, DeviceConfigurationProvider deviceConfigurationProvider) {
        roktInternalImplementation.deviceConfigurationProvider = deviceConfigurationProvider;
    }

    public static void injectInitRequestHandler(RoktInternalImplementation roktInternalImplementation, InitRequestHandler initRequestHandler) {
        roktInternalImplementation.initRequestHandler = initRequestHandler;
    }

    public static void injectIoDispatcher(RoktInternalImplementation roktInternalImplementation, CoroutineDispatcher ioDispatcher) {
        roktInternalImplementation.ioDispatcher = ioDispatcher;
    }

    public static void injectMainDispatcher(RoktInternalImplementation roktInternalImplementation, CoroutineDispatcher mainDispatcher) {
        roktInternalImplementation.mainDispatcher = mainDispatcher;
    }

    public static void injectRoktCoroutineApplicationScope(RoktInternalImplementation roktInternalImplementation, CoroutineScope roktCoroutineApplicationScope) {
        roktInternalImplementation.roktCoroutineApplicationScope = roktCoroutineApplicationScope;
    }

    public static void injectRoktDiagnosticRepository(RoktInternalImplementation roktInternalImplementation, DiagnosticRepository diagnosticRepository) {
        roktInternalImplementation.roktDiagnosticRepository = diagnosticRepository;
    }

    public static void injectRoktEventRepository(RoktInternalImplementation roktInternalImplementation, EventRepository eventRepository) {
        roktInternalImplementation.roktEventRepository = eventRepository;
    }

    /**
     * The field named roktLayoutRepository receives an AttributesRepository; its type is set by
     * this assignment, not by its name.
     */
    public static void injectRoktLayoutRepository(RoktInternalImplementation roktInternalImplementation, AttributesRepository attributesRepository) {
        roktInternalImplementation.roktLayoutRepository = attributesRepository;
    }

    public static void injectRoktSdkConfig(RoktInternalImplementation roktInternalImplementation, SdkConfig sdkConfig) {
        roktInternalImplementation.roktSdkConfig = sdkConfig;
    }

    public static void injectTimingsRepository(RoktInternalImplementation roktInternalImplementation, TimingsRepository timingsRepository) {
        roktInternalImplementation.timingsRepository = timingsRepository;
    }
}
