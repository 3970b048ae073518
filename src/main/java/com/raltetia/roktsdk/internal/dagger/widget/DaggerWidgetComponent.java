/*
 * Builds one widget's object graph from a WidgetModule and an AppComponent, and uses it to set the
 * view-model and animator fields of WidgetLegacy, OverlayActivity and BottomSheetActivity. Builder
 * collects both inputs, and build() creates WidgetComponentImpl, whose initialize wires providers
 * in dependency order. The application state repository yields the placement state bag, which
 * yields placement view data, which in turn yields footer data and the session id. These feed the
 * navigation, error, event and footer helpers, which all meet in a RoktWidgetViewModel. The inject
 * methods then take the memoized view model and animator from that graph.
 */
package com.raltetia.roktsdk.internal.dagger.widget;

import android.app.Activity;
import android.content.Context;

import com.raltetia.roktsdk.RoktLegacy;
import com.raltetia.roktsdk.WidgetLegacy;
import com.raltetia.roktsdk.WidgetLegacy_MembersInjector;
import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.dagger.singleton.AppComponent;
import com.raltetia.roktsdk.internal.dagger.singleton.RoktAppConfig;
import com.raltetia.roktsdk.internal.overlay.OverlayActivity;
import com.raltetia.roktsdk.internal.overlay.OverlayActivity_MembersInjector;
import com.raltetia.roktsdk.internal.overlay.bottomsheet.BottomSheetActivity;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.EventRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack;
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider;
import com.raltetia.roktsdk.internal.requestutils.WidgetEventHandler;
import com.raltetia.roktsdk.internal.requestutils.WidgetEventHandler_Factory;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.NavigationManager;
import com.raltetia.roktsdk.internal.util.NavigationManager_Factory;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import com.raltetia.roktsdk.internal.util.ViewErrorHandler;
import com.raltetia.roktsdk.internal.util.ViewErrorHandler_Factory;
import com.raltetia.roktsdk.internal.util.WidgetAnimator;
import com.raltetia.roktsdk.internal.util.WidgetAnimator_Factory;
import com.raltetia.roktsdk.internal.viewdata.FooterViewData;
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData;
import com.raltetia.roktsdk.internal.viewmodel.FooterViewModel;
import com.raltetia.roktsdk.internal.viewmodel.FooterViewModel_Factory;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel_Factory;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;
import com.raltetia.roktsdk.internal.widget.PlacementStateBag;

import dagger.internal.Preconditions;

/**
 * Holds only the builder entry point, and the private constructor stops anyone from creating an
 * instance.
 */
public final class DaggerWidgetComponent {
  private DaggerWidgetComponent() {
  }

  /**
   * Returns a fresh Builder with neither input set, so both widgetModule and appComponent must be
   * supplied before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until widgetModule() is called, and build() rejects the builder while it is null.
     */
    private WidgetModule widgetModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Rejects a null module at once, rather than leaving the failure for build(). A second call
     * replaces the earlier module.
     */
    public Builder widgetModule(WidgetModule widgetModule) {
      this.widgetModule = Preconditions.checkNotNull(widgetModule);
      return this;
    }

    /**
     * Applies the same eager null check as widgetModule(). This component supplies the app-wide
     * dependencies that the widget graph reads.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public WidgetComponent build() {
      // Each check throws if its setter was never called, so a missing input fails here rather
      // than as a null deep inside a provider.
      Preconditions.checkBuilderRequirement(widgetModule, WidgetModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new WidgetComponentImpl(widgetModule, appComponent);
    }
  }

  /**
   * Holds one widget's graph. Bindings wrapped in DoubleCheck are created at most once per
   * instance and shared by every target injected through it. Unwrapped bindings build a new object
   * on each get().
   */
  public static final class WidgetComponentImpl implements WidgetComponent {
    private final WidgetComponentImpl widgetComponentImpl = this;

    private javax.inject.Provider<FooterViewModel> footerViewModelProvider;

    private javax.inject.Provider<WidgetAnimator> widgetAnimatorProvider;

    /**
     * Kept as a field so that the direct getters below can delegate to the app component when they
     * are called.
     */
    private final AppComponent appComponent;

    private javax.inject.Provider<PlacementViewData> provideWidgetDataProvider;

    private javax.inject.Provider<PlacementStateBag> provideExecuteStateBagProvider;

    private javax.inject.Provider<FooterViewData> provideFooterViewDataProvider;

    private javax.inject.Provider<Activity> provideActivityProvider;

    private javax.inject.Provider<String> provideExecuteIdProvider;

    private javax.inject.Provider<Logger> getLoggerProvider;

    private javax.inject.Provider<NavigationManager> navigationManagerProvider;

    private javax.inject.Provider<DiagnosticsRequestHandler> getDiagnosticRequestHandlerProvider;

    private javax.inject.Provider<String> provideSessionIdProvider;

    /**
     * This provider is not wrapped, so each get() builds a new ViewErrorHandler. The
     * FooterViewModel and WidgetEventHandler providers behave the same way.
     */
    private javax.inject.Provider<ViewErrorHandler> viewErrorHandlerProvider;

    private javax.inject.Provider<RoktWidgetViewModel> roktWidgetViewModelProvider;

    private javax.inject.Provider<EventRequestHandler> getEventRequestHandlerProvider;

    private javax.inject.Provider<WidgetEventHandler> widgetEventHandlerProvider;

    private javax.inject.Provider<PlacementViewCallBack> providePlacementViewCallbackProvider;

    private javax.inject.Provider<RoktLegacy.RoktLegacyEventCallback> provideRoktEventCallbackProvider;

    private javax.inject.Provider<ApplicationStateRepository> getApplicationStateBagRepositoryProvider;

    private WidgetComponentImpl(WidgetModule widgetModuleParam, AppComponent appComponentParam) {
      this.appComponent = appComponentParam;
      // The providers created here only capture the module and component, so nothing is built
      // until the first get().
      initialize(widgetModuleParam, appComponentParam);
    }

    private void initialize(final WidgetModule widgetModuleParam,
        final AppComponent appComponentParam) {
      // Order matters throughout this method. Each create() captures the current value of the
      // provider fields passed to it, so a field read before it is assigned would be captured as
      // null and would fail later, at get().
      this.getApplicationStateBagRepositoryProvider = new GetApplicationStateBagRepositoryProvider(appComponentParam);
      // The state bag is memoized, so the widget data, the placement view callback and the event
      // callback built from it all receive the same PlacementStateBag.
      this.provideExecuteStateBagProvider = dagger.internal.DoubleCheck.provider(WidgetModule_ProvideExecuteStateBagFactory.create(widgetModuleParam, getApplicationStateBagRepositoryProvider));
      this.provideWidgetDataProvider = dagger.internal.DoubleCheck.provider(WidgetModule_ProvideWidgetDataFactory.create(widgetModuleParam, provideExecuteStateBagProvider));
      this.provideFooterViewDataProvider = dagger.internal.DoubleCheck.provider(WidgetModule_ProvideFooterViewDataFactory.create(widgetModuleParam, provideWidgetDataProvider));
      // Activity and execute id depend only on the module, so they only need to be set before
      // NavigationManager is wired.
      this.provideActivityProvider = dagger.internal.DoubleCheck.provider(WidgetModule_ProvideActivityFactory.create(widgetModuleParam));
      this.getLoggerProvider = new GetLoggerProvider(appComponentParam);
      this.provideExecuteIdProvider = dagger.internal.DoubleCheck.provider(WidgetModule_ProvideExecuteIdFactory.create(widgetModuleParam));
      // NavigationManager is memoized, so the footer view model and the widget view model navigate
      // through the same instance.
      this.navigationManagerProvider = dagger.internal.DoubleCheck.provider(NavigationManager_Factory.create(provideActivityProvider, getLoggerProvider, provideExecuteIdProvider));
      this.getDiagnosticRequestHandlerProvider = new GetDiagnosticRequestHandlerProvider(appComponentParam);
      // The session id is read from the memoized placement view data, then computed once and
      // reused by the error handler and the widget event handler.
      this.provideSessionIdProvider = dagger.internal.DoubleCheck.provider(WidgetModule_ProvideSessionIdFactory.create(widgetModuleParam, provideWidgetDataProvider));
      this.viewErrorHandlerProvider = ViewErrorHandler_Factory.create(getDiagnosticRequestHandlerProvider, provideSessionIdProvider);
      this.footerViewModelProvider = FooterViewModel_Factory.create(provideFooterViewDataProvider, navigationManagerProvider, viewErrorHandlerProvider);
      this.getEventRequestHandlerProvider = new GetEventRequestHandlerProvider(appComponentParam);
      this.widgetEventHandlerProvider = WidgetEventHandler_Factory.create(provideSessionIdProvider, getEventRequestHandlerProvider);
      this.providePlacementViewCallbackProvider = dagger.internal.DoubleCheck.provider(WidgetModule_ProvidePlacementViewCallbackFactory.create(widgetModuleParam, provideExecuteStateBagProvider));
      this.provideRoktEventCallbackProvider = dagger.internal.DoubleCheck.provider(WidgetModule_ProvideRoktEventCallbackFactory.create(widgetModuleParam, provideExecuteStateBagProvider));
      // The widget view model ends the chain and is memoized. All nine of its inputs must already
      // be assigned, which is why this line comes after every provider it names.
      this.roktWidgetViewModelProvider = dagger.internal.DoubleCheck.provider(RoktWidgetViewModel_Factory.create(provideWidgetDataProvider, getApplicationStateBagRepositoryProvider, footerViewModelProvider, viewErrorHandlerProvider, widgetEventHandlerProvider, getDiagnosticRequestHandlerProvider, providePlacementViewCallbackProvider, navigationManagerProvider, provideRoktEventCallbackProvider));
      // The animator has no inputs and is memoized, so all three injection targets share one
      // WidgetAnimator per component.
      this.widgetAnimatorProvider = dagger.internal.DoubleCheck.provider(WidgetAnimator_Factory.create());
    }

    @Override
    public ApplicationStateRepository getApplicationStateBagRepository(
        ) {
      // These getters pass straight through to the app component at call time.
      // checkNotNullFromComponent throws if the app component returns null.
      return Preconditions.checkNotNullFromComponent(appComponent.getApplicationStateBagRepository());
    }

    @Override
    public DiagnosticsRequestHandler getDiagnosticRequestHandler(
        ) {
      return Preconditions.checkNotNullFromComponent(appComponent.getDiagnosticRequestHandler());
    }

    @Override
    public EventRequestHandler getEventRequestHandler() {
      return Preconditions.checkNotNullFromComponent(appComponent.getEventRequestHandler());
    }

    @Override
    public Logger getLogger() {
      return Preconditions.checkNotNullFromComponent(appComponent.getLogger());
    }

    @Override
    public PreferenceUtil getPreferenceUtil() {
      return Preconditions.checkNotNullFromComponent(appComponent.getPreferenceUtil());
    }

    @Override
    public RoktAppConfig getRoktAppConfig() {
      return Preconditions.checkNotNullFromComponent(appComponent.getRoktAppConfig());
    }

    @Override
    public SchedulerProvider getSchedulerProvider(
        ) {
      return Preconditions.checkNotNullFromComponent(appComponent.getSchedulerProvider());
    }

    @Override
    public Context context() {
      return Preconditions.checkNotNullFromComponent(appComponent.context());
    }

    @Override
    public RoktAPI roktApi() {
      return Preconditions.checkNotNullFromComponent(appComponent.roktApi());
    }

    @Override
    public void inject(WidgetLegacy widgetLegacy) {
      // Delegates to a private helper that sets the members. The instance the helper returns is
      // ignored here.
      injectWidgetLegacy(widgetLegacy);
    }

    @Override
    public void inject(OverlayActivity overlayActivity) {
      injectOverlayActivity(overlayActivity);
    }

    @Override
    public void inject(BottomSheetActivity bottomSheetActivity) {
      injectBottomSheetActivity(bottomSheetActivity);
    }

    /**
     * The first injection through these memoized providers builds the whole widget graph, and
     * later injections reuse it.
     */
    private WidgetLegacy injectWidgetLegacy(WidgetLegacy instance) {
      WidgetLegacy_MembersInjector.injectRoktWidgetViewModel(instance, roktWidgetViewModelProvider.get());
      WidgetLegacy_MembersInjector.injectWidgetAnimator(instance, widgetAnimatorProvider.get());
      return instance;
    }

    private BottomSheetActivity injectBottomSheetActivity(BottomSheetActivity instance) {
      // Uses OverlayActivity's members injector, so the bottom sheet receives the same view model
      // and animator as an OverlayActivity injected by this component.
      OverlayActivity_MembersInjector.injectRoktWidgetViewModel(instance, roktWidgetViewModelProvider.get());
      OverlayActivity_MembersInjector.injectWidgetAnimator(instance, widgetAnimatorProvider.get());
      return instance;
    }

    private OverlayActivity injectOverlayActivity(OverlayActivity instance) {
      OverlayActivity_MembersInjector.injectRoktWidgetViewModel(instance, roktWidgetViewModelProvider.get());
      OverlayActivity_MembersInjector.injectWidgetAnimator(instance, widgetAnimatorProvider.get());
      return instance;
    }

    /**
     * Adapts an app component getter into a Provider that the factories can depend on. It caches
     * nothing, so every get() asks the app component again and null-checks the result.
     */
    public static final class GetApplicationStateBagRepositoryProvider implements javax.inject.Provider<ApplicationStateRepository> {
      private final AppComponent appComponent;

      public GetApplicationStateBagRepositoryProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public ApplicationStateRepository get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getApplicationStateBagRepository());
      }
    }

    /**
     * Uses the same pattern for the diagnostics handler, which ViewErrorHandler and the widget
     * view model consume.
     */
    public static final class GetDiagnosticRequestHandlerProvider implements javax.inject.Provider<DiagnosticsRequestHandler> {
      private final AppComponent appComponent;

      public GetDiagnosticRequestHandlerProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public DiagnosticsRequestHandler get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getDiagnosticRequestHandler());
      }
    }

    /**
     * Passes the app component's event handler to WidgetEventHandler, fetching it again on every
     * get().
     */
    public static final class GetEventRequestHandlerProvider implements javax.inject.Provider<EventRequestHandler> {
      private final AppComponent appComponent;

      public GetEventRequestHandlerProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public EventRequestHandler get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getEventRequestHandler());
      }
    }

    /**
     * Supplies the logger to NavigationManager. Whether the same logger comes back on each call is
     * left to the app component.
     */
    public static final class GetLoggerProvider implements javax.inject.Provider<Logger> {
      private final AppComponent appComponent;

      public GetLoggerProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Logger get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getLogger());
      }
    }
  }
}
