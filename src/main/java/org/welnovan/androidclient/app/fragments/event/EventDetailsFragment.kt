package org.welnovan.androidclient.app.fragments.event

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.events.EventSummary
import request.EventDetailRequest

class EventDetailsFragment : Fragment() {

    /**
     * Callers must pass a BaseActivity, because a null or other activity makes this cast fail as
     * soon as the request is built.
     */
    inner class EventSummaryRequest(baseActivity: FragmentActivity?, eventId: String?) : EventDetailRequest(baseActivity as BaseActivity, eventId) {
        override fun onSuccess(result: EventDetailRequest.EventDetail) {
            // Ignore the response once the hosting activity is gone or finishing
            val hostingActivity = activity
            if (hostingActivity == null || hostingActivity.isFinishing) return
            // The field is set before the two calls below, so it already holds this result when
            // they run.
            eventSummary = result.eventSummary
            onGeofenceCheck()
            loadEventSummary(result.eventSummary)
        }
    }

    private var eventSummary: EventSummary? = null

    private fun onGeofenceCheck() {
    }

    private fun loadEventSummary(eventSummary: EventSummary) {
    }
}
