package co.lorbemex.android

import android.media.AudioManager

/** Gives the call's audio focus back and leaves communication mode, off the main thread. */
class AbandonAudioFocusTask(private val controller: AudioFocusController) : Runnable {
    override fun run() {
        val audioManager = controller.audioManager ?: return
        controller.focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        audioManager.mode = AudioManager.MODE_NORMAL
        controller.focusRequest = null
        controller.isRequested = false
    }
}
