/*
 * Events the channel list passes to its presenter: a picked channel or link, connectivity and
 * voicemail queries, alert confirmation, and the microphone permission and recording-prompt
 * outcomes.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLink

/** What the channel list (ChannelFragment) asks of its presenter. */
interface ChannelPresenter : BasePresenter {
    fun onChannelSelected(channel: Channel)
    fun onLinkSelected(link: ExternalDeflectionLink)
    fun isInsufficientConnectivity(): Boolean
    fun isVoicemailAvailable(): Boolean
    fun onAlertConfirmed()
    fun setRecordingAllowed(allowed: Boolean)
    fun onRecordingDenied()
    fun onPermissionsResult()
}
