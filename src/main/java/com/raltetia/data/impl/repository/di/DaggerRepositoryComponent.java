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
import com.raltetia.data.impl.repository.AttributesRepositoryImpl_Factory;
import com.raltetia.data.impl.repository.CoroutineApplicationScope_Factory;
import com.raltetia.data.impl.repository.DiagnosticRepositoryImpl_Factory;
import com.raltetia.data.impl.repository.EventRepositoryImpl_Factory;
import com.raltetia.data.impl.repository.FontRepositoryImpl_Factory;
import com.raltetia.data.impl.repository.InitRepositoryImpl_Factory;
import com.raltetia.data.impl.repository.SignalTimeOnSiteRepositoryImplFactory;
import com.raltetia.data.impl.repository.SignalViewedRepositoryImplFactory;
import com.raltetia.data.impl.repository.TimingsCalculatorFactory;
import com.raltetia.data.impl.repository.TimingsRepositoryImplFactory;
import com.raltetia.data.impl.repository.mapper.MapperFactory;
import com.raltetia.data.impl.repository.mapper.NoArgMapperFactory;
import com.raltetia.network.EmptyNetworkInterceptors_Factory;
import com.raltetia.network.NetworkDataSourceImpl_Factory;
import com.raltetia.network.di.NetworkApi_Factory;
import com.raltetia.network.di.NetworkInterceptorSource_Factory;
import com.raltetia.network.di.NetworkJson_Factory;
import com.raltetia.network.di.OkHttpClient_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import lifecycle.LifeCycleObserver;

/**
 * Entry point for building a RepositoryComponent; it cannot be instantiated, so callers start from
 * factory().
 */
public final class DaggerRepositoryComponent {
  private DaggerRepositoryComponent() {
  }

  /**
   * Returns a new factory on each call; the factory holds no state, so any instance builds
   * components the same way.
   */
  public static RepositoryComponent.RepositoryComponentFactory factory() {
    return new DaggerRepositoryComponentFactory();
  }

  public static final class DaggerRepositoryComponentFactory implements RepositoryComponent.RepositoryComponentFactory {
    private DaggerRepositoryComponentFactory() {
    }

    @Override
    public RepositoryComponent create(CoreDependencies coreDependencies, PartnerAppConfig partnerAppConfig, String baseUrl, String header) {
      // Each argument is passed to Preconditions.b before any component or provider is created.
      Preconditions.b(coreDependencies);
      Preconditions.b(partnerAppConfig);
      Preconditions.b(baseUrl);
      Preconditions.b(header);
      // Every create call yields a separate component with its own providers, so two components
      // never share repository instances.
      return new RepositoryComponentImpl(coreDependencies, partnerAppConfig, baseUrl, header);
    }
  }

  /**
   * Holds one provider per binding. Repository getters delegate to those providers, while baseUrl
   * and header are returned exactly as passed to create.
   */
  public static final class RepositoryComponentImpl implements RepositoryComponent {
    public final String baseUrl;

    public final String header;

    public final RepositoryComponentImpl repositoryComponentImpl = this;

    private RepositoryComponentImpl(CoreDependencies coreDependenciesParam,
        PartnerAppConfig partnerAppConfigParam, String baseUrlParam, String headerParam) {
      // baseUrl and header are assigned before initialize runs, so both fields are already set
      // while the providers are wired.
      this.baseUrl = baseUrlParam;
      this.header = headerParam;
      initialize(coreDependenciesParam, partnerAppConfigParam, baseUrlParam, headerParam);
    }

    @Override
    public DiagnosticRepository getDiagnosticRepository() {
      // Repository getters read the wrapped providers, not the Impl ones, so repeated calls see
      // the instance the wrapper keeps.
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
      return coroutineApplicationScopeProvider.get();
    }

    /**
     * The getter is named for layouts but returns the AttributesRepository bound through
     * layoutRepositoryProvider.
     */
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
     * All provider fields stay null until initialize returns.
     */
    public inject.ServiceProvider<CoroutineDispatcher> ioDispatcherProvider;

    public inject.ServiceProvider<CoroutineDispatcher> mainDispatcherProvider;

    public inject.ServiceProvider<CoroutineScope> diagnosticScopeProvider;

    public inject.ServiceProvider jsonProvider;

    public inject.ServiceProvider<PartnerAppConfig> partnerAppConfigProvider;

    public inject.ServiceProvider interceptorSourceProvider;

    public inject.ServiceProvider<Context> contextProvider;

    public inject.ServiceProvider okHttpClientProvider;

    public inject.ServiceProvider<String> baseUrlProvider;

    public inject.ServiceProvider apiProvider;

    public inject.ServiceProvider networkDataSourceProvider;

    public inject.ServiceProvider noArgMapperProvider;

    public inject.ServiceProvider mapperProvider;

    public inject.ServiceProvider clockProvider;

    public inject.ServiceProvider<SdkConfig> sdkConfigProvider;

    public inject.ServiceProvider timingsCalculatorProvider;

    public inject.ServiceProvider timingsRepositoryImplProvider;

    public inject.ServiceProvider<TimingsRepository> timingsRepositoryProvider;

    public inject.ServiceProvider<AttributesRepository> layoutRepositoryProvider;

    public inject.ServiceProvider<LifeCycleObserver> lifeCycleObserverProvider;

    public inject.ServiceProvider diagnosticRepositoryImplProvider;

    public inject.ServiceProvider<DiagnosticRepository> diagnosticRepositoryProvider;

    public inject.ServiceProvider coroutineApplicationScopeImplProvider;

    public inject.ServiceProvider<CoroutineScope> coroutineApplicationScopeProvider;

    public inject.ServiceProvider eventRepositoryImplProvider;

    public inject.ServiceProvider<EventRepository> eventRepositoryProvider;

    public inject.ServiceProvider signalViewedRepositoryImplProvider;

    public inject.ServiceProvider<SignalViewedRepository> signalViewedRepositoryProvider;

    public inject.ServiceProvider signalTimeOnSiteRepositoryImplProvider;

    public inject.ServiceProvider<SignalTimeOnSiteRepository> signalTimeOnSiteRepositoryProvider;

    public inject.ServiceProvider initRepositoryImplProvider;

    public inject.ServiceProvider<InitRepository> initRepositoryProvider;

    public inject.ServiceProvider fontRepositoryImplProvider;

    public inject.ServiceProvider<FontRepository> fontRepositoryProvider;

    // Wires up all providers; scoped bindings are wrapped in DoubleCheck so they are created once.
    public final void initialize(final CoreDependencies coreDependenciesParam,
        final PartnerAppConfig partnerAppConfigParam, final String baseUrlParam,
        final String headerParam) {
      // Order matters here: each factory receives the field's current value. A provider must be
      // assigned above any line that passes it on, or a null is captured.
      this.ioDispatcherProvider = new IoDispatcherProvider(coreDependenciesParam);
      this.jsonProvider = DoubleCheck.d(NetworkJson_Factory.create());
      // partnerAppConfig and baseUrl are bound from the create arguments rather than built by a
      // factory.
      this.partnerAppConfigProvider = InstanceFactory.a(partnerAppConfigParam);
      this.interceptorSourceProvider = DoubleCheck.d(NetworkInterceptorSource_Factory.create(EmptyNetworkInterceptors_Factory.create()));
      this.contextProvider = new ContextProvider(coreDependenciesParam);
      this.okHttpClientProvider = DoubleCheck.d(OkHttpClient_Factory.create(partnerAppConfigProvider, interceptorSourceProvider, contextProvider));
      this.baseUrlProvider = InstanceFactory.a(baseUrlParam);
      this.apiProvider = DoubleCheck.d(NetworkApi_Factory.create(jsonProvider, okHttpClientProvider, baseUrlProvider));
      this.networkDataSourceProvider = DoubleCheck.d(NetworkDataSourceImpl_Factory.create(apiProvider));
      this.noArgMapperProvider = DoubleCheck.d(NoArgMapperFactory.create());
      this.mapperProvider = DoubleCheck.d(MapperFactory.create(noArgMapperProvider));
      this.clockProvider = DoubleCheck.d(TimeProviderFactory.create());
      // This provider is not wrapped, so every get() asks coreDependencies again.
      this.sdkConfigProvider = new SdkConfigProvider(coreDependenciesParam);
      this.timingsCalculatorProvider = DoubleCheck.d(TimingsCalculatorFactory.create(clockProvider, sdkConfigProvider));
      // The Impl provider is kept separately and wrapped on the next line. Consumers only receive
      // timingsRepositoryProvider, so they all use the wrapped binding; the same pairing repeats
      // for the repositories below.
      this.timingsRepositoryImplProvider = TimingsRepositoryImplFactory.create(ioDispatcherProvider, networkDataSourceProvider, clockProvider, sdkConfigProvider);
      this.timingsRepositoryProvider = DoubleCheck.d(timingsRepositoryImplProvider);
      // Takes timingsRepositoryProvider, so the timings wiring must stay above this line.
      this.layoutRepositoryProvider = DoubleCheck.d(AttributesRepositoryImpl_Factory.create(ioDispatcherProvider, networkDataSourceProvider, mapperProvider, timingsCalculatorProvider, timingsRepositoryProvider));
      this.mainDispatcherProvider = new MainDispatcherProvider(coreDependenciesParam);
      this.lifeCycleObserverProvider = new LifeCycleObserverProvider(coreDependenciesParam);
      this.diagnosticRepositoryImplProvider = DiagnosticRepositoryImpl_Factory.create(ioDispatcherProvider, networkDataSourceProvider, mapperProvider, timingsCalculatorProvider);
      this.diagnosticRepositoryProvider = DoubleCheck.d(diagnosticRepositoryImplProvider);
      this.diagnosticScopeProvider = new DiagnosticScopeProvider(coreDependenciesParam);
      // The application scope consumes diagnosticRepositoryProvider, so diagnostics are wired
      // first. The event and signal repositories below consume this scope in turn.
      this.coroutineApplicationScopeImplProvider = CoroutineApplicationScope_Factory.create(mainDispatcherProvider, diagnosticRepositoryProvider, diagnosticScopeProvider, lifeCycleObserverProvider);
      this.coroutineApplicationScopeProvider = DoubleCheck.d(coroutineApplicationScopeImplProvider);
      this.eventRepositoryImplProvider = EventRepositoryImpl_Factory.create(coroutineApplicationScopeProvider, ioDispatcherProvider, networkDataSourceProvider, diagnosticRepositoryProvider, mapperProvider, timingsCalculatorProvider);
      this.eventRepositoryProvider = DoubleCheck.d(eventRepositoryImplProvider);
      // Both signal repositories take eventRepositoryProvider, which must already be assigned.
      this.signalViewedRepositoryImplProvider = SignalViewedRepositoryImplFactory.create(ioDispatcherProvider, eventRepositoryProvider);
      this.signalViewedRepositoryProvider = DoubleCheck.d(signalViewedRepositoryImplProvider);
      this.signalTimeOnSiteRepositoryImplProvider = SignalTimeOnSiteRepositoryImplFactory.create(coroutineApplicationScopeProvider, ioDispatcherProvider, eventRepositoryProvider, lifeCycleObserverProvider, sdkConfigProvider);
      this.signalTimeOnSiteRepositoryProvider = DoubleCheck.d(signalTimeOnSiteRepositoryImplProvider);
      this.initRepositoryImplProvider = InitRepositoryImpl_Factory.create(ioDispatcherProvider, mapperProvider, networkDataSourceProvider);
      this.initRepositoryProvider = DoubleCheck.d(initRepositoryImplProvider);
      this.fontRepositoryImplProvider = FontRepositoryImpl_Factory.create(networkDataSourceProvider);
      this.fontRepositoryProvider = DoubleCheck.d(fontRepositoryImplProvider);
    }

    /**
     * Reads the IO dispatcher from coreDependencies on every get(); nothing is stored here, so the
     * result is whatever coreDependencies returns at call time.
     */
    public static final class IoDispatcherProvider implements inject.ServiceProvider<CoroutineDispatcher> {
      public final CoreDependencies coreDependencies;

      public IoDispatcherProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public CoroutineDispatcher get() {
        return Preconditions.d(coreDependencies.getCoroutineIODispatcher());
      }
    }

    /**
     * Like the other CoreDependencies-backed providers, this reads the context again on each
     * get().
     */
    public static final class ContextProvider implements inject.ServiceProvider<Context> {
      public final CoreDependencies coreDependencies;

      public ContextProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public Context get() {
        return Preconditions.d(coreDependencies.getContext());
      }
    }

    public static final class SdkConfigProvider implements inject.ServiceProvider<SdkConfig> {
      public final CoreDependencies coreDependencies;

      public SdkConfigProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public SdkConfig get() {
        return Preconditions.d(coreDependencies.getRoktSdkConfig());
      }
    }

    /**
     * The main dispatcher feeds only the application scope binding.
     */
    public static final class MainDispatcherProvider implements inject.ServiceProvider<CoroutineDispatcher> {
      public final CoreDependencies coreDependencies;

      public MainDispatcherProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public CoroutineDispatcher get() {
        return Preconditions.d(coreDependencies.getCoroutineMainDispatcher());
      }
    }

    /**
     * Shared by the application scope and the time-on-site repository; each get() asks
     * coreDependencies again.
     */
    public static final class LifeCycleObserverProvider implements inject.ServiceProvider<LifeCycleObserver> {
      public final CoreDependencies coreDependencies;

      public LifeCycleObserverProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public LifeCycleObserver get() {
        return Preconditions.d(coreDependencies.getRoktLifeCycleObserver());
      }
    }

    /**
     * Supplies the scope handed to CoroutineApplicationScope alongside the diagnostic repository.
     */
    public static final class DiagnosticScopeProvider implements inject.ServiceProvider<CoroutineScope> {
      public final CoreDependencies coreDependencies;

      public DiagnosticScopeProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public CoroutineScope get() {
        return Preconditions.d(coreDependencies.getDiagnosticScope());
      }
    }
  }
}
