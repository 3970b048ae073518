/*
 * Fills the dependency fields of an already-constructed RoktInternalImplementation rather than
 * building one. Twelve providers are captured at construction; injectMembers then resolves each
 * one once and writes it through a matching static inject method, which assigns the target's field
 * directly. The target's fields must therefore be reachable from this package, and injectMembers
 * must run before the object uses any of them. The static inject methods can also be called alone
 * to set a single field.
 */
package com.raltetia.roktsdk;

import dagger.MembersInjector;

import com.raltetia.core.models.SdkConfig;
import com.raltetia.data.api.AttributesRepository;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.EventRepository;
import com.raltetia.data.api.TimingsRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RoktInternalImplementation_MembersInjector implements MembersInjector<RoktInternalImplementation> {
    private final Provider<CoroutineScope> roktCoroutineApplicationScopeProvider;
    /**
     * Typed as AttributesRepository; it fills the roktLayoutRepository field, so the field and
     * provider names follow each other rather than the type.
     */
    private final Provider<AttributesRepository> roktLayoutRepositoryProvider;
    private final Provider<InitRequestHandler> initRequestHandlerProvider;
    private final Provider<ActivityLifeCycleObserver> activityLifeCycleObserverProvider;
    private final Provider<ApplicationStateRepository> applicationStateRepositoryProvider;
    private final Provider<EventRepository> roktEventRepositoryProvider;
    private final Provider<DiagnosticRepository> roktDiagnosticRepositoryProvider;
    private final Provider<TimingsRepository> timingsRepositoryProvider;
    /**
     * This and ioDispatcherProvider share the CoroutineDispatcher type; the compiler cannot catch
     * a swap, so their order in the constructor and in create must be kept.
     */
    private final Provider<CoroutineDispatcher> mainDispatcherProvider;
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;
    private final Provider<SdkConfig> roktSdkConfigProvider;
    /**
     * Despite its name this is a Provider whose get yields the DeviceConfigurationProvider object
     * itself, not a further provider.
     */
    private final Provider<DeviceConfigurationProvider> deviceConfigurationProvider;

    /**
     * Providers are only stored; none is queried until injectMembers, so building the injector
     * resolves no dependency.
     */
    public RoktInternalImplementation_MembersInjector(Provider<CoroutineScope> roktCoroutineApplicationScopeProvider, Provider<AttributesRepository> roktLayoutRepositoryProvider, Provider<InitRequestHandler> initRequestHandlerProvider, Provider<ActivityLifeCycleObserver> activityLifeCycleObserverProvider, Provider<ApplicationStateRepository> applicationStateRepositoryProvider, Provider<EventRepository> roktEventRepositoryProvider, Provider<DiagnosticRepository> roktDiagnosticRepositoryProvider, Provider<TimingsRepository> timingsRepositoryProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<SdkConfig> roktSdkConfigProvider, Provider<DeviceConfigurationProvider> deviceConfigurationProvider) {
        this.roktCoroutineApplicationScopeProvider = roktCoroutineApplicationScopeProvider;
        this.roktLayoutRepositoryProvider = roktLayoutRepositoryProvider;
        this.initRequestHandlerProvider = initRequestHandlerProvider;
        this.activityLifeCycleObserverProvider = activityLifeCycleObserverProvider;
        this.applicationStateRepositoryProvider = applicationStateRepositoryProvider;
        this.roktEventRepositoryProvider = roktEventRepositoryProvider;
        this.roktDiagnosticRepositoryProvider = roktDiagnosticRepositoryProvider;
        this.timingsRepositoryProvider = timingsRepositoryProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.roktSdkConfigProvider = roktSdkConfigProvider;
        this.deviceConfigurationProvider = deviceConfigurationProvider;
    }

    /**
     * Returned as the MembersInjector interface, so callers rely only on injectMembers.
     */
    public static MembersInjector<RoktInternalImplementation> create(Provider<CoroutineScope> roktCoroutineApplicationScopeProvider, Provider<AttributesRepository> roktLayoutRepositoryProvider, Provider<InitRequestHandler> initRequestHandlerProvider, Provider<ActivityLifeCycleObserver> activityLifeCycleObserverProvider, Provider<ApplicationStateRepository> applicationStateRepositoryProvider, Provider<EventRepository> roktEventRepositoryProvider, Provider<DiagnosticRepository> roktDiagnosticRepositoryProvider, Provider<TimingsRepository> timingsRepositoryProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<SdkConfig> roktSdkConfigProvider, Provider<DeviceConfigurationProvider> deviceConfigurationProvider) {
        return new RoktInternalImplementation_MembersInjector(roktCoroutineApplicationScopeProvider, roktLayoutRepositoryProvider, initRequestHandlerProvider, activityLifeCycleObserverProvider, applicationStateRepositoryProvider, roktEventRepositoryProvider, roktDiagnosticRepositoryProvider, timingsRepositoryProvider, mainDispatcherProvider, ioDispatcherProvider, roktSdkConfigProvider, deviceConfigurationProvider);
    }

    @Override
    public void injectMembers(RoktInternalImplementation roktInternalImplementation) {
        // Fields are set in this fixed order, one provider get per field; if a get throws, fields
        // already assigned stay set and the rest keep their prior values. Calling injectMembers
        // again repeats every get and overwrites all twelve fields.
        injectRoktCoroutineApplicationScope(roktInternalImplementation, this.roktCoroutineApplicationScopeProvider.get());
        injectRoktLayoutRepository(roktInternalImplementation, this.roktLayoutRepositoryProvider.get());
        injectInitRequestHandler(roktInternalImplementation, this.initRequestHandlerProvider.get());
        injectActivityLifeCycleObserver(roktInternalImplementation, this.activityLifeCycleObserverProvider.get());
        injectApplicationStateRepository(roktInternalImplementation, this.applicationStateRepositoryProvider.get());
        injectRoktEventRepository(roktInternalImplementation, this.roktEventRepositoryProvider.get());
        injectRoktDiagnosticRepository(roktInternalImplementation, this.roktDiagnosticRepositoryProvider.get());
        injectTimingsRepository(roktInternalImplementation, this.timingsRepositoryProvider.get());
        // Main and I/O dispatchers go to separate fields from separate providers; a mix-up here
        // would send work to the other dispatcher without any error.
        injectMainDispatcher(roktInternalImplementation, this.mainDispatcherProvider.get());
        injectIoDispatcher(roktInternalImplementation, this.ioDispatcherProvider.get());
        injectRoktSdkConfig(roktInternalImplementation, this.roktSdkConfigProvider.get());
        injectDeviceConfigurationProvider(roktInternalImplementation, this.deviceConfigurationProvider.get());
    }

    /**
     * Static and independent of any injector instance; it overwrites the field even if it is
     * already set, and passes a null argument through unchecked.
     */
    public static void injectActivityLifeCycleObserver(RoktInternalImplementation roktInternalImplementation, ActivityLifeCycleObserver activityLifeCycleObserver) {
        roktInternalImplementation.activityLifeCycleObserver = activityLifeCycleObserver;
    }

    /**
     * Receives the same type that ActivityLifeCycleObserver_Factory and
     * DeviceConfigurationProvider_Factory pass to their constructors, but whether it is the same
     * instance rests on the providers.
     */
    public static void injectApplicationStateRepository(RoktInternalImplementation roktInternalImplementation, ApplicationStateRepository applicationStateRepository) {
        roktInternalImplementation.applicationStateRepository = applicationStateRepository;
    }

    public static void injectDeviceConfigurationProvider(RoktInternalImplementation roktInternalImplementation, DeviceConfigurationProvider deviceConfigurationProvider) {
        roktInternalImplementation.deviceConfigurationProvider = deviceConfigurationProvider;
    }

    /**
     * Sets the handler directly; no provider is involved, so the caller chooses the exact
     * instance.
     */
    public static void injectInitRequestHandler(RoktInternalImplementation roktInternalImplementation, InitRequestHandler initRequestHandler) {
        roktInternalImplementation.initRequestHandler = initRequestHandler;
    }

    /**
     * Writes only ioDispatcher; mainDispatcher is set by its own method, so a caller setting
     * dispatchers by hand must call both.
     */
    public static void injectIoDispatcher(RoktInternalImplementation roktInternalImplementation, CoroutineDispatcher ioDispatcher) {
        roktInternalImplementation.ioDispatcher = ioDispatcher;
    }

    public static void injectMainDispatcher(RoktInternalImplementation roktInternalImplementation, CoroutineDispatcher mainDispatcher) {
        roktInternalImplementation.mainDispatcher = mainDispatcher;
    }

    /**
     * Stores the scope as given; this injector neither creates nor cancels it.
     */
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
     * Takes an AttributesRepository but stores it in roktLayoutRepository; the parameter type, not
     * the field name, decides what may be passed.
     */
    public static void injectRoktLayoutRepository(RoktInternalImplementation roktInternalImplementation, AttributesRepository attributesRepository) {
        roktInternalImplementation.roktLayoutRepository = attributesRepository;
    }

    /**
     * Sets the SDK config field; other factories here take SdkConfig from their own providers, so
     * this one may differ unless those providers agree.
     */
    public static void injectRoktSdkConfig(RoktInternalImplementation roktInternalImplementation, SdkConfig sdkConfig) {
        roktInternalImplementation.roktSdkConfig = sdkConfig;
    }

    /**
     * The order in which these setters are declared has no effect; only the order of calls in
     * injectMembers does.
     */
    public static void injectTimingsRepository(RoktInternalImplementation roktInternalImplementation, TimingsRepository timingsRepository) {
        roktInternalImplementation.timingsRepository = timingsRepository;
    }
}
