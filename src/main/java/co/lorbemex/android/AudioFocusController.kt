package co.lorbemex.android

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager

/**
 * Holds the audio focus for a call (the service requests it) and tells its [listener] when
 * another app takes it and when it comes back.
 */
class AudioFocusController(context: Context, private val listener: Listener?) : AudioManager.OnAudioFocusChangeListener {
    var audioManager: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    var focusRequest: AudioFocusRequest? = null
    var isRequested = false

    interface Listener {
        fun onFocusLost()
        fun onFocusGained()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> listener?.onFocusLost()
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> listener?.onFocusGained()
        }
    }
}
