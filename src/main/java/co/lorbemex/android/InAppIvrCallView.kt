package co.lorbemex.android

/** The in-app IVR call dialog, as its presenter drives it. */
interface InAppIvrCallView {
    fun isAttached(): Boolean
    fun dismissCallDialog()
}
