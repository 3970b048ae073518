package co.lorbemex.android

import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity
import co.lorbemex.android.service.UjetInAppIvrCallService
import java.util.TimerTask

/** Brings the in-app IVR call screen back to the front (after the end user went to another app). */
class ReturnToUjetTask(private val service: UjetInAppIvrCallService) : TimerTask() {
    override fun run() {
        UjetInAppIvrActivity.start(service)
    }
}
