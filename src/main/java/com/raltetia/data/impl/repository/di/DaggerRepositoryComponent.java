/*
 * Builds the data layer's object graph from a CoreDependencies instance, a PartnerAppConfig, a
 * base URL and a header string. The factory checks the four inputs for null and constructs
 * RepositoryComponentImpl, whose constructor stores the URL and header and then runs initialize
 * once to chain the providers. JSON, interceptors and context feed the HTTP client, which feeds
 * the API and then the network data source that the timings, layout, diagnostic, event, init and
 * font repositories receive. Values owned by CoreDependencies are read through small provider
 * classes on every get. The repositories and shared helpers are cached by DoubleCheck, so each
 * public getter returns one instance per component.
 */
package com.raltetia.data.impl.repository.di;

import android.content.Context;

import com.raltetia.core.di.CoreDependencies;
import com.raltetia.core.models.PartnerAppConfig;
import com.raltetia.core.models.SdkConfig;
import com.raltetia.core.utilities.TimeProviderFactory;
import com.raltetia.data.api.AttributesRepository;
import com.raltetia.data.api.DiagnosticRepository;
import com.raltetia.data.api.EventRepository;
import com.raltetia.data.api.FontRepository;
import com.raltetia.data.api.InitRepository;
import com.raltetia.data.api.SignalTimeOnSiteRepository;
import com.raltetia.data.api.SignalViewedRepository;
import com.raltetia.data.api.TimingsRepository;
import com.raltetia.data.impl.repository.RoktLayoutRepositoryImplFactory;
import com.raltetia.data.impl.repository.RoktCoroutineApplicationScopeFactory;
import com.raltetia.data.impl.repository.RoktDiagnosticRepositoryImplFactory;
import com.raltetia.data.impl.repository.RoktEventRepositoryImplFactory;
import com.raltetia.data.impl.repository.RoktFontRepositoryImplFactory;
import com.raltetia.data.impl.repository.RoktInitRepositoryImplFactory;
import com.raltetia.data.impl.repository.RoktSignalTimeOnSiteRepositoryImplFactory;
import com.raltetia.data.impl.repository.RoktSignalViewedRepositoryImplFactory;
import com.raltetia.data.impl.repository.TimingsCalculatorFactory;
import com.raltetia.data.impl.repository.RoktTimingsRepositoryImplFactory;
import com.raltetia.data.impl.repository.mapper.MapperFactory;
import com.raltetia.data.impl.repository.mapper.NoArgMapperFactory;
import com.raltetia.network.EmptyNetworkInterceptors_Factory;
import com.raltetia.network.RoktNetworkDataSourceImpl_Factory;
import com.raltetia.network.di.RoktApi_Factory;
import com.raltetia.network.di.NetworkInterceptorSource_Factory;
import com.raltetia.network.di.NetworkJson_Factory;
import com.raltetia.network.di.OkHttpClient_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import callbacks.ResumeRegistry;

public final class DaggerRepositoryComponent {
  private DaggerRepositoryComponent() {
  }

  /**
   * Each call returns a fresh factory that holds no state, so any factory instance builds
   * equivalent components.
   */
  public static RepositoryComponent.RepositoryComponentFactory factory() {
    return new DaggerRepositoryComponentFactory();
  }

  public static final class DaggerRepositoryComponentFactory implements RepositoryComponent.RepositoryComponentFactory {
    private DaggerRepositoryComponentFactory() {
    }

    @Override
    public RepositoryComponent create(CoreDependencies coreDependencies, PartnerAppConfig partnerAppConfig, String baseUrl, String header) {
      // A null input fails here with NullPointerException before any provider is wired, so a
      // half-built component is never returned.
      Preconditions.checkNotNull(coreDependencies);
      Preconditions.checkNotNull(partnerAppConfig);
      Preconditions.checkNotNull(baseUrl);
      Preconditions.checkNotNull(header);
      return new RepositoryComponentImpl(coreDependencies, partnerAppConfig, baseUrl, header);
    }
  }

  public static final class RepositoryComponentImpl implements RepositoryComponent {
    /**
     * Kept as plain fields because getBaseUrl and getHeader return them directly; baseUrl also
     * reaches the API factory through baseUrlProvider, while header is passed to no provider in
     * initialize.
     */
    public final String baseUrl;

    public final String header;

    public final RepositoryComponentImpl repositoryComponentImpl = this;

    private RepositoryComponentImpl(CoreDependencies coreDependenciesParam,
        PartnerAppConfig partnerAppConfigParam, String baseUrlParam, String headerParam) {
      this.baseUrl = baseUrlParam;
      this.header = headerParam;
      // Providers are built from the parameters rather than the fields, and every provider field
      // stays null until initialize returns, so no getter may be called before this line
      // completes.
      initialize(coreDependenciesParam, partnerAppConfigParam, baseUrlParam, headerParam);
    }

    @Override
    public DiagnosticRepository getDiagnosticRepository() {
      // Each getter reads a DoubleCheck-wrapped provider, so the first call builds the repository
      // together with everything it depends on, and later calls return that same instance.
      return diagnosticRepositoryProvider.get();
    }

    @Override
    public EventRepository getEventRepository() {
      return eventRepositoryProvider.get();
    }

    @Override
    public TimingsRepository getTimingsRepository() {
      return timingsRepositoryProvider.get();
    }

    @Override
    public FontRepository getFontRepository() {
      return fontRepositoryProvider.get();
    }

    @Override
    public InitRepository getInitRepository() {
      return initRepositoryProvider.get();
    }

    @Override
    public SignalTimeOnSiteRepository getRoktSignalTimeOnSiteRepository() {
      return signalTimeOnSiteRepositoryProvider.get();
    }

    @Override
    public SignalViewedRepository getRoktSignalViewedRepository() {
      return signalViewedRepositoryProvider.get();
    }

    @Override
    public CoroutineScope getRoktCoroutineApplicationScope() {
      // The first get of the application scope also builds the diagnostic repository, because that
      // repository is one of the scope's inputs.
      return coroutineApplicationScopeProvider.get();
    }

    @Override
    public AttributesRepository getLayoutRepository() {
      return layoutRepositoryProvider.get();
    }

    @Override
    public String getHeader() {
      return header;
    }

    @Override
    public String getBaseUrl() {
      return baseUrl;
    }

    /**
     * Set only in initialize; the fields ending in ImplProvider hold the unwrapped factories, and
     * only their DoubleCheck wrappers are read by the getters.
     */
    public javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider;

    public javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider;

    public javax.inject.Provider<CoroutineScope> diagnosticScopeProvider;

    public javax.inject.Provider jsonProvider;

    public javax.inject.Provider<PartnerAppConfig> partnerAppConfigProvider;

    public javax.inject.Provider interceptorSourceProvider;

    public javax.inject.Provider<Context> contextProvider;

    public javax.inject.Provider okHttpClientProvider;

    public javax.inject.Provider<String> baseUrlProvider;

    public javax.inject.Provider apiProvider;

    public javax.inject.Provider networkDataSourceProvider;

    public javax.inject.Provider noArgMapperProvider;

    public javax.inject.Provider mapperProvider;

    public javax.inject.Provider clockProvider;

    public javax.inject.Provider<SdkConfig> sdkConfigProvider;

    public javax.inject.Provider timingsCalculatorProvider;

    public javax.inject.Provider timingsRepositoryImplProvider;

    public javax.inject.Provider<TimingsRepository> timingsRepositoryProvider;

    public javax.inject.Provider<AttributesRepository> layoutRepositoryProvider;

    public javax.inject.Provider<ResumeRegistry> lifeCycleObserverProvider;

    public javax.inject.Provider diagnosticRepositoryImplProvider;

    public javax.inject.Provider<DiagnosticRepository> diagnosticRepositoryProvider;

    public javax.inject.Provider coroutineApplicationScopeImplProvider;

    public javax.inject.Provider<CoroutineScope> coroutineApplicationScopeProvider;

    public javax.inject.Provider eventRepositoryImplProvider;

    public javax.inject.Provider<EventRepository> eventRepositoryProvider;

    public javax.inject.Provider signalViewedRepositoryImplProvider;

    public javax.inject.Provider<SignalViewedRepository> signalViewedRepositoryProvider;

    public javax.inject.Provider signalTimeOnSiteRepositoryImplProvider;

    public javax.inject.Provider<SignalTimeOnSiteRepository> signalTimeOnSiteRepositoryProvider;

    public javax.inject.Provider initRepositoryImplProvider;

    public javax.inject.Provider<InitRepository> initRepositoryProvider;

    public javax.inject.Provider fontRepositoryImplProvider;

    public javax.inject.Provider<FontRepository> fontRepositoryProvider;

    // Wires up all providers; scoped bindings are wrapped in DoubleCheck so they are created once.
    public final void initialize(final CoreDependencies coreDependenciesParam,
        final PartnerAppConfig partnerAppConfigParam, final String baseUrlParam,
        final String headerParam) {
      // Order matters: each factory captures the provider field values at the moment it is
      // created, so a provider must be assigned before it appears as an argument, or the factory
      // keeps a null. The IO dispatcher comes first because every repository except the font
      // repository takes it.
      this.ioDispatcherProvider = new IoDispatcherProvider(coreDependenciesParam);
      this.jsonProvider = DoubleCheck.provider(NetworkJson_Factory.create());
      // InstanceFactory wraps the already-checked config so it can be passed where a provider is
      // expected, returning the same object on every get.
      this.partnerAppConfigProvider = InstanceFactory.create(partnerAppConfigParam);
      this.interceptorSourceProvider = DoubleCheck.provider(NetworkInterceptorSource_Factory.create(EmptyNetworkInterceptors_Factory.create()));
      this.contextProvider = new ContextProvider(coreDependenciesParam);
      // The client is cached, so every use of the API shares one client built from the partner
      // config, the interceptor source and the application context.
      this.okHttpClientProvider = DoubleCheck.provider(OkHttpClient_Factory.create(partnerAppConfigProvider, interceptorSourceProvider, contextProvider));
      this.baseUrlProvider = InstanceFactory.create(baseUrlParam);
      this.apiProvider = DoubleCheck.provider(RoktApi_Factory.create(jsonProvider, okHttpClientProvider, baseUrlProvider));
      this.networkDataSourceProvider = DoubleCheck.provider(RoktNetworkDataSourceImpl_Factory.create(apiProvider));
      this.noArgMapperProvider = DoubleCheck.provider(NoArgMapperFactory.create());
      // The mapper's only input is the cached PlaceholderDataBinding provider, so all repositories
      // given mapperProvider share one mapper and one binding.
      this.mapperProvider = DoubleCheck.provider(MapperFactory.create(noArgMapperProvider));
      // One cached clock is shared by the timings calculator and the timings repository.
      this.clockProvider = DoubleCheck.provider(TimeProviderFactory.create());
      this.sdkConfigProvider = new SdkConfigProvider(coreDependenciesParam);
      // The cached calculator means the layout, diagnostic and event repositories all use one
      // calculator instance.
      this.timingsCalculatorProvider = DoubleCheck.provider(TimingsCalculatorFactory.create(clockProvider, sdkConfigProvider));
      // The unwrapped factory is kept apart and wrapped on the next line; downstream code receives
      // timingsRepositoryProvider, so the layout repository sees the shared instance.
      this.timingsRepositoryImplProvider = RoktTimingsRepositoryImplFactory.create(ioDispatcherProvider, networkDataSourceProvider, clockProvider, sdkConfigProvider);
      this.timingsRepositoryProvider = DoubleCheck.provider(timingsRepositoryImplProvider);
      // Must stay below the timings assignments, since the layout repository takes the timings
      // repository; the cast turns the factory into a raw provider for DoubleCheck.
      this.layoutRepositoryProvider = DoubleCheck.provider((javax.inject.Provider) RoktLayoutRepositoryImplFactory.create(ioDispatcherProvider, networkDataSourceProvider, mapperProvider, timingsCalculatorProvider, timingsRepositoryProvider));
      this.mainDispatcherProvider = new MainDispatcherProvider(coreDependenciesParam);
      this.lifeCycleObserverProvider = new LifeCycleObserverProvider(coreDependenciesParam);
      this.diagnosticRepositoryImplProvider = RoktDiagnosticRepositoryImplFactory.create(ioDispatcherProvider, networkDataSourceProvider, mapperProvider, timingsCalculatorProvider);
      this.diagnosticRepositoryProvider = DoubleCheck.provider(diagnosticRepositoryImplProvider);
      this.diagnosticScopeProvider = new DiagnosticScopeProvider(coreDependenciesParam);
      // The scope combines the main dispatcher, the cached diagnostic repository, the diagnostic
      // scope and the resume registry, so the diagnostic repository must already be assigned
      // above.
      this.coroutineApplicationScopeImplProvider = RoktCoroutineApplicationScopeFactory.create(mainDispatcherProvider, diagnosticRepositoryProvider, diagnosticScopeProvider, lifeCycleObserverProvider);
      this.coroutineApplicationScopeProvider = DoubleCheck.provider(coroutineApplicationScopeImplProvider);
      // Needs the cached application scope and diagnostic repository from above; the two signal
      // repositories below in turn take eventRepositoryProvider.
      this.eventRepositoryImplProvider = RoktEventRepositoryImplFactory.create(coroutineApplicationScopeProvider, ioDispatcherProvider, networkDataSourceProvider, diagnosticRepositoryProvider, mapperProvider, timingsCalculatorProvider);
      this.eventRepositoryProvider = DoubleCheck.provider(eventRepositoryImplProvider);
      this.signalViewedRepositoryImplProvider = RoktSignalViewedRepositoryImplFactory.create(ioDispatcherProvider, eventRepositoryProvider);
      this.signalViewedRepositoryProvider = DoubleCheck.provider(signalViewedRepositoryImplProvider);
      // The resume registry and SDK config providers are not wrapped in DoubleCheck, so each get
      // on them reads CoreDependencies again.
      this.signalTimeOnSiteRepositoryImplProvider = RoktSignalTimeOnSiteRepositoryImplFactory.create(coroutineApplicationScopeProvider, ioDispatcherProvider, eventRepositoryProvider, lifeCycleObserverProvider, sdkConfigProvider);
      this.signalTimeOnSiteRepositoryProvider = DoubleCheck.provider(signalTimeOnSiteRepositoryImplProvider);
      // Init and font repositories depend only on network and mapping providers, so they only need
      // to follow those assignments.
      this.initRepositoryImplProvider = RoktInitRepositoryImplFactory.create(ioDispatcherProvider, mapperProvider, networkDataSourceProvider);
      this.initRepositoryProvider = DoubleCheck.provider(initRepositoryImplProvider);
      this.fontRepositoryImplProvider = RoktFontRepositoryImplFactory.create(networkDataSourceProvider);
      this.fontRepositoryProvider = DoubleCheck.provider(fontRepositoryImplProvider);
    }

    /**
     * Each nested provider forwards one CoreDependencies getter on every get without caching, and
     * throws NullPointerException if that getter returns null, so a missing core value surfaces
     * when a consumer first asks for it rather than at component creation.
     */
    public static final class IoDispatcherProvider implements javax.inject.Provider<CoroutineDispatcher> {
      public final CoreDependencies coreDependencies;

      public IoDispatcherProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public CoroutineDispatcher get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.getCoroutineIODispatcher());
      }
    }

    public static final class ContextProvider implements javax.inject.Provider<Context> {
      public final CoreDependencies coreDependencies;

      public ContextProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.getContext());
      }
    }

    public static final class SdkConfigProvider implements javax.inject.Provider<SdkConfig> {
      public final CoreDependencies coreDependencies;

      public SdkConfigProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public SdkConfig get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.getRoktSdkConfig());
      }
    }

    public static final class MainDispatcherProvider implements javax.inject.Provider<CoroutineDispatcher> {
      public final CoreDependencies coreDependencies;

      public MainDispatcherProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public CoroutineDispatcher get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.getCoroutineMainDispatcher());
      }
    }

    public static final class LifeCycleObserverProvider implements javax.inject.Provider<ResumeRegistry> {
      public final CoreDependencies coreDependencies;

      public LifeCycleObserverProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public ResumeRegistry get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.getRoktLifeCycleObserver());
      }
    }

    public static final class DiagnosticScopeProvider implements javax.inject.Provider<CoroutineScope> {
      public final CoreDependencies coreDependencies;

      public DiagnosticScopeProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public CoroutineScope get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.getDiagnosticScope());
      }
    }
  }
}
