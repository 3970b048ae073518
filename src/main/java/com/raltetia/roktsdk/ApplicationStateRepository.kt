package com.raltetia.roktsdk

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.raltetia.roktsdk.ui.LayoutCloseHandler
import java.lang.ref.WeakReference

/**
 * The SDK's state across executes: the current activity, each execute's state bag, the event
 * listeners by (time-stamped) view name, the host lifecycles and the open overlays.
 */
class ApplicationStateRepository(
    private val eventListeners: MutableMap<String, RoktEventListener>,
) {
    var currentActivity: WeakReference<Activity> = WeakReference(null)
        private set
    private val executeStateBags = mutableMapOf<String, ExecuteStateBag>()
    val tempLifecycleMap: MutableMap<String, Lifecycle> = mutableMapOf()
    private val closableReferences = mutableListOf<WeakReference<LayoutCloseHandler>>()

    fun setCurrentActivity(activity: WeakReference<Activity>) {
        currentActivity = activity
    }

    fun addExecuteStateBag(
        executeId: String,
        viewName: String,
        attributes: Map<String, String>?,
        callbackWeakReference: WeakReference<Rokt.RoktCallback>?,
        placeholders: Map<String, WeakReference<Widget>>? = null,
        roktEventCallback: Rokt.RoktEventCallback? = null,
    ) {
        executeStateBags[executeId] =
            ExecuteStateBag(executeId, viewName, attributes.orEmpty(), callbackWeakReference, placeholders, roktEventCallback)
    }

    fun getExecuteStateBag(executeId: String): ExecuteStateBag? = executeStateBags[executeId]

    fun addEventListener(viewName: String, listener: RoktEventListener) {
        eventListeners[viewName] = listener
    }

    fun removeEventListeners(viewName: String) {
        eventListeners.remove(viewName)
    }

    /** The listeners whose key starts with the view name (keys are the view name plus a time stamp). */
    fun getAllEventListener(viewName: String?): List<RoktEventListener> =
        if (viewName == null) emptyList() else eventListeners.filterKeys { it.startsWith(viewName) }.values.toList()

    fun getTempExecuteLifecycle(viewName: String): Lifecycle? = tempLifecycleMap[viewName]

    fun clearExecuteLifecycle(viewName: String?) {
        tempLifecycleMap.remove(viewName)
    }

    fun addClosableReference(handler: LayoutCloseHandler) {
        closableReferences.add(WeakReference(handler))
    }

    fun removeClosableReference(handler: LayoutCloseHandler) {
        closableReferences.removeAll { it.get() == null || it.get() === handler }
    }

    /** Closes every overlay and bottom sheet on screen. */
    fun closeOverlays() {
        closableReferences.mapNotNull { it.get() }.forEach { it.closeLayout() }
    }
}
