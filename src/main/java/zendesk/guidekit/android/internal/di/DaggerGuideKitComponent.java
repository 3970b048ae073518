/*
 * Builds GuideKit's object graph by hand in Dagger's style. Factory.create null-checks the
 * settings, application context and coroutine scope, then builds GuideKitComponentImpl with fresh
 * module instances. The constructor runs initialize, which chains providers from the raw inputs
 * through the network key, client, service, database, interceptor and cache. It then wires them
 * into the local and remote sources, the guide repository and finally GuideKit. Most links are
 * wrapped in DoubleCheck, so each is built once per component and then shared, and
 * getArticleRepository reads the end of that chain.
 */
package zendesk.guidekit.android.internal.di;

import android.content.Context;

import app.inject.ContextFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import guidekit.GuideKit;

import guidesettings.GuideKitSettings;

import kotlinx.coroutines.O_2;

import zendesk.core.android.internal.di.CoreDependencyFactory;
import zendesk.core.android.internal.di.CoreModule;
import zendesk.guidekit.android.internal.GuideKitFactory;
import zendesk.guidekit.android.internal.data.DataMapperFactory;
import zendesk.guidekit.android.internal.data.DataParserFactory;
import zendesk.guidekit.android.internal.data.GuideRepositoryFactory;
import zendesk.guidekit.android.internal.di.module.ConfigFactory;
import zendesk.guidekit.android.internal.di.module.GuideKitModule;
import zendesk.guidekit.android.internal.di.module.LocalSourceFactory;
import zendesk.guidekit.android.internal.di.module.NetworkCacheFactory;
import zendesk.guidekit.android.internal.di.module.NetworkClientFactory;
import zendesk.guidekit.android.internal.di.module.NetworkDatabaseFactory;
import zendesk.guidekit.android.internal.di.module.NetworkInterceptorFactory;
import zendesk.guidekit.android.internal.di.module.NetworkKeyFactory;
import zendesk.guidekit.android.internal.di.module.NetworkModule;
import zendesk.guidekit.android.internal.di.module.NetworkServiceFactory;
import zendesk.guidekit.android.internal.di.module.RatingsRepositoryModule;
import zendesk.guidekit.android.internal.di.module.RemoteSourceFactory;
import zendesk.guidekit.android.internal.di.module.RepositoryModule;

public final class DaggerGuideKitComponent {
  private DaggerGuideKitComponent() {
  }

  /**
   * Each call returns a new Factory, and each create on it yields an independent component with
   * its own single instances.
   */
  public static zendesk.guidekit.android.internal.di.GuideKitComponent.ComponentFactory builder() {
    return new Factory();
  }

  public static final class Factory implements zendesk.guidekit.android.internal.di.GuideKitComponent.ComponentFactory {
    private Factory() {
    }

    @Override
    public zendesk.guidekit.android.internal.di.GuideKitComponent create(GuideKitSettings guideKitSettings,
        Context applicationContext, O_2 coroutineScope) {
      // A null argument throws NullPointerException here, before any module or provider exists.
      Preconditions.checkNotNull(guideKitSettings);
      Preconditions.checkNotNull(applicationContext);
      Preconditions.checkNotNull(coroutineScope);
      // New module objects are made for every component, so no module state is shared between
      // components.
      return new GuideKitComponentImpl(new CoreModule(), new NetworkModule(), new GuideKitModule(),
          new RatingsRepositoryModule(), new RepositoryModule(),
          guideKitSettings, applicationContext, coroutineScope);
    }
  }

  public static final class GuideKitComponentImpl implements GuideKitComponent {
    @SuppressWarnings("unused")
    public final GuideKitComponentImpl component = this;

    /**
     * The provider fields stay null until initialize runs from the constructor.
     */
    public Provider settingsProvider;

    public Provider contextProvider;

    public Provider configProvider;

    public Provider scopeProvider;

    public Provider repositoryDataProvider;

    public Provider interactorProvider;

    public Provider appContextProvider;

    public Provider clientProvider;

    public Provider keyProvider;

    public Provider serviceProvider;

    public Provider databaseProvider;

    public Provider interceptorProvider;

    public Provider cacheProvider;

    public Provider localSourceProvider;

    public Provider remoteSourceProvider;

    public Provider guideKitProvider;

    @SuppressWarnings("unused")
    public final CoreModule coreModule;

    private GuideKitComponentImpl(CoreModule coreModuleParam, NetworkModule networkModuleParam,
        GuideKitModule guidekitModuleParam, RatingsRepositoryModule ratingsRepositoryModuleParam,
        RepositoryModule repositoryModuleParam, GuideKitSettings guideKitSettings, Context applicationContext,
        O_2 coroutineScope) {
      coreModule = coreModuleParam;
      // Must run in the constructor because getArticleRepository dereferences guideKitProvider,
      // which only initialize assigns.
      initialize(coreModuleParam, networkModuleParam, guidekitModuleParam, ratingsRepositoryModuleParam, repositoryModuleParam, guideKitSettings, applicationContext, coroutineScope);
    }

    @Override
    public GuideKit getArticleRepository() {
      // guideKitProvider is a DoubleCheck, so repeated calls return the same GuideKit for this
      // component. The cast is needed because the field is raw.
      return (GuideKit) guideKitProvider.get();
    }

    public final void initialize(final CoreModule coreModuleParam,
        final NetworkModule networkModuleParam, final GuideKitModule guidekitModuleParam,
        final RatingsRepositoryModule ratingsRepositoryModuleParam, final RepositoryModule repositoryModuleParam,
        final GuideKitSettings guideKitSettings, final Context applicationContext, final O_2 coroutineScope) {
      // Order matters: each factory captures the provider references it is given, so every
      // provider must be assigned before a later line passes it on. Moving a line below its
      // consumer would hand that consumer a null.
      this.settingsProvider = InstanceFactory.create(guideKitSettings);
      this.configProvider = DoubleCheck.provider(ConfigFactory.create(ratingsRepositoryModuleParam, settingsProvider));
      this.keyProvider = DoubleCheck.provider(NetworkKeyFactory.create(networkModuleParam));
      this.contextProvider = InstanceFactory.create(applicationContext);
      // appContextProvider is unscoped. The client receives it, while the service below takes
      // contextProvider directly.
      this.appContextProvider = ContextFactory.create(contextProvider);
      this.clientProvider = DoubleCheck.provider(NetworkClientFactory.create(networkModuleParam, appContextProvider));
      this.serviceProvider = DoubleCheck.provider(NetworkServiceFactory.create(networkModuleParam, contextProvider));
      // The database needs the key, client and service, so all three must already be assigned.
      // Each is DoubleCheck-wrapped and is built at most once.
      this.databaseProvider = DoubleCheck.provider(NetworkDatabaseFactory.create(networkModuleParam, keyProvider, clientProvider, serviceProvider));
      this.interceptorProvider = DoubleCheck.provider(NetworkInterceptorFactory.create(networkModuleParam, CoreDependencyFactory.create()));
      // cacheProvider is memoized, so the local and remote sources below share one cache instance.
      this.cacheProvider = DoubleCheck.provider(NetworkCacheFactory.create(networkModuleParam, configProvider, databaseProvider, interceptorProvider));
      this.localSourceProvider = DoubleCheck.provider(LocalSourceFactory.create(guidekitModuleParam, cacheProvider));
      this.remoteSourceProvider = DoubleCheck.provider(RemoteSourceFactory.create(repositoryModuleParam, cacheProvider));
      this.scopeProvider = InstanceFactory.create(coroutineScope);
      // repositoryDataProvider and interactorProvider are not wrapped, so each get() on them
      // builds a new object. The DoubleCheck around interactorProvider still makes GuideKit a
      // single instance.
      this.repositoryDataProvider = GuideRepositoryFactory.create(localSourceProvider, remoteSourceProvider, DataMapperFactory.create(), DataParserFactory.create(), settingsProvider, scopeProvider);
      this.interactorProvider = GuideKitFactory.create(repositoryDataProvider);
      this.guideKitProvider = DoubleCheck.provider(interactorProvider);
    }
  }
}
