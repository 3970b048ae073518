/*
 * Acts as the SDK's internal core: it configures the environment and framework type, initialises
 * the dependency graph, runs placement requests and routes placement events to partner callbacks
 * and listeners. Init builds the component graph through initializeAppProvider, which fills the
 * lateinit repositories, and then starts a job that moves the SDK config to its initialised state.
 * execute waits for that job, fetches an experience and hands each layout to
 * ExecuteEventCollector, whose plugins reach handlePlugins. The legacy paths wrap partner
 * callbacks into RoktLegacy callbacks that also forward each event to the listeners registered for
 * the view.
 */
package com.raltetia.roktsdk

import layout.model.WrappedPlacementExperienceModel
import layout.model.PlacementExperience
import result.ExperienceResult
import plugin.model.Plugin
import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.net.Uri
import androidx.lifecycle.Lifecycle
import coil.Coil
import coil.ImageLoader
import coil.decode.SvgDecoder
import com.raltetia.core.di.DaggerRoktComponent
import com.raltetia.core.model.diagnostic.DiagnosticErrorTypeModel
import com.raltetia.core.model.diagnostic.SeverityModel
import com.raltetia.core.model.event.EventTypeModel
import com.raltetia.core.models.ColorMode
import com.raltetia.core.models.InitState
import com.raltetia.core.models.PartnerAppConfig
import com.raltetia.core.models.PartnerAppConfigMode
import com.raltetia.core.models.SdkConfig
import com.raltetia.core.uicomponent.image.DataUriFetcher
import com.raltetia.data.api.AttributesRepository
import com.raltetia.data.api.DiagnosticRepository
import com.raltetia.data.api.EventRepository
import com.raltetia.data.api.TimingsRepository
import com.raltetia.data.impl.repository.di.DaggerRepositoryComponent
import com.raltetia.roktsdk.di.application.AppProvider
import com.raltetia.roktsdk.di.application.DaggerApplicationComponent
import com.raltetia.roktsdk.ui.bottomsheet.BottomSheetActivity
import com.raltetia.roktsdk.ui.overlay.OverlayActivity
import event.EventAttribute
import java.lang.ref.WeakReference
import layout.model.BottomSheetModel
import layout.model.OverlayModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Most lateinit fields below are filled by the component's inject call during init, so reading
 * them before init throws; isInitCalled guards the paths that may run earlier.
 */
@Suppress("TooManyFunctions")
internal class RoktInternalImplementation {
    /**
     * Holds each legacy callback passed to RoktLegacy.execute from the moment it is created until
     * its own onUnload removes it.
     */
    internal val legacyCallbacks: MutableList<RoktLegacy.RoktLegacyCallback> = mutableListOf()

    /**
     * Assigned only by initializeAppProvider; isInitCalled checks whether it has been set.
     */
    lateinit var appProvider: AppProvider
        private set
    internal lateinit var roktSdkConfig: SdkConfig
    internal lateinit var roktLayoutRepository: AttributesRepository
    internal lateinit var roktEventRepository: EventRepository
    internal lateinit var applicationStateRepository: ApplicationStateRepository
    internal lateinit var roktDiagnosticRepository: DiagnosticRepository
    internal lateinit var timingsRepository: TimingsRepository
    /**
     * Listeners registered before init are kept here by timestamped view name. The same map is
     * passed to the application component when it is built, and the failure and init-complete
     * paths read it by key prefix.
     */
    private var eventListeners: MutableMap<String, RoktEventListener> = mutableMapOf()
    internal lateinit var roktCoroutineApplicationScope: CoroutineScope
    internal lateinit var activityLifeCycleObserver: ActivityLifeCycleObserver

    /**
     * Null until setEnvironment runs; getApiBaseUrl treats null as Prod. It is read when the
     * component is built, so it must be set before init to change the API base URL.
     */
    internal var environment: Rokt.Environment? = null
        private set
    private var frameworkType: Rokt.SdkFrameworkType = Rokt.SdkFrameworkType.Android
    /**
     * Set by each init call; execute joins it while it is still active so that a request made
     * during init waits for the outcome.
     */
    private var initJob: Job? = null
    internal lateinit var initRequestHandler: InitRequestHandler

    internal lateinit var deviceConfigurationProvider: DeviceConfigurationProvider

    internal lateinit var ioDispatcher: CoroutineDispatcher

    // The Main Dispatcher is to use when creating the initialisationJob
    internal lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Built on first access from appProvider.context, so it may only be touched after init has
     * run. The SVG decoder and the data-URI fetcher for Uri inputs are added on top of the default
     * Coil loader.
     */
    internal val imageLoader: ImageLoader by lazy {
        Coil
            .imageLoader(appProvider.context)
            .newBuilder()
            .components {
                add(SvgDecoder.Factory())
                add(DataUriFetcher.Factory(), Uri::class.java)
            }.build()
    }

    // region setters
    internal fun setEnvironment(environment: Rokt.Environment) {
        // Stored first so that a later init picks it up in getApiBaseUrl and
        // getTestEnvironmentHeader; a call after init does not rebuild the component that already
        // holds the old URL.
        this.environment = environment
        FontManager.pointIconsAt(environment)
        RoktLegacy.setEnvironment(
            when (environment) {
                is Rokt.Environment.Custom -> RoktLegacy.Environment.Custom(environment.url)
                Rokt.Environment.Prod -> RoktLegacy.Environment.Prod
                Rokt.Environment.ProdDemo -> RoktLegacy.Environment.ProdDemo
                Rokt.Environment.Stage -> RoktLegacy.Environment.Stage
                Rokt.Environment.Test -> RoktLegacy.Environment.Test
                // The legacy SDK has no TestDcui value, so it receives Test.
                Rokt.Environment.TestDcui -> RoktLegacy.Environment.Test
            },
        )
    }

    /**
     * The stored type becomes the framework string in PartnerAppConfig, so it must be set before
     * init to be reported; the legacy SDK is told at once.
     */
    fun setFrameworkType(frameworkType: Rokt.SdkFrameworkType) {
        this.frameworkType = frameworkType
        RoktLegacy.setFrameworkType(
            when (frameworkType) {
                Rokt.SdkFrameworkType.Android -> RoktLegacy.SdkFrameworkType.Android
                Rokt.SdkFrameworkType.Cordova -> RoktLegacy.SdkFrameworkType.Cordova
                Rokt.SdkFrameworkType.Flutter -> RoktLegacy.SdkFrameworkType.Flutter
                Rokt.SdkFrameworkType.ReactNative -> RoktLegacy.SdkFrameworkType.ReactNative
            },
        )
    }

    // endregion

    // region events
    internal fun events(viewName: String = "", createdTimeStamp: Boolean = false): Flow<RoktEvent> =
        callbackFlow {
            // isGlobal is the inverse of createdTimeStamp: with the default false the flow is
            // global for the view name.
            roktEvents(viewName, isGlobal = !createdTimeStamp)
        }
    // endregion

    // region eventListeners
    internal fun registerRoktEventListener(
        roktEventListener: RoktEventListener,
        timeStampedViewName: String,
        lifecycle: Lifecycle? = null,
    ) {
        // Before init finishes, the listener only goes into the pending map. After it, the
        // listener is registered with the repository, and a given lifecycle is stored under the
        // same key.
        if (isSdkInitialised()) {
            applicationStateRepository.addEventListener(timeStampedViewName, roktEventListener)
            if (lifecycle != null) {
                applicationStateRepository.tempLifecycleMap[timeStampedViewName] = lifecycle
            }
        } else {
            eventListeners[timeStampedViewName] = roktEventListener
        }
    }

    /**
     * Removes the key from both the repository, when initialised, and the pending map, so the
     * listener is dropped whichever side registered it.
     */
    internal fun unregisterRoktEventListener(timeStampedViewName: String) {
        if (isSdkInitialised()) {
            applicationStateRepository.removeEventListeners(timeStampedViewName)
        }
        eventListeners.remove(timeStampedViewName)
    }
    // endregion

    // region execute2Step and execute
    @JvmOverloads
    fun execute2Step(
        viewName: String,
        attributes: Map<String, String>? = null,
        callback: Rokt.RoktCallback,
        embeddedViews: Map<String, WeakReference<Widget>>? = null,
        roktEventCallback: Rokt.RoktEventCallback,
        fontRefs: Map<String, WeakReference<Typeface>>? = null,
        config: RoktConfig? = null,
    ) = execute(viewName, attributes, callback, embeddedViews, roktEventCallback, fontRefs, null, config)

    /**
     * Runs a placement request. If init was never called it fails at once; otherwise it works in a
     * coroutine on the main dispatcher, waits for any running init, and either fetches the
     * experience or reports INIT_FAILED when init did not succeed or there is no current activity.
     */
    internal fun execute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: Rokt.RoktCallback? = null,
        placeholders: Map<String, WeakReference<Widget>>? = null,
        eventCallback: Rokt.RoktEventCallback? = null,
        fontTypefaces: Map<String, WeakReference<Typeface>>? = null,
        timeStampedViewName: String? = null,
        config: RoktConfig? = null,
    ) {
        // Only a weak reference is held, so an onUnload is delivered only while the partner still
        // keeps the callback alive.
        val callbackReference = callback?.let { WeakReference(it) }
        // Timings start before the coroutine launches, so any wait on the init job is part of the
        // measured time.
        if (isInitCalled()) {
            timingsRepository.startTimings()
            timingsRepository.startTimer()
            roktCoroutineApplicationScope.launch(mainDispatcher) {
                // A finished init job is not joined; if it failed, isSdkInitialised stays false
                // and the else branch below reports the failure.
                if (!isSdkInitialised()) {
                    initJob?.let {
                        if (it.isActive) {
                            // The init is triggered, need to wait for it to complete
                            it.join()
                        }
                    }
                }
                // Both an initialised SDK and a live current activity are required, because
                // overlays and bottom sheets are started from that activity.
                if (isSdkInitialised() && applicationStateRepository.currentActivity.get() != null) {
                    // The id is the current time in milliseconds as a decimal string;
                    // handlePlugins later receives it as config and screens use it to find this
                    // state bag.
                    val executeId = System.currentTimeMillis().toString()

                    // The state bag is stored before the fetch starts, so it already exists when
                    // isExecuteSuccess or updateEventEndTimestamp look it up by this id.
                    applicationStateRepository.addExecuteStateBag(
                        executeId,
                        viewName,
                        attributes.orEmpty(),
                        callbackReference,
                        placeholders,
                        eventCallback,
                    )

                    // Stays null when there is no config or no color mode, and getColorMode then
                    // receives null.
                    val partnerAppConfigMode =
                        config?.colorMode?.let { colorMode ->
                            PartnerAppConfigMode(
                                colorMode =
                                    when (colorMode) {
                                        RoktConfig.ColorMode.LIGHT -> ColorMode.LIGHT
                                        RoktConfig.ColorMode.DARK -> ColorMode.DARK
                                        RoktConfig.ColorMode.SYSTEM -> ColorMode.SYSTEM
                                    },
                            )
                        }

                    roktLayoutRepository
                        .getExperience(
                            viewName,
                            attributes,
                            deviceConfigurationProvider.getColorMode(partnerAppConfigMode?.colorMode),
                        ).onStart {
                            // onStart runs before the repository flow emits, so the loading state
                            // is shown before the first layout arrives.
                            handleExecuteLoading(callbackReference, viewName)
                        }.catch { error ->
                            // catch only sees failures from getLayout. An exception thrown inside
                            // collect is downstream of it and is not handled here.
                            handleExecuteFailure(this@launch, viewName, attributes.orEmpty(), callback, timeStampedViewName.orEmpty(), error)
                        }.collect { layoutResponse ->
                            if (layoutResponse == null) {
                                // A null emission counts as a failure; for viewName "home" the
                                // error message reads "No layout for home".
                                handleExecuteFailure(
                                    this@launch, viewName, attributes.orEmpty(), callback, timeStampedViewName.orEmpty(),
                                    IllegalStateException("No layout for $viewName"),
                                )
                            } else {
                                // A non-null layout goes to ExecuteEventCollector together with
                                // this execute's id, scope, placeholders and callbacks.
                                ExecuteEventCollector(
                                    this@RoktInternalImplementation,
                                    executeId,
                                    this@launch,
                                    fontTypefaces,
                                    placeholders.orEmpty(),
                                    eventCallback,
                                    viewName,
                                    attributes.orEmpty(),
                                    callback,
                                    callbackReference,
                                    timeStampedViewName.orEmpty(),
                                    partnerAppConfigMode,
                                ).emit(layoutResponse)
                            }
                        }
                } else {
                    // Reached when init failed or there is no current activity. Timings are
                    // resumed and sent in a child job so the unload and failure events below are
                    // not delayed by the send.
                    timingsRepository.resumeTimings()
                    launch {
                        sendTimings()
                    }
                    callbackReference?.get()?.onUnload(Rokt.UnloadReasons.INIT_FAILED)
                    // Matching is by key prefix, so view name "home" also reaches listeners whose
                    // timestamped key starts with "home", such as one keyed "home123".
                    eventListeners
                        .filter { it.key.startsWith(viewName) }
                        .forEach {
                            it.value.onEvent(RoktEvent.PlacementFailure())
                        }

                    // The diagnostic carries the name of the current init state, which tells why
                    // the request was refused.
                    roktDiagnosticRepository.postDiagnostics(
                        DiagnosticErrorTypeModel.NOT_INITIALIZED,
                        roktSdkConfig.initState.name,
                        SeverityModel.INFO,
                        null,
                        null,
                    )
                }
            }
        } else {
            // Init was never called, so the lateinit repositories are unset; only the callback and
            // the pending listeners are told, and no timings or diagnostics are sent.
            callbackReference?.get()?.onUnload(Rokt.UnloadReasons.INIT_FAILED)
            eventListeners
                .filter { it.key.startsWith(viewName) }
                .forEach { listener ->
                    listener.value.onEvent(RoktEvent.PlacementFailure())
                }
        }
    }
    // endregion

    // region legacyExecute
    internal fun legacyExecute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: Rokt.RoktCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>? = null,
        experienceModel: ExperienceResult<WrappedPlacementExperienceModel>,
        timeStampedViewName: String? = null,
    ) {
        // The partner callback, or the default one when it is null, is converted and added to
        // legacyCallbacks before RoktLegacy.execute receives it.
        RoktLegacy
            .execute(
                viewName,
                attributes,
                callback?.let { convertToLegacyCallback(it, viewName) }?.also {
                    legacyCallbacks.add(it)
                } ?: getDefaultLegacyCallback(viewName).also {
                    legacyCallbacks.add(
                        it,
                    )
                },
                placeholders,
                experienceModel,
            )
    }
    // endregion

    // region legacyExecuteTwoStep
    internal suspend fun legacyExecute2Step(
        viewName: String,
        attributes: Map<String, String>,
        callback: Rokt.RoktCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>?,
        roktEventCallback: Rokt.RoktEventCallback?,
        experienceModel: ExperienceResult<WrappedPlacementExperienceModel>,
    ) {
        // The lambda object is built and invoked on the main dispatcher, and the suspend call
        // returns only once it has finished.
        withContext(mainDispatcher) {
            LegacyExecute2StepLambda(
                viewName,
                attributes,
                callback,
                placeholders.orEmpty(),
                experienceModel,
                this@RoktInternalImplementation,
                roktEventCallback,
            )()
        }
    }
    // endregion

    // region init
    internal fun init(
        roktTagId: String,
        appVersion: String,
        activity: Activity,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: Rokt.RoktInitCallback? = null,
    ) {
        // Init for a partner who passes an activity. The order matters: initializeAppProvider must
        // run first because it injects timingsRepository and the other fields used right after it.
        val application = activity.application
        val packageName = activity.application.packageName
        initializeAppProvider(
            application,
            PartnerAppConfig(packageName, appVersion, roktTagId, getFrameworkTypeString(frameworkType)),
            fontFilePathMap = fontFilePathMap,
        )
        // Clears timings left over from any earlier init before the new init job starts.
        timingsRepository.clearTimings()
        // region initialise
        initJob =
            roktCoroutineApplicationScope
                .launch(mainDispatcher) {
                    // initRequestHandler.init emits init results that InitWithActivityCollector
                    // consumes; the job ends when that flow completes or throws.
                    initRequestHandler
                        .init(
                            fontPostScriptNames,
                            fontFilePathMap,
                        ).collect(
                            InitWithActivityCollector(
                                roktTagId = roktTagId,
                                appVersion = appVersion,
                                activity = activity,
                            ),
                        )
                }.apply {
                    // Runs however the job ends. Success needs both an initialised SDK config and
                    // a null cause, so an exception or a cancellation reports false even if the
                    // state was set.
                    invokeOnCompletion {
                        timingsRepository.endTimings()
                        val isSuccess = isSdkInitialised() && it == null
                        // Only listeners whose key starts with "DEFAULT_ROKT_INIT_EVENT" receive
                        // InitComplete, taken from the pending map.
                        eventListeners
                            .filter { it.key.startsWith("DEFAULT_ROKT_INIT_EVENT") }
                            .forEach {
                                it.value.onEvent(RoktEvent.InitComplete(success = isSuccess))
                            }
                        callback?.onInitComplete(success = isSuccess)
                    }
                }
        // Stores the partner's activity so that execute's current-activity check can pass once
        // init completes.
        applicationStateRepository.setCurrentActivity(WeakReference(activity))
        // endregion
    }

    internal fun init(
        roktTagId: String,
        appVersion: String,
        application: Application,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: Rokt.RoktInitCallback? = null,
    ) {
        // Same sequence as the activity overload, but with InitWithApplicationCollector and
        // without setting a current activity here; execute still needs one to be present before it
        // fetches.
        val packageName = application.packageName
        initializeAppProvider(
            application,
            PartnerAppConfig(packageName, appVersion, roktTagId, getFrameworkTypeString(frameworkType)),
            fontFilePathMap = fontFilePathMap,
        )
        // Must follow initializeAppProvider, which injects timingsRepository.
        timingsRepository.clearTimings()
        // region initialise
        initJob =
            roktCoroutineApplicationScope
                .launch(mainDispatcher) {
                    initRequestHandler
                        .init(
                            fontPostScriptNames,
                            fontFilePathMap,
                        ).collect(
                            InitWithApplicationCollector(
                                roktTagId = roktTagId,
                                appVersion = appVersion,
                                application = application,
                            ),
                        )
                }.apply {
                    // Success is computed the same way: an initialised SDK config and a job that
                    // ended without a cause.
                    invokeOnCompletion {
                        timingsRepository.endTimings()
                        val isSuccess = isSdkInitialised() && it == null
                        eventListeners
                            .filter { it.key.startsWith("DEFAULT_ROKT_INIT_EVENT") }
                            .forEach {
                                it.value.onEvent(RoktEvent.InitComplete(success = isSuccess))
                            }
                        callback?.onInitComplete(success = isSuccess)
                    }
                }
        // endregion
    }
    // endregion

    // region close
    internal fun close() {
        // Delegates to the repository; this does not change init or listener state.
        applicationStateRepository.closeOverlays()
    }
    // endregion

    // region util
    internal fun isInitCalled(): Boolean = ::appProvider.isInitialized && ::roktSdkConfig.isInitialized

    /**
     * Init having been called is not enough; the SDK config must also have reached the initialised
     * state that the init job sets.
     */
    internal fun isSdkInitialised(): Boolean = isInitCalled() && roktSdkConfig.initState == InitState.INITIALZED

    /**
     * A request counts as successful only while the SDK is initialised and a state bag is still
     * stored under its id.
     */
    internal fun isExecuteSuccess(executeId: String): Boolean =
        isSdkInitialised() && applicationStateRepository.getExecuteStateBag(executeId) != null

    // Any environment other than TestDcui, including an unset one, uses the placements header
    private fun getTestEnvironmentHeader(): String =
        if (environment == Rokt.Environment.TestDcui) "layouts" else "placements"

    /**
     * Custom uses its own URL and unset falls back to the Prod URL. Test and TestDcui share one
     * URL and differ only in the header chosen by getTestEnvironmentHeader.
     */
    private fun getApiBaseUrl(): String =
        when (val environment = environment) {
            is Rokt.Environment.Custom -> environment.url
            Rokt.Environment.Prod, null -> "https://mobile-api.sdk.example"
            Rokt.Environment.ProdDemo -> "https://mobile-api-demo.sdk.example"
            Rokt.Environment.Stage -> "https://mobile-api.stage.sdk.example"
            Rokt.Environment.Test, Rokt.Environment.TestDcui -> "https://mobile-api.test.sdk.example"
        }

    /**
     * Stops the request timer and resumes timings before recording, so the event is tied to the
     * session, placement id and page instance; a null experience records all three as null.
     */
    internal fun captureEventTimeStamps(experience: PlacementExperience?) {
        timingsRepository.stopTimer()
        timingsRepository.resumeTimings()
        timingsRepository.recordTimingEvent(
            experience?.sessionId,
            experience?.placementContext?.identifier,
            experience?.placementContext?.pageInstanceGuid,
        )
    }

    /**
     * These strings go into PartnerAppConfig, so the wire value for React Native is "reactNative".
     */
    private fun getFrameworkTypeString(frameworkType: Rokt.SdkFrameworkType): String =
        when (frameworkType) {
            Rokt.SdkFrameworkType.Android -> "android"
            Rokt.SdkFrameworkType.Cordova -> "cordova"
            Rokt.SdkFrameworkType.Flutter -> "flutter"
            Rokt.SdkFrameworkType.ReactNative -> "reactNative"
        }
    // endregion

    // region initializeAppProvider
    private fun initializeAppProvider(
        application: Application,
        config: PartnerAppConfig,
        fontFilePathMap: Map<String, String>,
    ) {
        // Each call builds a new core component and a new application graph, so a second init
        // replaces every injected repository.
        val coreComponent = DaggerRoktComponent.factory().create(application, fontFilePathMap)

        // The repository component receives the partner config, the base URL and the header from
        // the current environment, which is why setEnvironment must come before init.
        val component =
            DaggerApplicationComponent
                .factory()
                .create(
                    coreComponent,
                    DaggerRepositoryComponent.factory().create(
                        coreComponent,
                        config,
                        getApiBaseUrl(),
                        getTestEnvironmentHeader(),
                    ),
                    eventListeners,
                ).apply {
                    // Injection assigns this object's lateinit fields, including
                    // activityLifeCycleObserver, which is used just below.
                    inject(this@RoktInternalImplementation)
                }
        // Setting appProvider makes isInitCalled true once roktSdkConfig has also been injected.
        appProvider = component
        // The observer is stopped before it is started again, so a repeated init does not start it
        // on top of an already running one.
        activityLifeCycleObserver.stopObserving(application)
        activityLifeCycleObserver.startObserving(application)
    }
    // endregion

    // region layout fetch operation
    internal fun transformWidgets(embeddedViews: Map<String, WeakReference<Widget>>?): Map<String, WeakReference<WidgetLegacy>>? {
        // Converts live widgets into legacy widgets. Each live widget first gets addView(isLegacy
        // = true), then its inner legacy widget is wrapped in a new weak reference under the same
        // tag.
        val widgets = mutableMapOf<String, WeakReference<WidgetLegacy>>()
        embeddedViews?.forEach { (tagName, widget) ->
            widget.get()?.let {
                it.addView(isLegacy = true)
                widgets[tagName] = WeakReference(it.getWidget())
            }
        }

        // Widgets whose reference was cleared are skipped; if all are cleared or the input is null
        // or empty, null is returned rather than an empty map.
        return widgets.takeIf { it.isNotEmpty() }
    }

    internal suspend fun handlePlugins(
        viewName: String,
        payload: List<Plugin>,
        sessionId: String,
        config: String,
        partnerData: PartnerDataInfo,
        placeholders: Map<String, WeakReference<Widget>>?,
        callbackReference: WeakReference<Rokt.RoktCallback>? = null,
    ) {
        // config carries the execute id the screens look their state bag up by.
        val executeId = config
        // An empty plugin list means nothing to show. The caller gets NO_WIDGET and listeners for
        // the view get PlacementFailure.
        if (payload.isEmpty()) {
            sendTimings()
            callbackReference?.get()?.onUnload(Rokt.UnloadReasons.NO_WIDGET)
            applicationStateRepository
                .getAllEventListener(viewName)
                .forEach { listener ->
                    listener.onEvent(RoktEvent.PlacementFailure())
                }
        } else {
            // Each plugin gets a SignalLoadStart event with the session id in both id slots and no
            // attributes. A failure for one plugin does not stop the following plugins from being
            // handled.
            payload.forEach { plugin ->
                roktEventRepository.postEvent(
                    EventTypeModel.SignalLoadStart,
                    sessionId,
                    sessionId,
                    plugin.pluginName,
                    null,
                    plugin.token,
                    null,
                    emptyList<EventAttribute>(),
                    emptyList<EventAttribute>(),
                )
                // The layout decides the route. Overlay and bottom sheet launch their own
                // activity. Anything else is embedded into the placeholder named by the plugin.
                when (plugin.layoutSchema.layout) {
                    is OverlayModel ->
                        applicationStateRepository.currentActivity.get()?.let {
                            // The overlay is started from the current activity with the plugin id
                            // and execute id; a missing activity leads to failure with reason
                            // UNKNOWN.
                            OverlayActivity.startActivity(it, partnerData, plugin.pluginId, executeId)
                        } ?: handlePluginFailure(
                            callbackReference,
                            viewName,
                            plugin,
                            "No current activity to display Overlay",
                            Rokt.UnloadReasons.UNKNOWN,
                        )

                    is BottomSheetModel ->
                        applicationStateRepository.currentActivity.get()?.let {
                            BottomSheetActivity.startActivity(it, partnerData, plugin.pluginId, executeId)
                        } ?: handlePluginFailure(
                            callbackReference,
                            viewName,
                            plugin,
                            "No current activity to display Bottomsheet",
                            Rokt.UnloadReasons.UNKNOWN,
                        )

                    else -> {
                        // The plugin's targetElementSelector is the key into the placeholder map;
                        // a missing key or a cleared reference both end in UNKNOWN_PLACEHOLDER.
                        val widget = placeholders?.get(plugin.targetElementSelector)?.get()
                        if (widget == null) {
                            handlePluginFailure(
                                callbackReference,
                                viewName,
                                plugin,
                                "No matching embedded placeholder",
                                Rokt.UnloadReasons.UNKNOWN_PLACEHOLDER,
                            )
                        } else {
                            // The new path passes isLegacy = false together with the partner data
                            // and the plugin id, so the widget can render this plugin itself.
                            widget.addView(
                                isLegacy = false,
                                partnerDataInfo = partnerData,
                                pluginId = plugin.pluginId,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Failure for a single plugin: timings are sent, the caller gets the given reason, listeners
     * get PlacementFailure carrying the plugin id, and an EXECUTE diagnostic at ERROR severity
     * records the message against the view.
     */
    private suspend fun handlePluginFailure(
        eventCallbackWeakReference: WeakReference<Rokt.RoktCallback>?,
        viewName: String,
        plugin: Plugin,
        message: String,
        reason: Rokt.UnloadReasons,
    ) {
        sendTimings()
        eventCallbackWeakReference?.get()?.onUnload(reason)
        applicationStateRepository
            .getAllEventListener(viewName)
            .forEach { listener ->
                listener.onEvent(RoktEvent.PlacementFailure(plugin.pluginId))
            }

        roktDiagnosticRepository.postDiagnostics(
            DiagnosticErrorTypeModel.EXECUTE,
            message,
            SeverityModel.ERROR,
            null,
            viewName,
        )
    }

    /**
     * runCatching swallows any exception from fetchTimings, so a failed send never interrupts the
     * failure or unload path that called it.
     */
    internal suspend fun sendTimings() {
        roktCoroutineApplicationScope.runCatching {
            timingsRepository.fetchTimings()
        }
    }

    // endregion

    // region legacy Callback
    private fun getDefaultLegacyCallback(viewName: String): RoktLegacy.RoktLegacyCallback =
        object : RoktLegacy.RoktLegacyCallback {
            // Load needs no forwarding for the default callback.
            override fun onLoad() {
            }

            // Used when the partner passed no callback: every event goes only to the listeners
            // registered for the view.
            override fun onShouldShowLoadingIndicator() {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        it.onEvent(RoktEvent.ShowLoadingIndicator)
                    }
            }

            override fun onShouldHideLoadingIndicator() {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        it.onEvent(RoktEvent.HideLoadingIndicator)
                    }
            }

            // Removing itself from legacyCallbacks drops the last reference this class holds to
            // the callback.
            override fun onUnload(unloadReasons: RoktLegacy.UnloadReasons) {
                // unregister the callback once unload is called
                legacyCallbacks.remove(this)
            }

            override fun onPlacementClosed(identifier: String) {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementClosed(identifier))
                    }
            }

            override fun onPlacementFailure(identifier: String?) {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementFailure(identifier))
                    }
            }

            override fun onPlacementInteractive(identifier: String) {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementInteractive(identifier))
                    }
            }

            override fun onPlacementReady(identifier: String) {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementReady(identifier))
                    }
            }

            override fun onOfferEngagement(identifier: String) {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        it.onEvent(RoktEvent.OfferEngagement(identifier))
                    }
            }

            override fun onPositiveEngagement(identifier: String) {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        it.onEvent(RoktEvent.PositiveEngagement(identifier))
                    }
            }

            override fun onPlacementCompleted(identifier: String) {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementCompleted(identifier))
                    }
            }

            override fun onFirstPositiveEngagement(
                identifier: String,
                eventHandler: RoktLegacy.RoktLegacyEventHandler,
            ) {
                applicationStateRepository.getAllEventListener(viewName)
                    .forEach {
                        // The legacy event handler is wrapped in FirstEngagementHandler so that
                        // listeners receive the public handler type.
                        it.onEvent(RoktEvent.FirstPositiveEngagement(identifier, FirstEngagementHandler(eventHandler)))
                    }
            }
        }

    /**
     * Wraps a partner callback for the legacy SDK. Each event goes to the partner callback first
     * and then to the listeners registered under connectViewName.
     */
    internal fun convertToLegacyCallback(
        clientCallback: Rokt.RoktCallback,
        connectViewName: String,
    ): RoktLegacy.RoktLegacyCallback =
        object : RoktLegacy.RoktLegacyCallback {
            override fun onFirstPositiveEngagement(
                identifier: String,
                eventHandler: RoktLegacy.RoktLegacyEventHandler,
            ) {
                clientCallback.onFirstPositiveEngagement(
                    identifier = identifier,
                    eventHandler = FirstEngagementHandler(eventHandler),
                )
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.FirstPositiveEngagement(identifier, FirstEngagementHandler(eventHandler)))
                    }
            }

            override fun onLoad() {
            }

            override fun onShouldShowLoadingIndicator() {
                clientCallback.onShouldShowLoadingIndicator()
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.ShowLoadingIndicator)
                    }
            }

            override fun onShouldHideLoadingIndicator() {
                clientCallback.onShouldHideLoadingIndicator()
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.HideLoadingIndicator)
                    }
            }

            override fun onUnload(unloadReasons: RoktLegacy.UnloadReasons) {
                // The legacy reason is matched to the public enum by name; a name with no match is
                // reported as NO_WIDGET.
                clientCallback.onUnload(Rokt.UnloadReasons.fromName(unloadReasons.name) ?: Rokt.UnloadReasons.NO_WIDGET)
                // unregister the callback once unload is called
                legacyCallbacks.remove(this)
            }

            override fun onPlacementClosed(identifier: String) {
                clientCallback.onPlacementClosed(identifier)
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementClosed(identifier))
                    }
            }

            override fun onPlacementFailure(identifier: String?) {
                // The partner callback is called without the identifier; only the listeners
                // receive it.
                clientCallback.onPlacementFailure()
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementFailure(identifier))
                    }
            }

            override fun onPlacementInteractive(identifier: String) {
                clientCallback.onPlacementInteractive(identifier)
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementInteractive(identifier))
                    }
            }

            override fun onPlacementReady(identifier: String) {
                clientCallback.onPlacementReady(identifier)
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementReady(identifier))
                    }
            }

            override fun onOfferEngagement(identifier: String) {
                clientCallback.onOfferEngagement(identifier)
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.OfferEngagement(identifier))
                    }
            }

            override fun onPositiveEngagement(identifier: String) {
                clientCallback.onPositiveEngagement(identifier)
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.PositiveEngagement(identifier))
                    }
            }

            override fun onPlacementCompleted(identifier: String) {
                clientCallback.onPlacementCompleted(identifier)
                applicationStateRepository.getAllEventListener(connectViewName)
                    .forEach {
                        it.onEvent(RoktEvent.PlacementCompleted(identifier))
                    }
            }
        }
// endregion

    // region dataclass mapping
    internal fun updateEventEndTimestamp(tag: String) {
        // The tag is the execute id; when no state bag exists for it, nothing is recorded.
        applicationStateRepository.getExecuteStateBag(tag)?.setEventEndTimeStamp(System.currentTimeMillis())
    }
// endregion
}
