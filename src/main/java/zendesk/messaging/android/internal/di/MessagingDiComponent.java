/*
 * Builds the object graph behind the messaging screens. createFactory returns a factory that
 * checks thirteen inputs and builds one root component, which creates its shared providers once,
 * in dependency order, and hands out factories for six per-screen subcomponents. Each subcomponent
 * factory keeps a reference to the root component; the subcomponent it builds then fills a
 * fragment or activity through static injector calls. Objects wrapped in DoubleCheck are created
 * once per component instance and shared; most objects from the create methods are rebuilt on
 * every injection. The required call order is createFactory, then a(...), then a root getter, then
 * that factory's a(...), then the injection method.
 */
package zendesk.messaging.android.internal.di;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.time.LocalDateTime;

import kotlin.Unit;

import kotlinx.coroutines.J_2;
import kotlinx.coroutines.O_2;

import retrofit2.Retrofit;

import zendesk.messaging.android.internal.MessagingEntryPointHandler;
import zendesk.messaging.android.internal.analytics.AnalyticsProcessor;
import zendesk.messaging.android.internal.conversationscreen.ConversationFragment;
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenRepository;
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity;
import zendesk.messaging.android.internal.conversationscreen.MessageLogEntryMapper;
import zendesk.messaging.android.internal.conversationscreen.R0;
import zendesk.messaging.android.internal.conversationscreen.X0;
import zendesk.messaging.android.internal.conversationscreen.c1_2;
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorage;
import zendesk.messaging.android.internal.conversationscreen.conversationextension.ConversationExtensionBottomSheetFragment;
import zendesk.messaging.android.internal.conversationscreen.conversationextension.p_2;
import zendesk.messaging.android.internal.conversationscreen.g1_2;
import zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.GuideArticleViewerBottomSheetFragment;
import zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.q_2;
import zendesk.messaging.android.internal.conversationscreen.h1_2;
import zendesk.messaging.android.internal.conversationslistscreen.ConversationListFragment;
import zendesk.messaging.android.internal.conversationslistscreen.S_2;
import zendesk.messaging.android.internal.messagingscreen.BackNavigationResolver;
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity;
import zendesk.messaging.android.internal.messagingscreen.MessagingNavigator;
import zendesk.messaging.android.internal.s_2;
import zendesk.messaging.android.internal.validation.ConversationFieldManager;
import zendesk.messaging.android.internal.validation.ConversationFieldRepository;
import zendesk.messaging.android.internal.validation.ConversationFieldService;
import zendesk.messaging.android.internal.validation.ConversationFieldValidator;

/**
 * Dagger wiring of the messaging component and the subcomponents of its screens.
 */
public final class MessagingDiComponent {

    /**
     * Private, so the class is never instantiated; every entry goes through createFactory.
     */
    private MessagingDiComponent() {
    }

    /**
     * Returns a new, stateless factory on each call, so callers may keep one or ask again without
     * any difference in the result.
     */
    public static zendesk.messaging.android.internal.di.e_2.a_2 createFactory() {
        return new MessagingComponentFactory();
    }

    /**
     * Holds no fields. Each call to a(...) yields an independent root component with its own
     * DoubleCheck singletons, so two calls never share cached objects.
     */
    public static final class MessagingComponentFactory implements zendesk.messaging.android.internal.di.e_2.a_2 {

        private MessagingComponentFactory() {
        }

        /**
         * Rejects any null argument and then builds the root component together with a fresh set
         * of the eight module objects it needs.
         */
        @Override
        public zendesk.messaging.android.internal.di.e_2 a(
                Context context,
                zendesk.android.d_2 zendeskInstance,
                String conversationId,
                Q4.c_2 messagingConfiguration,
                zendesk.conversationkit.android.b_2 proactiveMessaging,
                j3.l_2 initialProgramId,
                O_2 dispatcher,
                Q4.e_2 messagingFieldRestrictions,
                Q4.e_2 localeProvider,
                a5.a_2 messagingHttpClient,
                j3.a_2 entryPointDateProvider,
                j3.a_2 pushProvider,
                c5.a_2 imageLoaderModule
        ) {
            // Checks all thirteen arguments before any module is built, so a null fails fast with
            // a NullPointerException and no half-built component is left behind.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(zendeskInstance);
            Preconditions.checkNotNull(conversationId);
            Preconditions.checkNotNull(messagingConfiguration);
            Preconditions.checkNotNull(proactiveMessaging);
            Preconditions.checkNotNull(initialProgramId);
            Preconditions.checkNotNull(dispatcher);
            Preconditions.checkNotNull(messagingFieldRestrictions);
            Preconditions.checkNotNull(localeProvider);
            Preconditions.checkNotNull(messagingHttpClient);
            Preconditions.checkNotNull(entryPointDateProvider);
            Preconditions.checkNotNull(pushProvider);
            Preconditions.checkNotNull(imageLoaderModule);
            // Argument order is positional. The conversationId argument becomes the component's
            // appId field and appIdProvider. The two Q4.e_2 arguments, and likewise the two j3.a_2
            // arguments, share a type here, so swapping either pair still compiles but wires the
            // wrong objects.
            return new MessagingComponentImpl(
                    new zendesk.messaging.android.internal.di.j_2(),
                    new zendesk.messaging.android.internal.rest.b_2(),
                    new B5.a_2(),
                    new zendesk.core.android.internal.di.a_2(),
                    new s5.d_2(),
                    new zendesk.messaging.android.internal.di.a_2(),
                    new s5.b_2(),
                    new zendesk.messaging.android.internal.di.f_2(),
                    context,
                    zendeskInstance,
                    conversationId,
                    messagingConfiguration,
                    proactiveMessaging,
                    initialProgramId,
                    dispatcher,
                    messagingFieldRestrictions,
                    localeProvider,
                    messagingHttpClient,
                    entryPointDateProvider,
                    pushProvider,
                    imageLoaderModule
            );
        }
    }

    /**
     * Root component. It owns the providers set up in initialize and the plain fields that
     * subcomponents read directly. Every subcomponent it builds gets this instance, so DoubleCheck
     * singletons stored here live exactly as long as this object.
     */
    public static final class MessagingComponentImpl implements zendesk.messaging.android.internal.di.e_2 {

        /**
         * Assigned only in initialize, which the constructor calls. Subcomponent initializers read
         * several of these providers, so they are never null once construction has returned.
         */
        public Provider appIdProvider;
        public Provider contextProvider;
        public Provider imageLoaderProvider;
        public Provider httpClientProvider;
        public Provider retrofitProvider;
        public Provider restProviderA;
        public Provider conversationFieldServiceProvider;
        public Provider initialProgramIdProvider;
        public Provider conversationKitProvider;
        public Provider fieldValidatorProvider;
        public Provider configProvider;
        public Provider conversationFactoryProvider;
        public Provider conversationRepositoryProvider;
        public Provider analyticsProvider;
        public Provider analyticsProcessorProvider;
        public Provider cacheProvider;
        public Provider storageProvider;
        public Provider conversationCacheProvider;
        public Provider messageLogProvider;
        public Provider pushProvider;
        public Provider connectivityProvider;
        public Provider navigatorProvider;
        public Provider settingsProvider;

        /**
         * Self reference that the getters below pass to each subcomponent factory, so
         * subcomponents share this component's providers and fields.
         */
        public final MessagingComponentImpl componentImpl = this;
        /**
         * Plain fields are the raw constructor inputs. Subcomponents read them directly, and no
         * provider wraps them, so each read gives back the very same object.
         */
        public final B5.a_2 fieldModule;
        public final zendesk.conversationkit.android.b_2 conversationKit;
        public final a5.a_2 httpModule;
        public final zendesk.core.android.internal.di.a_2 coreModule;
        public final Q4.c_2 messagingSettings;
        /**
         * locale and fieldRepository have the same type. Which one a screen receives depends only
         * on the field name used in the injector calls below.
         */
        public final Q4.e_2 locale;
        public final Q4.e_2 fieldRepository;
        public final Context context;
        /**
         * Both suppliers are typed raw here but as LocalDateTime and String in the constructor.
         * Subcomponents pass them unchanged to each MessageLogEntryMapper.
         */
        public final j3.a_2 entryPointSupplier;
        public final j3.a_2 pushSupplier;
        public final O_2 dispatcher;
        public final zendesk.messaging.android.internal.di.f_2 timeFormatHelper;
        public final c5.a_2 imageLoaderModule;
        public final s5.b_2 brisaTorViewModelFactory;
        /**
         * Receives the conversationId argument from the factory. BrisaTorViewerSubcomponent
         * injects it into its fragment, and appIdProvider carries the same value into the rest and
         * analytics providers.
         */
        public final String appId;

        /**
         * Stores the inputs in fields and then builds the providers. zendeskInstance is passed on
         * to initialize only and is not kept in a field.
         */
        private MessagingComponentImpl(
                zendesk.messaging.android.internal.di.j_2 messagingModule,
                zendesk.messaging.android.internal.rest.b_2 messagingRestModule,
                B5.a_2 fieldModule,
                zendesk.core.android.internal.di.a_2 coreModule,
                s5.d_2 brisaTorViewerModule,
                zendesk.messaging.android.internal.di.a_2 analyticsModule,
                s5.b_2 brisaTorViewModelFactory,
                zendesk.messaging.android.internal.di.f_2 timeFormatHelper,
                Context context,
                zendesk.android.d_2 zendeskInstance,
                String appId,
                Q4.c_2 messagingConfiguration,
                zendesk.conversationkit.android.b_2 proactiveMessaging,
                j3.l_2<? super E4.a_2, Unit> initialProgramId,
                O_2 dispatcher,
                Q4.e_2 messagingFieldRestrictions,
                Q4.e_2 localeProvider,
                a5.a_2 messagingHttpClient,
                j3.a_2<LocalDateTime> entryPointSupplier,
                j3.a_2<String> pushSupplier,
                c5.a_2 imageLoaderModule
        ) {
            // initialize reads only its parameters, so it does not depend on these assignments.
            // The methods called later by subcomponents do depend on them.
            this.fieldModule = fieldModule;
            this.conversationKit = proactiveMessaging;
            this.httpModule = messagingHttpClient;
            this.coreModule = coreModule;
            this.messagingSettings = messagingConfiguration;
            this.fieldRepository = messagingFieldRestrictions;
            this.locale = localeProvider;
            this.context = context;
            this.entryPointSupplier = entryPointSupplier;
            this.pushSupplier = pushSupplier;
            this.dispatcher = dispatcher;
            this.timeFormatHelper = timeFormatHelper;
            this.imageLoaderModule = imageLoaderModule;
            this.brisaTorViewModelFactory = brisaTorViewModelFactory;
            this.appId = appId;
            // Must run inside the constructor. Subcomponents dereference providers such as
            // contextProvider and configProvider as soon as they are initialized.
            initialize(messagingModule, messagingRestModule, fieldModule, coreModule, brisaTorViewerModule, analyticsModule, brisaTorViewModelFactory, timeFormatHelper, context, zendeskInstance, appId, messagingConfiguration, proactiveMessaging, initialProgramId, dispatcher, messagingFieldRestrictions, localeProvider, messagingHttpClient, entryPointSupplier, pushSupplier, imageLoaderModule);
        }

        /**
         * Builds a new repository, and with it a new service lookup, on every call. Nothing here
         * caches it.
         */
        public final ConversationFieldRepository conversationFieldRepository() {
            return new ConversationFieldRepository(conversationFieldService());
        }

        /**
         * conversationFieldServiceProvider is scoped, so every call hands the same object to
         * B5.b_2.b together with fieldModule. The cast throws ClassCastException if that provider
         * yields something other than a Retrofit.
         */
        public final ConversationFieldService conversationFieldService() {
            return B5.b_2.b(fieldModule, (Retrofit) conversationFieldServiceProvider.get());
        }

        /**
         * Builds a new validator around a fresh c_2 and a fresh repository each time. c() calls
         * this once per ConversationFieldManager it creates.
         */
        public final ConversationFieldValidator conversationFieldValidator() {
            return new ConversationFieldValidator(new zendesk.messaging.android.internal.validation.c_2(), conversationFieldRepository());
        }

        /**
         * Creates the providers shared by the whole component, in dependency order.
         */
        public final void initialize(
                zendesk.messaging.android.internal.di.j_2 messagingModule,
                zendesk.messaging.android.internal.rest.b_2 messagingRestModule,
                B5.a_2 fieldModule,
                zendesk.core.android.internal.di.a_2 coreModule,
                s5.d_2 brisaTorViewerModule,
                zendesk.messaging.android.internal.di.a_2 analyticsModule,
                s5.b_2 brisaTorViewModelFactory,
                zendesk.messaging.android.internal.di.f_2 timeFormatHelper,
                Context context,
                zendesk.android.d_2 zendeskInstance,
                String appId,
                Q4.c_2 messagingConfiguration,
                zendesk.conversationkit.android.b_2 proactiveMessaging,
                j3.l_2 initialProgramId,
                O_2 dispatcher,
                Q4.e_2 messagingFieldRestrictions,
                Q4.e_2 localeProvider,
                a5.a_2 messagingHttpClient,
                j3.a_2 entryPointSupplier,
                j3.a_2 pushSupplier,
                c5.a_2 imageLoaderModule
        ) {
            // Wraps existing inputs as providers. InstanceFactory rejects null, which cannot
            // happen here because the factory already checked every argument.
            this.appIdProvider = InstanceFactory.create(appId);
            this.contextProvider = InstanceFactory.create(context);
            // Not wrapped in DoubleCheck, so no caching is added at this level. Later providers
            // that take imageLoaderProvider each call get() on it themselves.
            this.imageLoaderProvider = d5.b_2.a(contextProvider);
            // Depends on imageLoaderProvider, so it must come after it. Reversing the two lines
            // would pass a null provider into the factory.
            this.httpClientProvider = zendesk.messaging.android.internal.rest.a_2.a(imageLoaderProvider);
            // DoubleCheck calls the wrapped factory at most once, on the first get(), and returns
            // that same object afterwards. Every consumer of retrofitProvider therefore shares one
            // instance per root component.
            this.retrofitProvider = DoubleCheck.provider(zendesk.messaging.android.internal.rest.c_2.a(messagingRestModule, httpClientProvider));
            // Its second input comes from the core module's h_2 factory, not from this component's
            // state, so it has no ordering dependency on the providers above.
            this.restProviderA = DoubleCheck.provider(zendesk.messaging.android.internal.rest.d_2.a(messagingRestModule, zendesk.core.android.internal.di.h_2.a()));
            // Combines appId, the scoped retrofitProvider and restProviderA. All three must
            // already be assigned, which is why these lines come in this order.
            this.conversationFieldServiceProvider = DoubleCheck.provider(zendesk.messaging.android.internal.rest.e_2.a(messagingRestModule, appIdProvider, retrofitProvider, restProviderA));
            // Captures the j3.l_2 callback that was passed as initialProgramId, so the validator
            // provider below can use it.
            this.initialProgramIdProvider = InstanceFactory.create(initialProgramId);
            this.conversationKitProvider = InstanceFactory.create(proactiveMessaging);
            // Scoped, so c(), f() and every subcomponent that reads fieldValidatorProvider share
            // one v5.b_2 per root component.
            this.fieldValidatorProvider = DoubleCheck.provider(v5.c_2.a(initialProgramIdProvider, conversationKitProvider));
            this.configProvider = InstanceFactory.create(messagingConfiguration);
            // Despite its field name, this provider wraps the dispatcher argument. Both
            // conversationRepositoryProvider and pushProvider take it as their last input.
            this.conversationFactoryProvider = InstanceFactory.create(dispatcher);
            // Built from the analytics module together with context, appId, configuration and the
            // dispatcher provider. Scoped, so analyticsProcessorProvider reuses one instance.
            this.conversationRepositoryProvider = DoubleCheck.provider(zendesk.messaging.android.internal.di.b_2.a(analyticsModule, contextProvider, appIdProvider, configProvider, conversationFactoryProvider));
            // Wraps the messagingHttpClient argument, which is also stored as the httpModule
            // field.
            this.analyticsProvider = InstanceFactory.create(messagingHttpClient);
            // Must follow conversationRepositoryProvider, analyticsProvider,
            // conversationKitProvider, imageLoaderProvider and configProvider, all of which it
            // takes. MessagingActivitySubcomponent and ConversationListSubcomponent read this one
            // scoped instance.
            this.analyticsProcessorProvider = DoubleCheck.provider(zendesk.messaging.android.internal.analytics.b_2.a(conversationRepositoryProvider, analyticsProvider, conversationKitProvider, imageLoaderProvider, configProvider));
            // Left unscoped, but storageProvider wraps its use in DoubleCheck, so the factory
            // beneath is called at most once through that path.
            this.cacheProvider = zendesk.messaging.android.internal.conversationscreen.cache.b_2.a(zendesk.core.android.internal.di.h_2.a());
            // storageProvider and conversationCacheProvider both feed messageLogProvider, so they
            // have to be assigned before it.
            this.storageProvider = DoubleCheck.provider(zendesk.messaging.android.internal.di.m_2.a(messagingModule, cacheProvider));
            this.conversationCacheProvider = DoubleCheck.provider(zendesk.messaging.android.internal.di.k_2.a(messagingModule, configProvider));
            // Scoped. Each MessagingStorage built by the conversation and image viewer
            // subcomponents receives this same D5.c_2 after a cast.
            this.messageLogProvider = DoubleCheck.provider(zendesk.messaging.android.internal.di.l_2.a(messagingModule, contextProvider, storageProvider, conversationCacheProvider));
            // Built from the s5 module with context, appId, configuration and dispatcher.
            // Consumers cast the result to i5.a_2, and since it is scoped, the guide article
            // viewer and conversation screens share one instance.
            this.pushProvider = DoubleCheck.provider(s5.e_2.a(brisaTorViewerModule, contextProvider, appIdProvider, configProvider, conversationFactoryProvider));
            // These last three come from modules only, apart from navigatorProvider, which needs
            // contextProvider. They are unscoped, and ConversationListSubcomponent reads all
            // three.
            this.connectivityProvider = zendesk.core.android.internal.di.b_2.a(coreModule);
            this.navigatorProvider = zendesk.messaging.android.internal.di.g_2.a(timeFormatHelper, contextProvider);
            this.settingsProvider = zendesk.core.android.internal.di.e_2.a(coreModule);
        }

        /**
         * Returns a new d5.a_2 on each call. Subcomponents call it several times per injection, so
         * image loaders are never shared between the objects they build.
         */
        public final d5.a_2 createImageLoader() {
            return new d5.a_2(context);
        }

        /**
         * Evaluated once per call. The boolean is passed by value into interactor constructors, so
         * each interactor keeps the result from the moment it was built.
         */
        public final boolean hasNetwork() {
            return timeFormatHelper.a(context);
        }

        /**
         * Delegates to the core module on each call. This component keeps no copy of the returned
         * J_2.
         */
        @Override
        public J_2 a() {
            return zendesk.core.android.internal.di.d_2.c(coreModule);
        }

        /**
         * Each of these getters returns a new subcomponent factory bound to this root component.
         * The factories keep no other state, so creating many of them is harmless.
         */
        @Override
        public s5.a_2.a_3 b() {
            return new BrisaTorViewerSubcomponentFactory(componentImpl);
        }

        /**
         * Builds a new manager each time. Its validator is new on every call, while the v5.b_2
         * comes from the scoped provider and is shared.
         */
        @Override
        public ConversationFieldManager c() {
            return new ConversationFieldManager(conversationFieldValidator(), conversationKit, (v5.b_2) fieldValidatorProvider.get(), httpModule);
        }

        @Override
        public p5.a_2.a_3 d() {
            return new ConversationExtensionSubcomponentFactory(componentImpl);
        }

        @Override
        public r5.a_2.a_3 e() {
            return new ConversationSubcomponentFactory(componentImpl);
        }

        /**
         * Hands out the same scoped v5.b_2 that c() and the subcomponents use, so state held there
         * is visible to all of them.
         */
        @Override
        public v5.b_2 f() {
            return (v5.b_2) fieldValidatorProvider.get();
        }

        @Override
        public r5.e_2.a_2 g() {
            return new ImageViewerSubcomponentFactory(componentImpl);
        }

        @Override
        public u5.a_2.a_3 h() {
            return new ConversationListSubcomponentFactory(componentImpl);
        }

        @Override
        public zendesk.messaging.android.internal.di.d_2.a_2 i() {
            return new MessagingActivitySubcomponentFactory(componentImpl);
        }
    }

    /**
     * Per-screen graph for the extension bottom sheet. It keeps the presenter inputs, and the
     * saved-state owner and bundle are captured once at creation.
     */
    public static final class ConversationExtensionSubcomponent implements p5.a_2 {
        public final ConversationExtensionSubcomponent componentImpl = this;
        public final MessagingComponentImpl component;
        public final p5.b_2 conversationExtensionScreenFactory;
        public final SavedStateRegistryOwner savedStateRegistryOwner;
        /**
         * May be null, since the factory checks only the owner. Whatever is stored here is passed
         * through unchanged to p5.c_2.b.
         */
        public final Bundle savedState;

        private ConversationExtensionSubcomponent(MessagingComponentImpl component, p5.b_2 conversationExtensionScreenFactory, SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedState) {
            this.component = component;
            this.conversationExtensionScreenFactory = conversationExtensionScreenFactory;
            this.savedStateRegistryOwner = savedStateRegistryOwner;
            this.savedState = savedState;
        }

        /**
         * Entry point called by the fragment. It delegates so that the returned instance can be
         * used internally.
         */
        @Override
        public void a(ConversationExtensionBottomSheetFragment conversationExtensionBottomSheetFragment) {
            injectFragment(conversationExtensionBottomSheetFragment);
        }

        /**
         * Builds a new presenter on each injection from the screen factory and the captured
         * saved-state owner and bundle.
         */
        public final p_2 createPresenter() {
            return p5.c_2.b(conversationExtensionScreenFactory, savedStateRegistryOwner, savedState);
        }

        /**
         * Sets the presenter first, then four values read directly from the root component. Each
         * call creates a new presenter, so injecting twice replaces the earlier one.
         */
        public final ConversationExtensionBottomSheetFragment injectFragment(ConversationExtensionBottomSheetFragment conversationExtensionBottomSheetFragment) {
            zendesk.messaging.android.internal.conversationscreen.conversationextension.m_2.a(conversationExtensionBottomSheetFragment, createPresenter());
            zendesk.messaging.android.internal.conversationscreen.conversationextension.m_2.d(conversationExtensionBottomSheetFragment, component.locale);
            zendesk.messaging.android.internal.conversationscreen.conversationextension.m_2.e(conversationExtensionBottomSheetFragment, component.fieldRepository);
            zendesk.messaging.android.internal.conversationscreen.conversationextension.m_2.c(conversationExtensionBottomSheetFragment, component.messagingSettings);
            zendesk.messaging.android.internal.conversationscreen.conversationextension.m_2.b(conversationExtensionBottomSheetFragment, component.httpModule);
            return conversationExtensionBottomSheetFragment;
        }
    }

    /**
     * Per-screen graph for the guide article viewer bottom sheet. It takes no screen module of its
     * own and uses the root's s5.b_2 for its view model.
     */
    public static final class BrisaTorViewerSubcomponent implements s5.a_2 {
        public final BrisaTorViewerSubcomponent componentImpl = this;
        public final MessagingComponentImpl component;
        public final SavedStateRegistryOwner savedStateRegistryOwner;
        public final Bundle savedState;

        private BrisaTorViewerSubcomponent(MessagingComponentImpl component, SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedState) {
            this.component = component;
            this.savedStateRegistryOwner = savedStateRegistryOwner;
            this.savedState = savedState;
        }

        @Override
        public void a(GuideArticleViewerBottomSheetFragment brisaTorViewerBottomSheetFragment) {
            injectFragment(brisaTorViewerBottomSheetFragment);
        }

        /**
         * Combines the root's s5.b_2, the scoped pushProvider instance and the captured saved
         * state. The same i5.a_2 is also injected directly in injectFragment.
         */
        public final q_2 createViewModel() {
            return s5.c_2.b(component.brisaTorViewModelFactory, (i5.a_2) component.pushProvider.get(), savedStateRegistryOwner, savedState);
        }

        /**
         * The fragment receives the i5.a_2 both directly and inside its view model. Both are the
         * same instance because pushProvider is scoped.
         */
        public final GuideArticleViewerBottomSheetFragment injectFragment(GuideArticleViewerBottomSheetFragment brisaTorViewerBottomSheetFragment) {
            zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.n_2.c(brisaTorViewerBottomSheetFragment, (i5.a_2) component.pushProvider.get());
            zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.n_2.b(brisaTorViewerBottomSheetFragment, createViewModel());
            zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.n_2.e(brisaTorViewerBottomSheetFragment, component.locale);
            zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.n_2.f(brisaTorViewerBottomSheetFragment, component.fieldRepository);
            zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.n_2.a(brisaTorViewerBottomSheetFragment, component.appId);
            zendesk.messaging.android.internal.conversationscreen.guidearticleviewer.n_2.d(brisaTorViewerBottomSheetFragment, component.messagingSettings);
            return brisaTorViewerBottomSheetFragment;
        }
    }

    /**
     * Per-activity graph for the conversation list. Unlike the other subcomponents it builds
     * providers at construction, so its scoped objects are created once per subcomponent instance.
     */
    public static final class ConversationListSubcomponent implements u5.a_2 {
        /**
         * Assigned only in initialize. Several of them chain into later ones, so they stay null
         * until the constructor has finished.
         */
        public Provider activityProvider;
        public Provider conversationFactoryProvider;
        public Provider cacheDetailsProvider;
        public Provider storageProvider;
        public Provider storageTypeProvider;
        public Provider cacheFactory;
        public Provider cacheProvider;
        public Provider interactorProvider;
        public Provider repositoryFactoryProvider;
        public Provider listScreenRepositoryProvider;
        public Provider listScreenViewModelProvider;
        public final ConversationListSubcomponent componentImpl = this;
        public final MessagingComponentImpl component;
        public final w5.a_2 fragmentModule;
        public final AppCompatActivity appCompatActivity;

        /**
         * The view model and storage modules are used only during initialize and are not kept.
         * fragmentModule is kept because provideFragmentManager and createMessagingNavigator need
         * it later.
         */
        private ConversationListSubcomponent(MessagingComponentImpl component, u5.e_2 viewModelModule, u5.b_2 storageModule, w5.a_2 fragmentModule, AppCompatActivity appCompatActivity) {
            this.component = component;
            this.fragmentModule = fragmentModule;
            this.appCompatActivity = appCompatActivity;
            initialize(viewModelModule, storageModule, fragmentModule, appCompatActivity);
        }

        @Override
        public void a(ConversationListFragment conversationListFragment) {
            injectFragment(conversationListFragment);
        }

        /**
         * Asks the fragment module for a FragmentManager for the captured activity each time. It
         * is used only when building the navigator.
         */
        public final FragmentManager provideFragmentManager() {
            return w5.b_2.b(fragmentModule, appCompatActivity);
        }

        /**
         * Order matters: each assignment may use only providers set above it here or already set
         * on the root component.
         */
        public final void initialize(u5.e_2 viewModelModule, u5.b_2 storageModule, w5.a_2 fragmentModule, AppCompatActivity appCompatActivity) {
            // Wraps the activity that the factory checked for null, so listScreenViewModelProvider
            // can receive it as a provider.
            this.activityProvider = InstanceFactory.create(appCompatActivity);
            // Unscoped and built from root providers only. interactorProvider and
            // repositoryFactoryProvider both take it, so they have to come after it.
            this.conversationFactoryProvider = zendesk.messaging.android.internal.conversationslistscreen.conversation.g_2.a(component.contextProvider, component.imageLoaderProvider, component.navigatorProvider);
            this.cacheDetailsProvider = zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.g_2.a(zendesk.core.android.internal.di.h_2.a());
            // Scoped per subcomponent. storageTypeProvider wraps it together with context and
            // configuration, so the storage object underneath is built at most once here.
            this.storageProvider = DoubleCheck.provider(u5.d_2.a(storageModule, cacheDetailsProvider));
            this.storageTypeProvider = DoubleCheck.provider(u5.c_2.a(storageModule, component.contextProvider, storageProvider, component.configProvider));
            // The raw factory is kept in its own field and then wrapped on the next line.
            // Consumers use cacheProvider, so they get one shared cache per subcomponent.
            this.cacheFactory = zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.e_2.a(component.settingsProvider, storageTypeProvider);
            this.cacheProvider = DoubleCheck.provider(cacheFactory);
            // Shares conversationFactoryProvider with repositoryFactoryProvider. Both use the same
            // unscoped provider and are not handed a shared instance.
            this.interactorProvider = zendesk.messaging.android.internal.j_2.a(component.contextProvider, component.imageLoaderProvider, conversationFactoryProvider, component.navigatorProvider);
            this.repositoryFactoryProvider = zendesk.messaging.android.internal.conversationslistscreen.conversation.e_2.a(component.contextProvider, conversationFactoryProvider, component.configProvider, cacheProvider, interactorProvider);
            // Feeds the root's conversation kit and connectivity providers, the repository factory
            // and a fresh cache b_2 provider into the list screen repository.
            this.listScreenRepositoryProvider = zendesk.messaging.android.internal.conversationslistscreen.conversation.h_2.a(component.conversationKitProvider, component.connectivityProvider, repositoryFactoryProvider, zendesk.messaging.android.internal.conversationslistscreen.conversation.cache.b_2.a());
            // Scoped, so every fragment injected by this subcomponent gets the same S_2. A new
            // activity, and with it a new subcomponent, starts over with a new one.
            this.listScreenViewModelProvider = DoubleCheck.provider(u5.f_2.a(viewModelModule, component.configProvider, component.conversationKitProvider, activityProvider, listScreenRepositoryProvider, component.fieldValidatorProvider, component.analyticsProcessorProvider));
        }

        /**
         * Sets the scoped view model, four root values and a new navigator. Only the navigator
         * differs between two calls on the same subcomponent.
         */
        public final ConversationListFragment injectFragment(ConversationListFragment conversationListFragment) {
            // The cast throws ClassCastException if the provider returns a type other than S_2.
            zendesk.messaging.android.internal.conversationslistscreen.k_2.a(conversationListFragment, (S_2) listScreenViewModelProvider.get());
            zendesk.messaging.android.internal.conversationslistscreen.k_2.d(conversationListFragment, component.messagingSettings);
            zendesk.messaging.android.internal.conversationslistscreen.k_2.e(conversationListFragment, component.locale);
            zendesk.messaging.android.internal.conversationslistscreen.k_2.f(conversationListFragment, component.fieldRepository);
            zendesk.messaging.android.internal.conversationslistscreen.k_2.b(conversationListFragment, component.httpModule);
            zendesk.messaging.android.internal.conversationslistscreen.k_2.c(conversationListFragment, createMessagingNavigator());
            return conversationListFragment;
        }

        /**
         * Builds a navigator from the activity's FragmentManager and the fragment module's a()
         * value on each call. The same logic appears in the conversation and messaging activity
         * subcomponents.
         */
        public final MessagingNavigator createMessagingNavigator() {
            return new MessagingNavigator(provideFragmentManager(), fragmentModule.a());
        }
    }

    /**
     * Per-screen graph for a single conversation. It has no providers, so every object below is
     * rebuilt on each call except those read from the root's scoped providers.
     */
    public static final class ConversationSubcomponent implements r5.a_2 {
        public final ConversationSubcomponent componentImpl = this;
        public final MessagingComponentImpl component;
        public final r5.b_2 messagingScreenFactory;
        public final r5.f_2 messageLogFactory;
        public final AppCompatActivity appCompatActivity;
        public final SavedStateRegistryOwner savedStateRegistryOwner;
        public final Bundle savedInstanceState;
        public final w5.a_2 fragmentModule;

        /**
         * fragmentModule and the activity are kept for the navigator. The two r5 modules are kept
         * for the view model and message log objects.
         */
        private ConversationSubcomponent(MessagingComponentImpl component, r5.b_2 messagingScreenFactory, r5.f_2 messageLogFactory, w5.a_2 fragmentModule, AppCompatActivity appCompatActivity, SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedInstanceState) {
            this.component = component;
            this.messagingScreenFactory = messagingScreenFactory;
            this.messageLogFactory = messageLogFactory;
            this.appCompatActivity = appCompatActivity;
            this.savedStateRegistryOwner = savedStateRegistryOwner;
            this.savedInstanceState = savedInstanceState;
            this.fragmentModule = fragmentModule;
        }

        @Override
        public void a(ConversationFragment conversationFragment) {
            injectFragment(conversationFragment);
        }

        /**
         * New resolver per injection, built from the root's conversation kit and configuration.
         */
        public final BackNavigationResolver createBackNavigationResolver() {
            return new BackNavigationResolver(component.conversationKit, component.messagingSettings);
        }

        /**
         * Takes a new image loader and the hasNetwork result as it stands when this is called.
         */
        public final zendesk.messaging.android.internal.conversationslistscreen.conversation.f_2 createConversationsInteractor() {
            return new zendesk.messaging.android.internal.conversationslistscreen.conversation.f_2(component.context, component.createImageLoader(), component.hasNetwork());
        }

        /**
         * Builds a new MessagingStorage for each repository, while the v5.b_2 comes from the
         * scoped root provider and is shared.
         */
        public final ConversationScreenRepository createConversationScreenRepository() {
            return new ConversationScreenRepository(component.conversationKit, createMessagingStorage(), zendesk.core.android.internal.di.b_2.b(component.coreModule), (v5.b_2) component.fieldValidatorProvider.get());
        }

        /**
         * Calls several create methods in argument order. Because those methods build new objects
         * each time, one view model call creates a new mapper, cache, repository and interactor.
         */
        public final R0 createConversationViewModel() {
            return r5.c_2.b(messagingScreenFactory, component.messagingSettings, createMessageLogEntryMapper(), new zendesk.messaging.android.internal.n_2(), appCompatActivity, savedStateRegistryOwner, savedInstanceState, component.dispatcher, getConversationCache(), createConversationScreenRepository(), createMessagingInteractor(), component.conversationKit, (v5.b_2) component.fieldValidatorProvider.get(), component.imageLoaderModule);
        }

        /**
         * Builds a second, separate f_2 interactor with its own image loader, apart from any other
         * f_2 created during the same injection.
         */
        public final zendesk.messaging.android.internal.h_2 createMessagingInteractor() {
            return new zendesk.messaging.android.internal.h_2(component.context, component.createImageLoader(), createConversationsInteractor(), component.hasNetwork());
        }

        public final FragmentManager provideFragmentManager() {
            return w5.b_2.b(fragmentModule, appCompatActivity);
        }

        /**
         * The view model is set first. Its construction does most of the work and builds every
         * object in this subcomponent except the navigator and back resolver.
         */
        public final ConversationFragment injectFragment(ConversationFragment conversationFragment) {
            zendesk.messaging.android.internal.conversationscreen.l_2.b(conversationFragment, createConversationViewModel());
            zendesk.messaging.android.internal.conversationscreen.l_2.f(conversationFragment, component.messagingSettings);
            zendesk.messaging.android.internal.conversationscreen.l_2.g(conversationFragment, component.locale);
            zendesk.messaging.android.internal.conversationscreen.l_2.h(conversationFragment, component.fieldRepository);
            zendesk.messaging.android.internal.conversationscreen.l_2.d(conversationFragment, (i5.a_2) component.pushProvider.get());
            zendesk.messaging.android.internal.conversationscreen.l_2.e(conversationFragment, createNavigator());
            zendesk.messaging.android.internal.conversationscreen.l_2.a(conversationFragment, createBackNavigationResolver());
            zendesk.messaging.android.internal.conversationscreen.l_2.c(conversationFragment, component.httpModule);
            return conversationFragment;
        }

        /**
         * Calls getMessageLogStateProvider and createMessagingCache itself, so the mapper below
         * ends up invoking each of them twice in one build.
         */
        public final c1_2 createMessageLogItemsProvider() {
            return r5.g_2.b(messageLogFactory, getMessageLogStateProvider(), createMessagingCache());
        }

        /**
         * Its first argument already contains a state provider and a messaging cache. The next two
         * arguments come from separate calls to the same methods, so whether they are the same
         * instances depends on the r5 modules.
         */
        public final MessageLogEntryMapper createMessageLogEntryMapper() {
            return new MessageLogEntryMapper(createMessageLogItemsProvider(), getMessageLogStateProvider(), createMessagingCache(), component.entryPointSupplier, component.pushSupplier, zendesk.core.android.internal.di.b_2.b(component.coreModule));
        }

        /**
         * Passes the captured activity to the message log module on each call.
         */
        public final g1_2 getMessageLogStateProvider() {
            return r5.h_2.b(messageLogFactory, appCompatActivity);
        }

        /**
         * Builds a new image loader for each cache through component.createImageLoader.
         */
        public final h1_2 createMessagingCache() {
            return r5.i_2.b(messageLogFactory, component.context, component.createImageLoader());
        }

        /**
         * Uses the same recipe as the other navigators, so each injection gets a navigator bound
         * to this activity's FragmentManager.
         */
        public final MessagingNavigator createNavigator() {
            return new MessagingNavigator(provideFragmentManager(), fragmentModule.a());
        }

        /**
         * Combines a core value from the e_2 module with the scoped D5.c_2 from
         * messageLogProvider, cast on read.
         */
        public final MessagingStorage createMessagingStorage() {
            return new MessagingStorage(zendesk.core.android.internal.di.e_2.c(component.coreModule), (D5.c_2) component.messageLogProvider.get());
        }

        /**
         * Delegates to the screen module with the application context on each call.
         */
        public final s_2 getConversationCache() {
            return r5.d_2.b(messagingScreenFactory, component.context);
        }
    }

    /**
     * Builds the same view model graph as ConversationSubcomponent but keeps no fragment module,
     * so no navigator or back resolver is injected into the activity.
     */
    public static final class ImageViewerSubcomponent implements r5.e_2 {
        public final ImageViewerSubcomponent componentImpl = this;
        public final MessagingComponentImpl component;
        public final r5.b_2 messagingScreenFactory;
        public final r5.f_2 messageLogFactory;
        public final AppCompatActivity appCompatActivity;
        public final SavedStateRegistryOwner savedStateRegistryOwner;
        public final Bundle savedInstanceState;

        private ImageViewerSubcomponent(MessagingComponentImpl component, r5.b_2 messagingScreenFactory, r5.f_2 messageLogFactory, AppCompatActivity appCompatActivity, SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedInstanceState) {
            this.component = component;
            this.messagingScreenFactory = messagingScreenFactory;
            this.messageLogFactory = messageLogFactory;
            this.appCompatActivity = appCompatActivity;
            this.savedStateRegistryOwner = savedStateRegistryOwner;
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void a(ImageViewerActivity imageViewerActivity) {
            injectActivity(imageViewerActivity);
        }

        /**
         * Each call creates a new image loader and reads hasNetwork again, as in
         * ConversationSubcomponent.
         */
        public final zendesk.messaging.android.internal.conversationslistscreen.conversation.f_2 createConversationInteractor() {
            return new zendesk.messaging.android.internal.conversationslistscreen.conversation.f_2(component.context, component.createImageLoader(), component.hasNetwork());
        }

        public final ConversationScreenRepository createConversationRepository() {
            return new ConversationScreenRepository(component.conversationKit, messagingStorage(), zendesk.core.android.internal.di.b_2.b(component.coreModule), (v5.b_2) component.fieldValidatorProvider.get());
        }

        /**
         * Same argument list as ConversationSubcomponent.createConversationViewModel, so both
         * screens get view models built the same way but not shared.
         */
        public final R0 createViewModel() {
            return r5.c_2.b(messagingScreenFactory, component.messagingSettings, createMessageLogEntryMapper(), new zendesk.messaging.android.internal.n_2(), appCompatActivity, savedStateRegistryOwner, savedInstanceState, component.dispatcher, conversationCache(), createConversationRepository(), createMessagingInteractor(), component.conversationKit, (v5.b_2) component.fieldValidatorProvider.get(), component.imageLoaderModule);
        }

        public final zendesk.messaging.android.internal.h_2 createMessagingInteractor() {
            return new zendesk.messaging.android.internal.h_2(component.context, component.createImageLoader(), createConversationInteractor(), component.hasNetwork());
        }

        /**
         * Sets the new view model first and then four values read from the root component.
         */
        public final ImageViewerActivity injectActivity(ImageViewerActivity imageViewerActivity) {
            X0.a(imageViewerActivity, createViewModel());
            X0.c(imageViewerActivity, component.messagingSettings);
            X0.d(imageViewerActivity, component.locale);
            X0.e(imageViewerActivity, component.fieldRepository);
            X0.b(imageViewerActivity, component.httpModule);
            return imageViewerActivity;
        }

        public final c1_2 createMessageLogItemsProvider() {
            return r5.g_2.b(messageLogFactory, getMessageLogStateProvider(), createMessagingCache());
        }

        /**
         * Like its conversation counterpart, the state provider and messaging cache methods run
         * twice per mapper.
         */
        public final MessageLogEntryMapper createMessageLogEntryMapper() {
            return new MessageLogEntryMapper(createMessageLogItemsProvider(), getMessageLogStateProvider(), createMessagingCache(), component.entryPointSupplier, component.pushSupplier, zendesk.core.android.internal.di.b_2.b(component.coreModule));
        }

        public final g1_2 getMessageLogStateProvider() {
            return r5.h_2.b(messageLogFactory, appCompatActivity);
        }

        public final h1_2 createMessagingCache() {
            return r5.i_2.b(messageLogFactory, component.context, component.createImageLoader());
        }

        /**
         * Reads the scoped message log provider, so this storage and the one in
         * ConversationSubcomponent share the same D5.c_2.
         */
        public final MessagingStorage messagingStorage() {
            return new MessagingStorage(zendesk.core.android.internal.di.e_2.c(component.coreModule), (D5.c_2) component.messageLogProvider.get());
        }

        public final s_2 conversationCache() {
            return r5.d_2.b(messagingScreenFactory, component.context);
        }
    }

    /**
     * Per-activity graph for the main messaging activity. It needs the activity for the
     * FragmentManager and the saved-state owner for the view model.
     */
    public static final class MessagingActivitySubcomponent implements zendesk.messaging.android.internal.di.d_2 {
        public final MessagingActivitySubcomponent componentImpl = this;
        public final MessagingComponentImpl component;
        public final zendesk.messaging.android.internal.di.h_2 messagingScreenFactory;
        public final SavedStateRegistryOwner savedStateRegistryOwner;
        public final Bundle savedInstanceState;
        public final w5.a_2 fragmentModule;
        public final AppCompatActivity appCompatActivity;

        /**
         * Keeps every input, since later calls need the activity, the saved state and both
         * modules.
         */
        private MessagingActivitySubcomponent(MessagingComponentImpl component, zendesk.messaging.android.internal.di.h_2 messagingScreenFactory, w5.a_2 fragmentModule, AppCompatActivity appCompatActivity, SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedInstanceState) {
            this.component = component;
            this.messagingScreenFactory = messagingScreenFactory;
            this.savedStateRegistryOwner = savedStateRegistryOwner;
            this.savedInstanceState = savedInstanceState;
            this.fragmentModule = fragmentModule;
            this.appCompatActivity = appCompatActivity;
        }

        @Override
        public void a(MessagingActivity messagingActivity) {
            injectActivity(messagingActivity);
        }

        public final FragmentManager provideFragmentManager() {
            return w5.b_2.b(fragmentModule, appCompatActivity);
        }

        /**
         * Sets three root values, then a new view model and a new navigator. Each call builds a
         * new entry point handler through the view model.
         */
        public final MessagingActivity injectActivity(MessagingActivity messagingActivity) {
            zendesk.messaging.android.internal.messagingscreen.g_2.c(messagingActivity, component.messagingSettings);
            zendesk.messaging.android.internal.messagingscreen.g_2.d(messagingActivity, component.locale);
            zendesk.messaging.android.internal.messagingscreen.g_2.e(messagingActivity, component.fieldRepository);
            zendesk.messaging.android.internal.messagingscreen.g_2.b(messagingActivity, createMessagingViewModel());
            zendesk.messaging.android.internal.messagingscreen.g_2.a(messagingActivity, createNavigator());
            return messagingActivity;
        }

        /**
         * Builds a new handler from the root's conversation kit and configuration for every view
         * model.
         */
        public final MessagingEntryPointHandler createEntryPointHandler() {
            return new MessagingEntryPointHandler(component.conversationKit, component.messagingSettings);
        }

        public final MessagingNavigator createNavigator() {
            return new MessagingNavigator(provideFragmentManager(), fragmentModule.a());
        }

        /**
         * Passes the scoped analytics processor, so the list screen's view model and this one
         * share one AnalyticsProcessor per root component.
         */
        public final zendesk.messaging.android.internal.messagingscreen.k_2 createMessagingViewModel() {
            return zendesk.messaging.android.internal.di.i_2.b(messagingScreenFactory, createEntryPointHandler(), (AnalyticsProcessor) component.analyticsProcessorProvider.get(), savedStateRegistryOwner, savedInstanceState);
        }
    }

    /**
     * Each subcomponent factory holds only the root component. Every a(...) call creates fresh
     * screen modules, so subcomponents never share module state.
     */
    public static final class ConversationExtensionSubcomponentFactory implements p5.a_2.a_3 {
        public final MessagingComponentImpl component;

        private ConversationExtensionSubcomponentFactory(MessagingComponentImpl component) {
            this.component = component;
        }

        @Override
        public p5.a_2 a(SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedState) {
            // Only the owner is checked; the bundle may be null and is passed through as given.
            Preconditions.checkNotNull(savedStateRegistryOwner);
            return new ConversationExtensionSubcomponent(component, new p5.b_2(), savedStateRegistryOwner, savedState);
        }
    }

    public static final class BrisaTorViewerSubcomponentFactory implements s5.a_2.a_3 {
        public final MessagingComponentImpl component;

        private BrisaTorViewerSubcomponentFactory(MessagingComponentImpl component) {
            this.component = component;
        }

        @Override
        public s5.a_2 a(SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedState) {
            // Same rule as the extension factory: a null owner throws, while a null bundle is
            // accepted.
            Preconditions.checkNotNull(savedStateRegistryOwner);
            return new BrisaTorViewerSubcomponent(component, savedStateRegistryOwner, savedState);
        }
    }

    public static final class ConversationListSubcomponentFactory implements u5.a_2.a_3 {
        public final MessagingComponentImpl component;

        private ConversationListSubcomponentFactory(MessagingComponentImpl component) {
            this.component = component;
        }

        @Override
        public u5.a_2 a(AppCompatActivity appCompatActivity) {
            // Only the activity is required. The new u5 and w5 modules are used by this one
            // subcomponent alone.
            Preconditions.checkNotNull(appCompatActivity);
            return new ConversationListSubcomponent(component, new u5.e_2(), new u5.b_2(), new w5.a_2(), appCompatActivity);
        }
    }

    public static final class ConversationSubcomponentFactory implements r5.a_2.a_3 {
        public final MessagingComponentImpl component;

        private ConversationSubcomponentFactory(MessagingComponentImpl component) {
            this.component = component;
        }

        @Override
        public r5.a_2 a(AppCompatActivity appCompatActivity, SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedInstanceState) {
            // The activity and the owner must be non-null; the bundle may be null.
            Preconditions.checkNotNull(appCompatActivity);
            Preconditions.checkNotNull(savedStateRegistryOwner);
            // Creates new r5.b_2, r5.f_2 and w5.a_2 modules for this subcomponent. Two
            // conversation subcomponents therefore never share them.
            return new ConversationSubcomponent(component, new r5.b_2(), new r5.f_2(), new w5.a_2(), appCompatActivity, savedStateRegistryOwner, savedInstanceState);
        }
    }

    public static final class ImageViewerSubcomponentFactory implements r5.e_2.a_2 {
        public final MessagingComponentImpl component;

        private ImageViewerSubcomponentFactory(MessagingComponentImpl component) {
            this.component = component;
        }

        @Override
        public r5.e_2 a(AppCompatActivity appCompatActivity, SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedInstanceState) {
            // Same checks as the conversation factory. No fragment module is created because the
            // image viewer does not build a navigator.
            Preconditions.checkNotNull(appCompatActivity);
            Preconditions.checkNotNull(savedStateRegistryOwner);
            return new ImageViewerSubcomponent(component, new r5.b_2(), new r5.f_2(), appCompatActivity, savedStateRegistryOwner, savedInstanceState);
        }
    }

    public static final class MessagingActivitySubcomponentFactory implements zendesk.messaging.android.internal.di.d_2.a_2 {
        public final MessagingComponentImpl component;

        private MessagingActivitySubcomponentFactory(MessagingComponentImpl component) {
            this.component = component;
        }

        @Override
        public zendesk.messaging.android.internal.di.d_2 a(AppCompatActivity appCompatActivity, SavedStateRegistryOwner savedStateRegistryOwner, Bundle savedInstanceState) {
            // The activity and the owner are required, and a null bundle is passed through.
            Preconditions.checkNotNull(appCompatActivity);
            Preconditions.checkNotNull(savedStateRegistryOwner);
            // Creates a new h_2 screen module and a new fragment module for each activity.
            return new MessagingActivitySubcomponent(component, new zendesk.messaging.android.internal.di.h_2(), new w5.a_2(), appCompatActivity, savedStateRegistryOwner, savedInstanceState);
        }
    }
}
