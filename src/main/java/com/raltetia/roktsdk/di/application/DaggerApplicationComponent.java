/*
 * Builds the application component from two upstream providers, CoreDependencies and
 * RepositoryProvider, plus a map of named event listeners. Construction wires a graph of Provider
 * objects once. Upstream values are wrapped in adapters that call the upstream getter on every
 * get(). Locally built types are wrapped in DoubleCheck, so each is created lazily on first use
 * and then reused for the component's lifetime. Public getters either forward to an upstream
 * getter, null-checked on every call, or return one of those cached instances. inject fills a
 * RoktInternalImplementation from both kinds.
 */
package com.raltetia.roktsdk.di.application;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.raltetia.core.di.CoreDependencies;
import com.raltetia.core.models.SdkConfig;
import com.raltetia.core.utilities.ContextBoundFactory;
import com.raltetia.core.utilities.ContextServiceFactory;
import com.raltetia.core.utilities.FileManager;
import com.raltetia.core.utilities.SharedPrefs;
import com.raltetia.core.utilities.TimeProvider2;
import com.raltetia.core.utilities.TimeProviderFactory;
import com.raltetia.data.api.AttributesRepository;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.EventRepository;
import com.raltetia.data.api.FontRepository;
import com.raltetia.data.api.InitRepository;
import com.raltetia.data.api.RepositoryProvider;
import com.raltetia.data.api.SignalTimeOnSiteRepository;
import com.raltetia.data.api.SignalViewedRepository;
import com.raltetia.data.api.TimingsRepository;
import com.raltetia.roktsdk.ActivityLifeCycleObserver;
import com.raltetia.roktsdk.ActivityLifeCycleObserver_Factory;
import com.raltetia.roktsdk.ApplicationStateRepository;
import com.raltetia.roktsdk.ApplicationStateRepository_Factory;
import com.raltetia.roktsdk.DeviceConfigurationProvider;
import com.raltetia.roktsdk.DeviceConfigurationProvider_Factory;
import com.raltetia.roktsdk.FontManager;
import com.raltetia.roktsdk.FontManager_Factory;
import com.raltetia.roktsdk.InitRequestHandler;
import com.raltetia.roktsdk.InitRequestHandler_Factory;
import com.raltetia.roktsdk.RoktEventListener;
import com.raltetia.roktsdk.RoktInternalImplementation;
import com.raltetia.roktsdk.RoktInternalImplementation_MembersInjector;

import callbacks.EventParams;
import callbacks.ResumeRegistry;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DaggerApplicationComponent {
    private DaggerApplicationComponent() {
    }

    /**
     * A new Factory per call; the factory holds no state, so callers may keep or discard it
     * freely.
     */
    public static ApplicationComponent.Factory factory() {
        return new Factory();
    }

    /**
     * Stateless; its only job is to validate arguments and build the component.
     */
    public static final class Factory implements ApplicationComponent.Factory {
        private Factory() {
        }

        @Override
        public ApplicationComponent create(CoreDependencies commonProvider, RepositoryProvider dataProvider, Map<String, RoktEventListener> roktEventListenerMap) {
            // Preconditions.checkNotNull throws NullPointerException, so a null argument fails
            // here, before any provider is wired, rather than later inside a getter.
            Preconditions.checkNotNull(commonProvider);
            Preconditions.checkNotNull(dataProvider);
            Preconditions.checkNotNull(roktEventListenerMap);
            return new ApplicationComponentImpl(commonProvider, dataProvider, roktEventListenerMap);
        }
    }

    /**
     * Owns the provider graph for one component. Every DoubleCheck field below yields the same
     * object for the life of this instance, while the upstream adapter fields re-read their source
     * on each call.
     */
    public static final class ApplicationComponentImpl implements ApplicationComponent {
        private final ApplicationComponentImpl applicationComponentImpl = this;
        private final RepositoryProvider dataProvider;
        private final CoreDependencies commonProvider;
        private final Map<String, RoktEventListener> roktEventListenerMap;
        /**
         * Wraps the already-checked listener map so ApplicationStateRepository_Factory can take it
         * as a Provider; each get() returns that same map.
         */
        private Provider<Map<String, RoktEventListener>> roktEventListenerMapProvider;

        /**
         * Shared by DeviceConfigurationProvider, ActivityLifeCycleObserver,
         * getApplicationStateRepository and inject, all of which receive the one cached instance.
         */
        private Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

        private Provider<InitRepository> getInitRepositoryProvider;

        private Provider<DiagnosticRepository> getDiagnosticRepositoryProvider;

        private Provider<CoroutineDispatcher> getCoroutineIODispatcherProvider;

        private Provider<Context> getContextProvider;

        private Provider<FileManager> assetUtilProvider;

        private Provider<TimeProvider2> timeProvider;

        private Provider<SdkConfig> getRoktSdkConfigProvider;

        private Provider<FontRepository> getFontRepositoryProvider;

        private Provider<EventParams> getFontFamilyStoreProvider;

        /**
         * Built from eight inputs: IO dispatcher, preferences, assets, time, SDK config, font
         * repository, font family store and diagnostics. It exists only as a dependency of
         * InitRequestHandler.
         */
        private Provider<FontManager> fontManagerProvider;

        private Provider<InitRequestHandler> initRequestHandlerProvider;

        private Provider<ActivityLifeCycleObserver> activityLifeCycleObserverProvider;

        private Provider<DeviceConfigurationProvider> deviceConfigurationProvider;

        private Provider<SharedPrefs> preferenceUtilProvider;

        /**
         * All three arguments were null-checked in Factory.create, so the stored fields and the
         * providers built from them hold non-null inputs.
         */
        private ApplicationComponentImpl(CoreDependencies commonProvider, RepositoryProvider dataProvider, Map<String, RoktEventListener> roktEventListenerMap) {
            this.dataProvider = dataProvider;
            this.commonProvider = commonProvider;
            this.roktEventListenerMap = roktEventListenerMap;
            // Must run after the fields are assigned. Only wiring happens here: each DoubleCheck
            // defers creation until its first get(), so nothing is built yet.
            this.initialize(commonProvider, dataProvider, roktEventListenerMap);
        }

        /**
         * Assignment order is required. A factory reads the provider fields it is given at the
         * moment it is created, so every input field must already be set. Otherwise Java passes
         * the field's current null. For example, the ApplicationStateRepository provider must come
         * before the two providers built on it, and the context adapter before preferences and
         * assets.
         */
        private void initialize(final CoreDependencies commonProvider, final RepositoryProvider dataProvider, final Map<String, RoktEventListener> roktEventListenerMap) {
            this.roktEventListenerMapProvider = InstanceFactory.create(roktEventListenerMap);
            // DoubleCheck caches the first result, so every consumer of this provider sees the
            // same repository built from the listener map.
            this.applicationStateRepositoryProvider = DoubleCheck.provider(ApplicationStateRepository_Factory.create(this.roktEventListenerMapProvider));
            // Depends on applicationStateRepositoryProvider, so it must stay after the line above.
            this.deviceConfigurationProvider = DoubleCheck.provider(DeviceConfigurationProvider_Factory.create(this.applicationStateRepositoryProvider));
            this.getInitRepositoryProvider = new ApplicationComponentImpl.GetInitRepositoryProvider(dataProvider);
            this.getDiagnosticRepositoryProvider = new ApplicationComponentImpl.GetDiagnosticRepositoryProvider(dataProvider);
            this.getCoroutineIODispatcherProvider = new ApplicationComponentImpl.GetCoroutineIODispatcherProvider(commonProvider);
            this.getContextProvider = new ApplicationComponentImpl.GetContextProvider(commonProvider);
            // The context adapter re-reads upstream on each get(), but DoubleCheck means
            // getContext() is consulted only when the first SharedPrefs is built.
            this.preferenceUtilProvider = DoubleCheck.provider(ContextServiceFactory.create(this.getContextProvider));
            this.assetUtilProvider = DoubleCheck.provider(ContextBoundFactory.create(this.getContextProvider));
            // Takes no inputs, so it can sit anywhere before fontManagerProvider.
            this.timeProvider = DoubleCheck.provider(TimeProviderFactory.create());
            this.getRoktSdkConfigProvider = new ApplicationComponentImpl.GetRoktSdkConfigProvider(commonProvider);
            this.getFontRepositoryProvider = new ApplicationComponentImpl.GetFontRepositoryProvider(dataProvider);
            this.getFontFamilyStoreProvider = new ApplicationComponentImpl.GetFontFamilyStoreProvider(commonProvider);
            // Every one of the eight providers passed here is assigned above. Moving this line up
            // would hand the factory null providers.
            this.fontManagerProvider = DoubleCheck.provider(FontManager_Factory.create(this.getCoroutineIODispatcherProvider, this.preferenceUtilProvider, this.assetUtilProvider, this.timeProvider, this.getRoktSdkConfigProvider, this.getFontRepositoryProvider, this.getFontFamilyStoreProvider, this.getDiagnosticRepositoryProvider));
            // Reuses fontManagerProvider, so the init handler and any later font use share one
            // FontManager.
            this.initRequestHandlerProvider = DoubleCheck.provider(InitRequestHandler_Factory.create(this.getInitRepositoryProvider, this.getDiagnosticRepositoryProvider, this.fontManagerProvider, this.getRoktSdkConfigProvider));
            // Built on the same cached ApplicationStateRepository as deviceConfigurationProvider.
            // Observer callbacks and device configuration therefore act on one shared state
            // object.
            this.activityLifeCycleObserverProvider = DoubleCheck.provider(ActivityLifeCycleObserver_Factory.create(this.applicationStateRepositoryProvider));
        }

        @Override
        public void inject(RoktInternalImplementation roktInternalImplementation) {
            this.injectRoktInternalImplementation(roktInternalImplementation);
        }

        /**
         * Sets twelve members in a fixed order. Upstream values are fetched fresh and
         * null-checked. Local ones come from the cached providers, so the first inject call
         * triggers creation of InitRequestHandler, FontManager and the rest. If an upstream getter
         * returns null, checkNotNullFromComponent throws midway, and members set before that point
         * stay set.
         */
        private RoktInternalImplementation injectRoktInternalImplementation(RoktInternalImplementation instance) {
            // The coroutine application scope and layout repository come from dataProvider, not
            // commonProvider.
            RoktInternalImplementation_MembersInjector.injectRoktCoroutineApplicationScope(instance, Preconditions.checkNotNullFromComponent(this.dataProvider.getRoktCoroutineApplicationScope()));
            RoktInternalImplementation_MembersInjector.injectRoktLayoutRepository(instance, Preconditions.checkNotNullFromComponent(this.dataProvider.getLayoutRepository()));
            // The first get() here builds FontManager and its inputs, such as SharedPrefs and
            // FileManager, through the DoubleCheck chain. Later injections reuse them.
            RoktInternalImplementation_MembersInjector.injectInitRequestHandler(instance, this.initRequestHandlerProvider.get());
            RoktInternalImplementation_MembersInjector.injectActivityLifeCycleObserver(instance, this.activityLifeCycleObserverProvider.get());
            RoktInternalImplementation_MembersInjector.injectApplicationStateRepository(instance, this.applicationStateRepositoryProvider.get());
            RoktInternalImplementation_MembersInjector.injectRoktEventRepository(instance, Preconditions.checkNotNullFromComponent(this.dataProvider.getEventRepository()));
            RoktInternalImplementation_MembersInjector.injectRoktDiagnosticRepository(instance, Preconditions.checkNotNullFromComponent(this.dataProvider.getDiagnosticRepository()));
            RoktInternalImplementation_MembersInjector.injectTimingsRepository(instance, Preconditions.checkNotNullFromComponent(this.dataProvider.getTimingsRepository()));
            // Dispatchers and SDK config come from commonProvider, the same source the font and
            // init providers read from.
            RoktInternalImplementation_MembersInjector.injectMainDispatcher(instance, Preconditions.checkNotNullFromComponent(this.commonProvider.getCoroutineMainDispatcher()));
            RoktInternalImplementation_MembersInjector.injectIoDispatcher(instance, Preconditions.checkNotNullFromComponent(this.commonProvider.getCoroutineIODispatcher()));
            RoktInternalImplementation_MembersInjector.injectRoktSdkConfig(instance, Preconditions.checkNotNullFromComponent(this.commonProvider.getRoktSdkConfig()));
            // Same DeviceConfigurationProvider instance that getDeviceConfigurationProvider
            // returns.
            RoktInternalImplementation_MembersInjector.injectDeviceConfigurationProvider(instance, this.deviceConfigurationProvider.get());
            return instance;
        }

        @Override
        public DiagnosticRepository getDiagnosticRepository() {
            // Like the other forwarding getters, this calls upstream on every invocation and
            // throws NullPointerException if upstream returns null. Nothing is cached here.
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getDiagnosticRepository());
        }

        @Override
        public CoroutineScope getDiagnosticScope() {
            return Preconditions.checkNotNullFromComponent(this.commonProvider.getDiagnosticScope());
        }

        @Override
        public Map<String, String> getFontMap() {
            // The raw map from upstream is returned under Map<String, String>; entries are not
            // inspected.
            return (Map) Preconditions.checkNotNullFromComponent(this.commonProvider.getFontMap());
        }

        @Override
        public CoroutineScope getRoktCoroutineApplicationScope() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getRoktCoroutineApplicationScope());
        }

        @Override
        public EventRepository getEventRepository() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getEventRepository());
        }

        @Override
        public ResumeRegistry getRoktLifeCycleObserver() {
            return Preconditions.checkNotNullFromComponent(this.commonProvider.getRoktLifeCycleObserver());
        }

        @Override
        public TimingsRepository getTimingsRepository() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getTimingsRepository());
        }

        @Override
        public ApplicationStateRepository getApplicationStateRepository() {
            // Returns the cached instance, creating it from the listener map on the first call.
            return this.applicationStateRepositoryProvider.get();
        }

        @Override
        public DeviceConfigurationProvider getDeviceConfigurationProvider() {
            return this.deviceConfigurationProvider.get();
        }

        @Override
        public String getBaseUrl() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getBaseUrl());
        }

        @Override
        public String getHeader() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getHeader());
        }

        @Override
        public Map<String, RoktEventListener> getRoktEventListenerMap() {
            // No null check is needed: create already rejected a null map. The same reference is
            // returned on every call.
            return this.roktEventListenerMap;
        }

        @Override
        public FontRepository getFontRepository() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getFontRepository());
        }

        @Override
        public EventParams getFontFamilyStore() {
            return Preconditions.checkNotNullFromComponent(this.commonProvider.getFontFamilyStore());
        }

        @Override
        public AttributesRepository getLayoutRepository() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getLayoutRepository());
        }

        @Override
        public CoroutineDispatcher getCoroutineIODispatcher() {
            return Preconditions.checkNotNullFromComponent(this.commonProvider.getCoroutineIODispatcher());
        }

        @Override
        public InitRepository getInitRepository() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getInitRepository());
        }

        @Override
        public Context getContext() {
            return Preconditions.checkNotNullFromComponent(this.commonProvider.getContext());
        }

        @Override
        public Lifecycle getLifecycle() {
            return Preconditions.checkNotNullFromComponent(this.commonProvider.getLifecycle());
        }

        @Override
        public CoroutineDispatcher getCoroutineMainDispatcher() {
            return Preconditions.checkNotNullFromComponent(this.commonProvider.getCoroutineMainDispatcher());
        }

        @Override
        public SdkConfig getRoktSdkConfig() {
            return Preconditions.checkNotNullFromComponent(this.commonProvider.getRoktSdkConfig());
        }

        @Override
        public SignalViewedRepository getRoktSignalViewedRepository() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getRoktSignalViewedRepository());
        }

        @Override
        public SignalTimeOnSiteRepository getRoktSignalTimeOnSiteRepository() {
            return Preconditions.checkNotNullFromComponent(this.dataProvider.getRoktSignalTimeOnSiteRepository());
        }

        /**
         * Adapts one upstream getter to Provider so it can feed factories. Nothing is
         * cached, so a changing upstream value is seen on each get(). The sibling adapters below
         * work the same way.
         */
        public static final class GetCoroutineIODispatcherProvider implements Provider<CoroutineDispatcher> {
            private final CoreDependencies commonProvider;

            public GetCoroutineIODispatcherProvider(CoreDependencies commonProvider) {
                this.commonProvider = commonProvider;
            }

            @Override
            public CoroutineDispatcher get() {
                return Preconditions.checkNotNullFromComponent(this.commonProvider.getCoroutineIODispatcher());
            }
        }

        public static final class GetDiagnosticRepositoryProvider implements Provider<DiagnosticRepository> {
            private final RepositoryProvider dataProvider;

            public GetDiagnosticRepositoryProvider(RepositoryProvider dataProvider) {
                this.dataProvider = dataProvider;
            }

            @Override
            public DiagnosticRepository get() {
                return Preconditions.checkNotNullFromComponent(this.dataProvider.getDiagnosticRepository());
            }
        }

        public static final class GetInitRepositoryProvider implements Provider<InitRepository> {
            private final RepositoryProvider dataProvider;

            public GetInitRepositoryProvider(RepositoryProvider dataProvider) {
                this.dataProvider = dataProvider;
            }

            @Override
            public InitRepository get() {
                return Preconditions.checkNotNullFromComponent(this.dataProvider.getInitRepository());
            }
        }

        /**
         * Feeds both FontManager_Factory and InitRequestHandler_Factory; each of those reads it
         * only when its DoubleCheck first builds.
         */
        public static final class GetRoktSdkConfigProvider implements Provider<SdkConfig> {
            private final CoreDependencies commonProvider;

            public GetRoktSdkConfigProvider(CoreDependencies commonProvider) {
                this.commonProvider = commonProvider;
            }

            @Override
            public SdkConfig get() {
                return Preconditions.checkNotNullFromComponent(this.commonProvider.getRoktSdkConfig());
            }
        }

        /**
         * Supplies the EventParams value that FontManager_Factory takes as its font family store
         * input.
         */
        public static final class GetFontFamilyStoreProvider implements Provider<EventParams> {
            private final CoreDependencies commonProvider;

            public GetFontFamilyStoreProvider(CoreDependencies commonProvider) {
                this.commonProvider = commonProvider;
            }

            @Override
            public EventParams get() {
                return Preconditions.checkNotNullFromComponent(this.commonProvider.getFontFamilyStore());
            }
        }

        public static final class GetFontRepositoryProvider implements Provider<FontRepository> {
            private final RepositoryProvider dataProvider;

            public GetFontRepositoryProvider(RepositoryProvider dataProvider) {
                this.dataProvider = dataProvider;
            }

            @Override
            public FontRepository get() {
                return Preconditions.checkNotNullFromComponent(this.dataProvider.getFontRepository());
            }
        }

        /**
         * Consumed by the two Context-based DoubleCheck providers, so after their first build,
         * later changes to the upstream context do not reach SharedPrefs or FileManager.
         */
        public static final class GetContextProvider implements Provider<Context> {
            private final CoreDependencies commonProvider;

            public GetContextProvider(CoreDependencies commonProvider) {
                this.commonProvider = commonProvider;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(this.commonProvider.getContext());
            }
        }
    }
}
