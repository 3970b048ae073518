/*
 * Wraps a VideoView, together with a MediaController, inside a frame and passes playback events on
 * to an optional VideoPlayerCallback. setSource loads the URI. Once the VideoView is prepared,
 * playback starts by itself, and the callback hears prepared and then started, and later completed
 * or an error.
 */
package co.lorbemex.android.libs.easyvideoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import co.lorbemex.android.VideoPlayerCallback

/**
 * A video view with playback controls that plays its source once it is prepared and reports each
 * step to its [VideoPlayerCallback].
 */
class EasyVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val videoView = VideoView(context)
    private var callback: VideoPlayerCallback? = null
    var source: Uri? = null
        private set

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        videoView.setMediaController(MediaController(context).also { it.setAnchorView(this) })
        videoView.setOnPreparedListener {
            callback?.onPlayerPrepared(this)
            videoView.start()
            callback?.onPlayerStarted(this)
        }
        videoView.setOnCompletionListener { callback?.onPlayerCompleted(this) }
        videoView.setOnErrorListener { _, what, extra ->
            callback?.onPlayerError(this, Exception("Playback failed ($what, $extra)"))
            // Returning true marks the error as handled, so VideoView shows no default error
            // dialog and does not go on to call the completion listener.
            true
        }
    }

    fun setCallback(callback: VideoPlayerCallback?) {
        this.callback = callback
    }

    fun setSource(source: Uri) {
        // Any earlier source counts as a change, even the same URI; only the first call skips
        // onPlayerSourceChanged and reports onPlayerSourceReady alone.
        val changed = this.source != null
        this.source = source
        if (changed) callback?.onPlayerSourceChanged(this, source)
        videoView.setVideoURI(source)
        callback?.onPlayerSourceReady(this, source)
    }
}
