/*
 * Plays muted video on a TextureView using an ExoPlayer that is built in the constructor and that
 * reports back to this view. setVideoURL streams one HTTP file, while setVideoResourceIds chains
 * raw resources and loops them; both setters store the value and then call prepare. State
 * callbacks set readiness and are passed on to the ExoEventListener, and onMeasure shrinks the
 * view to the video's aspect ratio. setAutoPlay and setExoEventListener take effect only if they
 * are called before the first setter.
 */
package org.welnovan.androidclient.app.views.common

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sizes itself in onMeasure to the aspect ratio of the video format, fitting inside the space it is given.
 */
class SilentVideoPlayer(context: Context, attrs: AttributeSet) : TextureView(context, attrs),
    Player.Listener {

    interface ExoEventListener {
        fun onComplete()
        fun onError()
        fun onIdle()
        fun onReady(duration: Int)
    }

    /**
     * Read only inside prepare, so a change after preparation does not alter the current playback.
     */
    private var autoPlay = true
    /**
     * Set to null by release, after which every player?. call in this class does nothing.
     */
    private var player: SimpleExoPlayer? = null
    private var released = false
    private var ready = false
    private var eventListener: ExoEventListener? = null
    /**
     * If both a URL and resource ids are set, prepare uses the URL.
     */
    private var videoUrl: String? = null
    private var videoResourceIds: List<Int>? = null
    private var prepared = false

    init {
        player = SimpleExoPlayer.Builder(context)
            .build()
        player?.setVideoTextureView(this)
        player?.addListener(this)
    }

    private fun prepare() {
        // Only the first setter call builds a source; later calls store the new value but return
        // here.
        if (prepared) {
            return
        }
        try {
            val source = if (videoUrl != null) {
                ProgressiveMediaSource.Factory(
                    DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "atom"))
                ).createMediaSource(
                    MediaItem.Builder().setUri(Uri.parse(videoUrl)).build()
                )
            } else if (videoResourceIds?.isEmpty() == false) {
                // Raw resource videos are chained into one source that plays in sequence
                var concatenated: ConcatenatingMediaSource? = null
                // Each id is opened once to get its resolved URI; the finally block closes the
                // data source even when open throws, and that exception reaches the catch below.
                videoResourceIds?.forEach {
                    val dataSource = RawResourceDataSource(context)
                    val uri = try {
                        dataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(it)))
                        dataSource.getUri()
                    } finally {
                        dataSource.close()
                    }

                    val mediaSource = ProgressiveMediaSource.Factory(
                        DefaultDataSourceFactory(
                            context,
                            Util.getUserAgent(context, "atom")
                        )
                    ).createMediaSource(
                        MediaItem.Builder().setUri(uri).build()
                    )
                    // The first source starts the chain and later ones are appended, so ids [a, b]
                    // play a, then b.
                    if (concatenated == null) {
                        concatenated = ConcatenatingMediaSource(mediaSource)
                    } else {
                        concatenated?.addMediaSource(mediaSource)
                    }
                }
                // Looping is set only on the resource path, so a URL video plays once.
                player?.repeatMode = Player.REPEAT_MODE_ALL
                concatenated
            } else {
                null
            }

            // Volume 0 keeps the video silent.
            player?.volume = 0f
            player?.playWhenReady = autoPlay
            // With no URL and no ids the source is null and the player is never prepared, but
            // prepared still becomes true.
            source?.let {
                player?.setMediaSource(it)
                player?.prepare()
            }
        } catch (e: Exception) {
            // A failure is logged to Crashlytics and reported to the listener; because prepared is
            // still set, prepare does not retry.
            FirebaseCrashlytics.getInstance().recordException(e)
            eventListener?.onError()
        }
        prepared = true
    }

    /**
     * After release this is always false, even if the player had reached the ready state before.
     */
    fun isReady(): Boolean = ready && !released

    fun release() {
        if (!released) {
            // Stopping before releasing ends playback first; released then keeps repeated calls
            // from touching a null player.
            player?.stop()
            player?.release()
            released = true
            prepared = false
            player = null
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // A new measure pass lets onMeasure use the latest video format.
        requestLayout()
    }

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_READY -> {
                ready = true
                // The duration is the player's Long value cut down to an Int, with 0 used when the
                // player is gone.
                eventListener?.onReady(player?.duration?.toInt() ?: 0)
            }
            Player.STATE_ENDED -> {
                eventListener?.onComplete()
                // Stopping after the end moves the player to idle, so it does not sit on the last
                // frame in the ended state.
                player?.stop()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var targetWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var targetHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // Until the video format is known, or if either measured size is zero, the size chosen by super is
        // kept.
        if (released || targetWidth == 0 || targetHeight == 0 || player?.videoFormat == null) {
            return
        }
        // For example, with width 1920, height 1080 and a 1000x1000 spec, 1.78 > 1.0, so height becomes
        // 1000*1080/1920 = 562 with integer division.
        val format = player!!.videoFormat!!
        // Aspect ratios are compared as floats. In the other branch, a 1080x1920 video in a
        // 1000x1000 spec gives 0.5625 < 1.0, so width becomes 1000*1080/1920 = 562.
        if ((format.width.toFloat() / format.height) > (targetWidth.toFloat() / targetHeight)) {
            targetHeight = (targetWidth * format.height / format.width)
        } else {
            targetWidth = (targetHeight * format.width / format.height)
        }
        // This replaces the size that super.onMeasure chose.
        setMeasuredDimension(targetWidth, targetHeight)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setExoEventListener(exoEventListener: ExoEventListener) {
        this.eventListener = exoEventListener
    }

    fun setVideoResourceIds(videoResourceIds: List<Int>) {
        this.videoResourceIds = videoResourceIds
        prepare()
    }

    fun setVideoURL(videoURL: String) {
        this.videoUrl = videoURL
        prepare()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // Only transitions whose reason code equals 1 are passed on as onIdle; every other reason
        // is ignored.
        if (reason == 1) {
            eventListener?.onIdle()
        }
    }
}
