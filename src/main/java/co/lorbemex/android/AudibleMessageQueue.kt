package co.lorbemex.android

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.SparseBooleanArray
import co.lorbemex.android.data.LocalRepository
import java.util.Locale

/**
 * The messages a caller hears while the call waits for an agent (the picked menu's audible
 * messages), played once per call: [playedCalls] holds the calls whose messages were played,
 * [currentCallId] the call they play for now (0 when none), and [onPlayed] runs when they end.
 */
class AudibleMessageQueue(
    val context: Context,
    private val useCaseHandler: UseCaseHandler,
    private val getAudibleMessages: GetAudibleMessages
) {
    val playedCalls = SparseBooleanArray()
    var currentCallId = 0
    var onPlayed: (() -> Unit)? = null
    val player = Player()

    /** Messages are played while a call waits for an agent; a voicemail has none. */
    fun canPlay(call: Call): Boolean =
        !call.isVoicemail && (call.status == CallStatus.Queued || call.status == CallStatus.Assigned)

    fun stop() {
        player.stop()
        currentCallId = 0
        onPlayed = null
    }

    /** The end of the messages for one call. */
    fun onCompleted(callId: Int) {
        playedCalls.put(callId, true)
        if (currentCallId != callId) return
        currentCallId = 0
        val played = onPlayed
        onPlayed = null
        played?.invoke()
    }

    class MediaPlayerHolder(var mediaPlayer: MediaPlayer?)

    interface CompletionListener {
        fun onCompleted()
    }

    /** Plays the menu's messages one after another; state 0 idle, 1 ready, 2 playing. */
    inner class Player {
        var mediaPlayerHolder: MediaPlayerHolder? = null
        var state = 0
        var isScheduledCall = false
        var completionListener: CompletionListener? = null
        private var messages = ArrayDeque<String>()

        fun play() {
            // A scheduled call rings the end user back: nobody waits on the line to hear messages.
            if (isScheduledCall) {
                complete()
                return
            }
            val menuId = LocalRepository.getInstance(context, AppConfig.instance).selectedMenuId
            val language = ServiceProvider.provideUjetContext(context).language ?: Locale.getDefault().language
            useCaseHandler.execute(getAudibleMessages, GetAudibleMessages.RequestValues(menuId, language), object : UseCase.Callback {
                override fun onSuccess(response: Any?) {
                    if (state != 2) return
                    messages = ArrayDeque((response as? List<*>).orEmpty().filterIsInstance<String>())
                    playNext()
                }

                override fun onError() {
                    if (state == 2) complete()
                }
            })
        }

        private fun playNext() {
            val url = messages.removeFirstOrNull()
            if (url == null || state != 2) {
                complete()
                return
            }
            val mediaPlayer = MediaPlayer()
            mediaPlayerHolder = MediaPlayerHolder(mediaPlayer)
            try {
                mediaPlayer.setAudioAttributes(
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build()
                )
                mediaPlayer.setDataSource(url)
                mediaPlayer.setOnPreparedListener { it.start() }
                mediaPlayer.setOnCompletionListener { release(it); playNext() }
                mediaPlayer.setOnErrorListener { mp, _, _ -> release(mp); playNext(); true }
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                Logger.logException(e, "Can't play %s", url)
                release(mediaPlayer)
                playNext()
            }
        }

        private fun release(mediaPlayer: MediaPlayer) {
            mediaPlayer.release()
            if (mediaPlayerHolder?.mediaPlayer === mediaPlayer) mediaPlayerHolder = null
        }

        private fun complete() {
            state = 0
            val listener = completionListener
            completionListener = null
            listener?.onCompleted()
        }

        fun stop() {
            state = 0
            completionListener = null
            messages.clear()
            mediaPlayerHolder?.mediaPlayer?.also {
                if (it.isPlaying) it.stop()
                it.release()
            }
            mediaPlayerHolder = null
        }
    }
}
