/*
 * Gives the host static entry points, callable from Java, for setup, placement requests, event
 * streams and closing; every call goes to one shared implementation instance. The nested types
 * define the environments, framework types, unload reasons and the callback interfaces the host
 * implements.
 */
package com.raltetia.roktsdk

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow

/**
 * The SDK's front class: the host app calls init once, then execute for each placement page.
 * Everything is handed on to [RoktInternalImplementation].
 */
object Rokt {
    /**
     * Created once with the object and used by every entry point below.
     */
    internal val roktImplementation = RoktInternalImplementation()

    @JvmStatic
    @JvmOverloads
    fun init(
        roktTagId: String,
        appVersion: String,
        application: Application,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: RoktInitCallback? = null,
    ) = roktImplementation.init(roktTagId, appVersion, application, fontPostScriptNames, fontFilePathMap, callback)

    /**
     * Same as the Application form but takes an Activity, which is handed on unchanged.
     */
    @JvmStatic
    @JvmOverloads
    fun init(
        roktTagId: String,
        appVersion: String,
        activity: Activity,
        fontPostScriptNames: Set<String> = emptySet(),
        fontFilePathMap: Map<String, String> = emptyMap(),
        callback: RoktInitCallback? = null,
    ) = roktImplementation.init(roktTagId, appVersion, activity, fontPostScriptNames, fontFilePathMap, callback)

    /**
     * Two positions of the implementation's execute are filled with null, so they cannot be set
     * from here.
     */
    @JvmStatic
    @JvmOverloads
    fun execute(
        viewName: String,
        attributes: Map<String, String>,
        callback: RoktCallback,
        placeholders: Map<String, WeakReference<Widget>>? = null,
        fontTypefaces: Map<String, WeakReference<Typeface>>? = null,
        config: RoktConfig? = null,
    ) = roktImplementation.execute(viewName, attributes, callback, placeholders, null, fontTypefaces, null, config)

    @JvmStatic
    fun setEnvironment(environment: Environment) = roktImplementation.setEnvironment(environment)

    @JvmStatic
    fun setFrameworkType(frameworkType: SdkFrameworkType) = roktImplementation.setFrameworkType(frameworkType)

    /** Events of one view name, or the init events when the view name is empty. */
    @JvmStatic
    @JvmOverloads
    fun events(viewName: String = ""): Flow<RoktEvent> = roktImplementation.events(viewName)

    @JvmStatic
    fun close() = roktImplementation.close()

    /**
     * Custom carries its own URL; the other cases are single objects.
     */
    sealed class Environment {
        object Prod : Environment()
        object ProdDemo : Environment()
        object Stage : Environment()
        object Test : Environment()
        object TestDcui : Environment()
        data class Custom(val url: String) : Environment()
    }

    enum class SdkFrameworkType { Android, Cordova, Flutter, ReactNative }

    enum class UnloadReasons {
        NO_OFFERS,
        FINISHED,
        TIMEOUT,
        NETWORK_ERROR,
        NO_WIDGET,
        INIT_FAILED,
        UNKNOWN_PLACEHOLDER,
        UNKNOWN,
        NO_LAYOUT,
        ;

        companion object {
            /**
             * Exact, case-sensitive match on the constant name; null when none matches.
             */
            fun fromName(name: String): UnloadReasons? = entries.firstOrNull { it.name == name }

            /**
             * Falls back to UNKNOWN: "TIMEOUT" gives TIMEOUT, while "timeout" or "OTHER" gives
             * UNKNOWN.
             */
            fun from(name: String): UnloadReasons = fromName(name) ?: UNKNOWN
        }
    }

    enum class RoktEventType { FirstPositiveEngagement }

    /** Lets the host hand fulfilment attributes back after a first positive engagement. */
    fun interface RoktEventHandler {
        fun setFulfillmentAttributes(attributes: Map<String, String>)
    }

    interface RoktEventCallback {
        fun onEvent(eventType: RoktEventType, roktEventHandler: RoktEventHandler)
    }

    interface RoktInitCallback {
        fun onInitComplete(success: Boolean)
    }

    /**
     * The first four methods must be implemented; the rest have empty bodies, so a host can leave
     * them out.
     */
    interface RoktCallback {
        fun onLoad()

        fun onUnload(reason: UnloadReasons)

        fun onShouldShowLoadingIndicator()

        fun onShouldHideLoadingIndicator()

        fun onPlacementReady(identifier: String) {}

        fun onPlacementInteractive(identifier: String) {}

        fun onPlacementClosed(identifier: String) {}

        fun onPlacementCompleted(identifier: String) {}

        fun onPlacementFailure() {}

        fun onOfferEngagement(identifier: String) {}

        fun onPositiveEngagement(identifier: String) {}

        /**
         * The handler lets the host return fulfilment attributes for this engagement.
         */
        fun onFirstPositiveEngagement(identifier: String, eventHandler: RoktEventHandler) {}
    }
}
