package co.lorbemex.android

/** The photos picked for an agent's request, as their presenter drives the screen. */
interface PhotoSelectedView {
    fun isAttached(): Boolean
    fun dismissDialog()
    fun notifyPhotosChanged()
    fun setAddMoreEnabled(enabled: Boolean)
    fun showPhotoSourceDialog()
    fun onCancelRequested()
    /** With photos the button sends them; without, it cancels the request. */
    fun setSendMode(sendMode: Boolean)
}
