/*
 * Events an EasyVideoPlayer raises to its screen: lifecycle, source and error events carry the
 * player itself, while onPlayerProgress carries only the playback position.
 */
package co.lorbemex.android

import android.net.Uri
import co.lorbemex.android.libs.easyvideoplayer.EasyVideoPlayer

/** What an [EasyVideoPlayer] tells its screen. */
interface VideoPlayerCallback {
    fun onPlayerStarted(player: EasyVideoPlayer)
    fun onPlayerPaused(player: EasyVideoPlayer)
    fun onPlayerStopped(player: EasyVideoPlayer)
    fun onPlayerPrepared(player: EasyVideoPlayer)
    fun onPlayerCompleted(player: EasyVideoPlayer)
    fun onPlayerSourceReady(player: EasyVideoPlayer, source: Uri)
    fun onPlayerSourceChanged(player: EasyVideoPlayer, source: Uri)
    fun onPlayerError(player: EasyVideoPlayer, e: Exception)
    fun onPlayerProgress(position: Int)
}
