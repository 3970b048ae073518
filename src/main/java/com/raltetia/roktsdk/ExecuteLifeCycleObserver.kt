package com.raltetia.roktsdk

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Ties one execute to the lifecycle the host registered with its listener: when that lifecycle
 * ends, the execute's listeners and stored lifecycle are released.
 */
class ExecuteLifeCycleObserver(
    private val context: Context,
    private val applicationStateRepository: ApplicationStateRepository,
    private val partnerDataInfo: PartnerDataInfo,
    private val processLifecycle: Lifecycle,
    private val lifecycle: Lifecycle?,
) {
    fun observe() {
        val hostLifecycle = lifecycle ?: return
        hostLifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    partnerDataInfo.timeStampedViewName?.let { key ->
                        applicationStateRepository.removeEventListeners(key)
                        applicationStateRepository.clearExecuteLifecycle(key)
                    }
                }
            },
        )
    }
}
