package co.lorbemex.android

import co.lorbemex.android.data.model.CallDeflectionType

/** The choices offered to a caller who waits too long, as their presenter drives them. */
interface CallDeflectionView {
    fun isViewAdded(): Boolean
    fun setChannelInfo(channelView: Int, name: String?, description: String?, type: CallDeflectionType)
    fun sendDeflectionResult(selectedMenu: Int, channelType: CallDeflectionType, source: String?)
    fun close()
}
