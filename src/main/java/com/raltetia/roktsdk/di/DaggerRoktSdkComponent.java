/*
 * Builds the object graph for one execute. The Factory checks the caller's arguments and creates
 * RoktSdkComponentImpl, whose constructor wires a set of Provider objects once, in initialize.
 * Most accessors and forwarding providers read from the AppProvider passed in and reject a null
 * result. The per-execute values (partner info, plugin id, execute id and lifecycle) are wrapped
 * as instance providers. The state bag, event callback, execute lifecycle observer and marketing
 * entry are memoized with DoubleCheck and feed RoktViewModel_Factory, which is exposed through a
 * one-entry map inside a DaggerViewModelFactory.
 */
package com.raltetia.roktsdk.di;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;

import callbacks.EventParams;
import callbacks.ResumeRegistry;

import com.raltetia.api.MarketingEntry;
import com.raltetia.core.compose.FeatureEntry;
import com.raltetia.core.di.AssistedViewModelFactory;
import com.raltetia.core.di.DaggerViewModelFactory;
import com.raltetia.core.di.ViewModelFactory;
import com.raltetia.core.models.SdkConfig;
import com.raltetia.data.api.AttributesRepository;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.EventRepository;
import com.raltetia.data.api.FontRepository;
import com.raltetia.data.api.InitRepository;
import com.raltetia.data.api.SignalTimeOnSiteRepository;
import com.raltetia.data.api.SignalViewedRepository;
import com.raltetia.data.api.TimingsRepository;
import com.raltetia.marketing.impl.MarketingEntryImpl;
import com.raltetia.marketing.impl.MarketingEntryImplFactory;
import com.raltetia.roktsdk.ApplicationStateRepository;
import com.raltetia.roktsdk.DeviceConfigurationProvider;
import com.raltetia.roktsdk.ExecuteLifeCycleObserver;
import com.raltetia.roktsdk.ExecuteLifeCycleObserver_Factory;
import com.raltetia.roktsdk.ExecuteStateBag;
import com.raltetia.roktsdk.PartnerDataInfo;
import com.raltetia.roktsdk.Rokt;
import com.raltetia.roktsdk.di.application.AppProvider;
import com.raltetia.roktsdk.ui.RoktViewModel;
import com.raltetia.roktsdk.ui.RoktViewModel_Factory;
import com.raltetia.roktsdk.ui.RoktViewModel_Factory_Impl;

import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerRoktSdkComponent {
  // Private, so instances come only through factory().
  private DaggerRoktSdkComponent() {
  }

  // Returns a new stateless Factory on each call. Each create call on it yields an independent
  // component with its own memoized objects.
  public static RoktSdkComponent.Factory factory() {
    return new Factory();
  }

  public static final class Factory implements RoktSdkComponent.Factory {
    private Factory() {
    }

    /**
     * appProvider, partnerInfo, pluginId and executeId must be non-null, or Preconditions throws
     * before anything is built. lifecycle is not checked and may be null, which matches the
     * nullable wrapping in initialize.
     */
    @Override
    public RoktSdkComponent create(AppProvider appProvider, PartnerDataInfo partnerInfo,
        String pluginId, String executeId, Lifecycle lifecycle) {
      Preconditions.checkNotNull(appProvider);
      Preconditions.checkNotNull(partnerInfo);
      Preconditions.checkNotNull(pluginId);
      Preconditions.checkNotNull(executeId);
      return new RoktSdkComponentImpl(appProvider, partnerInfo, pluginId, executeId, lifecycle);
    }
  }

  // One graph per create call. It keeps the caller values that its accessors return directly, plus
  // the providers that initialize builds.
  public static final class RoktSdkComponentImpl implements RoktSdkComponent {
    private final RoktSdkComponentImpl roktSdkComponentImpl = this;

    private final AppProvider appProvider;

    private final PartnerDataInfo partnerInfo;

    private final String pluginId;

    /**
     * Wrapped in DoubleCheck, so getFeatures hands out the same MarketingEntryImpl on every call
     * for this component.
     */
    private Provider<MarketingEntryImpl> marketingEntryImplProvider;

    /**
     * This and the forwarding providers below hold no cache of their own. Each get asks
     * appProvider again and throws if the answer is null, so any reuse of an instance depends on
     * AppProvider.
     */
    private Provider<AttributesRepository> getLayoutRepositoryProvider;

    private Provider<EventRepository> getEventRepositoryProvider;

    private Provider<SignalTimeOnSiteRepository> getRoktSignalTimeOnSiteRepositoryProvider;

    private Provider<DiagnosticRepository> getDiagnosticRepositoryProvider;

    private Provider<TimingsRepository> getTimingsRepositoryProvider;

    private Provider<SdkConfig> getRoktSdkConfigProvider;

    private Provider<DeviceConfigurationProvider> getDeviceConfigurationProvider;

    private Provider<ApplicationStateRepository> getApplicationStateRepositoryProvider;

    /**
     * The instance providers for partner info, plugin id and execute id return exactly the object
     * given to create, on every get.
     */
    private Provider<PartnerDataInfo> partnerInfoProvider;

    private Provider<String> pluginIdProvider;

    /**
     * Typed EventParams even though the source getter is getFontFamilyStore; the same type is
     * passed on to RoktViewModel_Factory.
     */
    private Provider<EventParams> getFontFamilyStoreProvider;

    private Provider<String> executeIdProvider;

    /**
     * Memoized, so there is one ExecuteStateBag per component. provideRoktEventCallbackProvider is
     * built from this provider, so the callback and every other user share that single bag.
     */
    private Provider<ExecuteStateBag> provideExecuteStateBagProvider;

    private Provider<Rokt.RoktEventCallback> provideRoktEventCallbackProvider;

    private Provider<ResumeRegistry> getRoktLifeCycleObserverProvider;

    private Provider<Context> getContextProvider;

    /**
     * There are two Lifecycle sources. This one reads AppProvider's lifecycle and rejects null.
     * lifecycleProvider holds the lifecycle passed to create and may yield null.
     * ExecuteLifeCycleObserver receives both, in that order.
     */
    private Provider<Lifecycle> getLifecycleProvider;

    private Provider<Lifecycle> lifecycleProvider;

    private Provider<ExecuteLifeCycleObserver> executeLifeCycleObserverProvider;

    private Provider<RoktViewModel.Factory> factoryProvider;

    /**
     * Held as a plain field with no DoubleCheck wrapping; factoryProvider wraps it to produce
     * RoktViewModel.Factory.
     */
    private RoktViewModel_Factory roktViewModelProvider;

    /**
     * Stores the three values that accessors return directly, then calls initialize. initialize
     * only creates provider objects and calls no get, so no repository, state bag or observer is
     * produced until an accessor or view model asks for it.
     */
    private RoktSdkComponentImpl(AppProvider appProviderParam, PartnerDataInfo partnerInfoParam,
        String pluginIdParam, String executeIdParam, Lifecycle lifecycleParam) {

      this.appProvider = appProviderParam;
      this.partnerInfo = partnerInfoParam;
      this.pluginId = pluginIdParam;
      initialize(appProviderParam, partnerInfoParam, pluginIdParam, executeIdParam,
          lifecycleParam);

    }

    /**
     * Builds a new DaggerViewModelFactory on each call. Every one shares the same factoryProvider,
     * and so the same memoized state bag, callback and observer of this component.
     */
    @SuppressWarnings("unchecked")
    private DaggerViewModelFactory daggerViewModelAssistedFactory() {
      return new DaggerViewModelFactory(mapOfClassOfAndProviderOfViewModelAssistedFactoryOf());
    }

    /**
     * The order of assignments matters because each create call captures the current field value.
     * For example, provideExecuteStateBagProvider must be set before the callback provider, and
     * all fourteen inputs must be set before roktViewModelProvider, or a null provider would be
     * captured.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppProvider appProviderParam,
        final PartnerDataInfo partnerInfoParam, final String pluginIdParam,
        final String executeIdParam, final Lifecycle lifecycleParam) {

      this.marketingEntryImplProvider = dagger.internal.DoubleCheck.provider(MarketingEntryImplFactory.create());
      this.getLayoutRepositoryProvider = new GetLayoutRepositoryProvider(appProviderParam);
      this.getEventRepositoryProvider = new GetEventRepositoryProvider(appProviderParam);
      this.getRoktSignalTimeOnSiteRepositoryProvider = new GetRoktSignalTimeOnSiteRepositoryProvider(appProviderParam);
      this.getDiagnosticRepositoryProvider = new GetDiagnosticRepositoryProvider(appProviderParam);
      this.getTimingsRepositoryProvider = new GetTimingsRepositoryProvider(appProviderParam);
      this.getRoktSdkConfigProvider = new GetRoktSdkConfigProvider(appProviderParam);
      this.getDeviceConfigurationProvider = new GetDeviceConfigurationProviderProvider(appProviderParam);
      this.getApplicationStateRepositoryProvider = new GetApplicationStateRepositoryProvider(appProviderParam);
      // Values supplied by the caller for this execute are wrapped so they can be passed wherever
      // a Provider is expected.
      this.partnerInfoProvider = dagger.internal.InstanceFactory.create(partnerInfoParam);
      this.pluginIdProvider = dagger.internal.InstanceFactory.create(pluginIdParam);
      this.getFontFamilyStoreProvider = new GetFontFamilyStoreProvider(appProviderParam);
      this.executeIdProvider = dagger.internal.InstanceFactory.create(executeIdParam);
      // The state bag depends on the application state repository and this execute's id, so it can
      // only be built after both providers exist.
      this.provideExecuteStateBagProvider = dagger.internal.DoubleCheck.provider(SdkModule_Companion_ProvideExecuteStateBagFactory.create(getApplicationStateRepositoryProvider, executeIdProvider));
      this.provideRoktEventCallbackProvider = dagger.internal.DoubleCheck.provider(SdkModule_Companion_ProvideRoktEventCallbackFactory.create(provideExecuteStateBagProvider));
      this.getRoktLifeCycleObserverProvider = new GetRoktLifeCycleObserverProvider(appProviderParam);
      this.getContextProvider = new GetContextProvider(appProviderParam);
      this.getLifecycleProvider = new GetLifecycleProvider(appProviderParam);
      // createNullable is used because lifecycleParam was never null-checked in Factory.create; a
      // null value reaches the observer unchanged.
      this.lifecycleProvider = dagger.internal.InstanceFactory.createNullable(lifecycleParam);
      // Memoized observer built from the context, the application state, the partner info and both
      // lifecycle sources. The same instance goes into every RoktViewModel made by this component.
      this.executeLifeCycleObserverProvider = dagger.internal.DoubleCheck.provider(ExecuteLifeCycleObserver_Factory.create(getContextProvider, getApplicationStateRepositoryProvider, partnerInfoProvider, getLifecycleProvider, lifecycleProvider));
      this.roktViewModelProvider = RoktViewModel_Factory.create(getLayoutRepositoryProvider, getEventRepositoryProvider, getRoktSignalTimeOnSiteRepositoryProvider, getDiagnosticRepositoryProvider, getTimingsRepositoryProvider, getRoktSdkConfigProvider, getDeviceConfigurationProvider, getApplicationStateRepositoryProvider, partnerInfoProvider, pluginIdProvider, getFontFamilyStoreProvider, provideRoktEventCallbackProvider, getRoktLifeCycleObserverProvider, executeLifeCycleObserverProvider);
      // Adapts roktViewModelProvider into the RoktViewModel.Factory provider that the view model
      // map exposes.
      this.factoryProvider = RoktViewModel_Factory_Impl.create(roktViewModelProvider);
    }

    /**
     * Only RoktViewModel.class is registered, so DaggerViewModelFactory can supply that one class.
     * The singleton map is immutable.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<AssistedViewModelFactory<?>>> mapOfClassOfAndProviderOfViewModelAssistedFactoryOf(
        ) {
      // The raw cast lets factoryProvider, typed for RoktViewModel.Factory, sit in a map
      // whose values are typed as AssistedViewModelFactory. The compiler does not check that these
      // types match.
      return Collections.<Class<? extends ViewModel>, Provider<AssistedViewModelFactory<?>>>singletonMap(RoktViewModel.class, (Provider) factoryProvider);
    }

    /**
     * Each accessor from here through getFontFamilyStore forwards to appProvider on every call,
     * with no caching. Preconditions.checkNotNullFromComponent throws a NullPointerException if
     * appProvider returns null.
     */
    @Override
    public String getBaseUrl() {
      return Preconditions.checkNotNullFromComponent(appProvider.getBaseUrl());
    }

    @Override
    public EventRepository getEventRepository() {
      return Preconditions.checkNotNullFromComponent(appProvider.getEventRepository());
    }

    @Override
    public FontRepository getFontRepository() {
      return Preconditions.checkNotNullFromComponent(appProvider.getFontRepository());
    }

    @Override
    public Map<String, String> getFontMap() {
      return Preconditions.checkNotNullFromComponent(appProvider.getFontMap());
    }

    @Override
    public InitRepository getInitRepository() {
      return Preconditions.checkNotNullFromComponent(appProvider.getInitRepository());
    }

    @Override
    public AttributesRepository getLayoutRepository() {
      return Preconditions.checkNotNullFromComponent(appProvider.getLayoutRepository());
    }

    @Override
    public SignalViewedRepository getRoktSignalViewedRepository() {
      return Preconditions.checkNotNullFromComponent(appProvider.getRoktSignalViewedRepository());
    }

    @Override
    public SignalTimeOnSiteRepository getRoktSignalTimeOnSiteRepository() {
      return Preconditions.checkNotNullFromComponent(appProvider.getRoktSignalTimeOnSiteRepository());
    }

    @Override
    public DiagnosticRepository getDiagnosticRepository() {
      return Preconditions.checkNotNullFromComponent(appProvider.getDiagnosticRepository());
    }

    @Override
    public TimingsRepository getTimingsRepository() {
      return Preconditions.checkNotNullFromComponent(appProvider.getTimingsRepository());
    }

    @Override
    public Context getContext() {
      return Preconditions.checkNotNullFromComponent(appProvider.getContext());
    }

    @Override
    public SdkConfig getRoktSdkConfig() {
      return Preconditions.checkNotNullFromComponent(appProvider.getRoktSdkConfig());
    }

    @Override
    public String getHeader() {
      return Preconditions.checkNotNullFromComponent(appProvider.getHeader());
    }

    /**
     * Returns AppProvider's lifecycle, not the one passed to create; that one reaches only
     * ExecuteLifeCycleObserver, through lifecycleProvider.
     */
    @Override
    public Lifecycle getLifecycle() {
      return Preconditions.checkNotNullFromComponent(appProvider.getLifecycle());
    }

    @Override
    public ResumeRegistry getRoktLifeCycleObserver() {
      return Preconditions.checkNotNullFromComponent(appProvider.getRoktLifeCycleObserver());
    }

    @Override
    public CoroutineScope getDiagnosticScope() {
      return Preconditions.checkNotNullFromComponent(appProvider.getDiagnosticScope());
    }

    @Override
    public CoroutineScope getRoktCoroutineApplicationScope() {
      return Preconditions.checkNotNullFromComponent(appProvider.getRoktCoroutineApplicationScope());
    }

    @Override
    public CoroutineDispatcher getCoroutineIODispatcher() {
      return Preconditions.checkNotNullFromComponent(appProvider.getCoroutineIODispatcher());
    }

    @Override
    public CoroutineDispatcher getCoroutineMainDispatcher() {
      return Preconditions.checkNotNullFromComponent(appProvider.getCoroutineMainDispatcher());
    }

    @Override
    public EventParams getFontFamilyStore() {
      return Preconditions.checkNotNullFromComponent(appProvider.getFontFamilyStore());
    }

    /**
     * Builds a new singleton map on each call, but the value is the single memoized
     * MarketingEntryImpl. It is keyed by the MarketingEntry class rather than by the
     * implementation class.
     */
    @Override
    public Map<Class<? extends FeatureEntry>, FeatureEntry> getFeatures() {
      return Collections.<Class<? extends FeatureEntry>, FeatureEntry>singletonMap(MarketingEntry.class, marketingEntryImplProvider.get());
    }

    /**
     * A new wrapper each call, backed by the same providers; see daggerViewModelAssistedFactory.
     */
    @Override
    public ViewModelFactory getViewModelFactory() {
      return daggerViewModelAssistedFactory();
    }

    /**
     * The same string that pluginIdProvider gives to the view model.
     */
    @Override
    public String getPluginId() {
      return pluginId;
    }

    @Override
    public PartnerDataInfo getPartnerInfo() {
      return partnerInfo;
    }

    /**
     * This and the following nested classes adapt one AppProvider getter to the Provider interface
     * so it can be handed to factories. Each get repeats the lookup and the null check.
     */
    public static final class GetLayoutRepositoryProvider implements Provider<AttributesRepository> {
      private final AppProvider appProvider;

      public GetLayoutRepositoryProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public AttributesRepository get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getLayoutRepository());
      }
    }

    public static final class GetEventRepositoryProvider implements Provider<EventRepository> {
      private final AppProvider appProvider;

      public GetEventRepositoryProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public EventRepository get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getEventRepository());
      }
    }

    public static final class GetRoktSignalTimeOnSiteRepositoryProvider implements Provider<SignalTimeOnSiteRepository> {
      private final AppProvider appProvider;

      public GetRoktSignalTimeOnSiteRepositoryProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public SignalTimeOnSiteRepository get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getRoktSignalTimeOnSiteRepository());
      }
    }

    public static final class GetDiagnosticRepositoryProvider implements Provider<DiagnosticRepository> {
      private final AppProvider appProvider;

      public GetDiagnosticRepositoryProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public DiagnosticRepository get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getDiagnosticRepository());
      }
    }

    public static final class GetTimingsRepositoryProvider implements Provider<TimingsRepository> {
      private final AppProvider appProvider;

      public GetTimingsRepositoryProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public TimingsRepository get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getTimingsRepository());
      }
    }

    public static final class GetRoktSdkConfigProvider implements Provider<SdkConfig> {
      private final AppProvider appProvider;

      public GetRoktSdkConfigProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public SdkConfig get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getRoktSdkConfig());
      }
    }

    /**
     * Forwards getDeviceConfigurationProvider; the doubled suffix comes from the getter's name
     * ending in Provider.
     */
    public static final class GetDeviceConfigurationProviderProvider implements Provider<DeviceConfigurationProvider> {
      private final AppProvider appProvider;

      public GetDeviceConfigurationProviderProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public DeviceConfigurationProvider get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getDeviceConfigurationProvider());
      }
    }

    public static final class GetApplicationStateRepositoryProvider implements Provider<ApplicationStateRepository> {
      private final AppProvider appProvider;

      public GetApplicationStateRepositoryProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public ApplicationStateRepository get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getApplicationStateRepository());
      }
    }

    public static final class GetFontFamilyStoreProvider implements Provider<EventParams> {
      private final AppProvider appProvider;

      public GetFontFamilyStoreProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public EventParams get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getFontFamilyStore());
      }
    }

    public static final class GetRoktLifeCycleObserverProvider implements Provider<ResumeRegistry> {
      private final AppProvider appProvider;

      public GetRoktLifeCycleObserverProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public ResumeRegistry get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getRoktLifeCycleObserver());
      }
    }

    public static final class GetContextProvider implements Provider<Context> {
      private final AppProvider appProvider;

      public GetContextProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getContext());
      }
    }

    /**
     * Reads AppProvider's lifecycle and never yields null, unlike the lifecycleProvider instance
     * provider, which can.
     */
    public static final class GetLifecycleProvider implements Provider<Lifecycle> {
      private final AppProvider appProvider;

      public GetLifecycleProvider(AppProvider appProviderParam) {
        this.appProvider = appProviderParam;
      }

      @Override
      public Lifecycle get() {
        return Preconditions.checkNotNullFromComponent(appProvider.getLifecycle());
      }
    }
  }
}
