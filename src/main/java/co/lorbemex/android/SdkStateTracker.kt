package co.lorbemex.android

/** Whether one of the SDK's screens is open (the host may hide its own support entry meanwhile). */
class SdkStateTracker {
    @Volatile
    var isSdkUiActive = false
        private set

    fun setSdkUiActive(active: Boolean) {
        isSdkUiActive = active
    }
}
