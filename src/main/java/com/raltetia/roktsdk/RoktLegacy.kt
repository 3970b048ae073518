/*
 * Holds the legacy entry point's settings and its latest init model in one process-wide object,
 * and answers every execute request with a failure report. Settings and the model change only
 * through the setters and init calls here.
 */
package com.raltetia.roktsdk

import android.app.Activity
import android.app.Application
import app.events.WrappedInitModel
import java.lang.ref.WeakReference
import layout.model.WrappedPlacementExperienceModel
import result.ExperienceResult

/**
 * The entry of the older, View-based generation of the SDK. It keeps the settings and the init
 * result it is handed. That generation's renderer (the roktsdk.internal packages: widget view models, footer,
 * animator, its own overlay) is not in this tree, so a placements experience sent down this path
 * is reported to the caller as not shown.
 */
internal object RoktLegacy {
    var environment: Environment = Environment.Prod
        private set
    var frameworkType: SdkFrameworkType = SdkFrameworkType.Android
        private set
    /**
     * Null until an init call; each init replaces it.
     */
    var initModel: WrappedInitModel? = null
        private set

    fun setEnvironment(environment: Environment) {
        this.environment = environment
    }

    fun setFrameworkType(frameworkType: SdkFrameworkType) {
        this.frameworkType = frameworkType
    }

    /**
     * Only the init model is kept; whichever of the two init forms runs later wins.
     */
    fun init(roktTagId: String, appVersion: String, activity: Activity, wrappedInitModel: WrappedInitModel) {
        initModel = wrappedInitModel
    }

    fun init(roktTagId: String, appVersion: String, application: Application, wrappedInitModel: WrappedInitModel) {
        initModel = wrappedInitModel
    }

    /**
     * Reports, in this order, a hidden loading indicator, a placement failure for the view name,
     * and an unload with NO_WIDGET; onLoad is never called.
     */
    fun execute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: RoktLegacyCallback,
        embeddedViews: Map<String, WeakReference<WidgetLegacy>>?,
        experience: ExperienceResult<WrappedPlacementExperienceModel>,
    ) {
        callback.onShouldHideLoadingIndicator()
        callback.onPlacementFailure(viewName)
        callback.onUnload(UnloadReasons.NO_WIDGET)
    }

    /**
     * Same reports as execute, skipped entirely when the callback is null.
     */
    fun execute2Step(
        viewName: String,
        attributes: Map<String, String>?,
        callback: RoktLegacyCallback?,
        embeddedViews: Map<String, WeakReference<WidgetLegacy>>?,
        eventHandler: LegacyExecuteEventHandler,
        experience: ExperienceResult<WrappedPlacementExperienceModel>,
    ) {
        callback?.onShouldHideLoadingIndicator()
        callback?.onPlacementFailure(viewName)
        callback?.onUnload(UnloadReasons.NO_WIDGET)
    }

    /**
     * Has no TestDcui case, so it is not a one-to-one copy of Rokt.Environment.
     */
    sealed class Environment {
        object Prod : Environment()
        object ProdDemo : Environment()
        object Stage : Environment()
        object Test : Environment()
        data class Custom(val url: String) : Environment()
    }

    enum class SdkFrameworkType { Android, Cordova, Flutter, ReactNative }

    enum class UnloadReasons { NO_OFFERS, FINISHED, TIMEOUT, NETWORK_ERROR, NO_WIDGET, INIT_FAILED, UNKNOWN_PLACEHOLDER, UNKNOWN }

    interface RoktLegacyEventHandler {
        fun setFulfillmentAttributes(attributes: Map<String, String>)
    }

    /**
     * Every method is abstract, unlike in Rokt.RoktCallback, so an implementer must supply all
     * twelve.
     */
    interface RoktLegacyCallback {
        fun onLoad()

        fun onUnload(unloadReasons: UnloadReasons)

        fun onShouldShowLoadingIndicator()

        fun onShouldHideLoadingIndicator()

        fun onPlacementReady(identifier: String)

        fun onPlacementInteractive(identifier: String)

        fun onPlacementClosed(identifier: String)

        fun onPlacementCompleted(identifier: String)

        /**
         * The identifier may be null here, while the other placement methods take a non-null one.
         */
        fun onPlacementFailure(identifier: String?)

        fun onOfferEngagement(identifier: String)

        fun onPositiveEngagement(identifier: String)

        fun onFirstPositiveEngagement(identifier: String, eventHandler: RoktLegacy.RoktLegacyEventHandler)
    }
}
