/*
 * Tracks the host's foreground activity for the SDK. Once registered on the application, it stores
 * each created, started or resumed activity as a weak reference in the shared repository. A
 * destroyed activity is cleared only if it is still the stored one.
 */
package com.raltetia.roktsdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the host's current activity, which execute needs to start its screens from. */
class ActivityLifeCycleObserver(
    private val applicationStateRepository: ApplicationStateRepository,
) : Application.ActivityLifecycleCallbacks {
    fun startObserving(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun stopObserving(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    /**
     * Any of these three callbacks records the activity, so the latest event wins.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = setCurrent(activity)

    override fun onActivityStarted(activity: Activity) = setCurrent(activity)

    override fun onActivityResumed(activity: Activity) = setCurrent(activity)

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check stops a destroyed older activity from clearing a newer one that is
        // already recorded.
        if (applicationStateRepository.currentActivity.get() === activity) {
            applicationStateRepository.setCurrentActivity(WeakReference(null))
        }
    }

    private fun setCurrent(activity: Activity) {
        // The SDK's own screens are not hosts: placements open from the host's activity.
        if (activity.javaClass.name.startsWith("com.raltetia.roktsdk")) return
        // A weak reference keeps the repository from holding a finished activity alive.
        applicationStateRepository.setCurrentActivity(WeakReference(activity))
    }
}
