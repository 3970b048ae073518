/*
 * Plays a video ad inside a constraint layout that is sized to the display width at 16:9, with a
 * looping loading animation, a mute toggle and analytics events for clicks and completion.
 * setVideoURL stores the address and shows the loader and volume button, then startPlayback builds
 * a player that starts muted and plays as soon as it is ready. Player callbacks drive the rest:
 * READY hides the loader, wires the volume button and tells the listener, ENDED logs completion,
 * and errors stop playback. stopPlayback releases the player and resets the mute state; it also
 * runs on lifecycle pause once setLifecycle has registered this view. The child views are looked
 * up in onFinishInflate, so that must run before any other method here touches them.
 */
package org.welnovan.androidclient.app.views.ads

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics

class ListTargetVideo @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Player.Listener,
        LifecycleObserver {
    /**
     * Non-null exactly while a playback session exists; startPlayback relies on this to avoid
     * building a second player.
     */
    private var player: SimpleExoPlayer? = null
    private var videoUrl: String? = null
    /**
     * Set true before the player is even prepared and cleared only by stopPlayback, so it means a
     * session was started, not that frames are showing.
     */
    var isPlaying = false
        private set
    private lateinit var loadingIndicator: ImageView
    private lateinit var volumeButton: ImageView
    private lateinit var videoView: PlayerView
    var animatedIndicator: AnimatedVectorDrawableCompat? = null
    var listener: VideoAdListener? = null
    /**
     * Floating division, about 1.778; a 1080 px wide display gives a height of 1080 / 1.778 = 607
     * px after truncation.
     */
    private var aspectRatio = 16 / 9.0
    /**
     * Mirrors whether the player volume is zero and drives which icon and action the volume button
     * shows.
     */
    private var muted = true
    private val mutedIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_volume_off_24dp)
    private val unmutedIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_volume_on_24dp)
    private var metric: String? = null
    /**
     * Called only from startPlayback and reads videoUrl, so setVideoURL must have stored an
     * address first.
     */
    private fun preparePlayer() {
        player = SimpleExoPlayer.Builder(context).build()
        // The view gets the forwarding wrapper, so its play and pause controls are logged, while
        // volume and listener are set on the real player.
        videoView.player = player?.let { trackPlayPause(it) }

        player?.apply {
            // Autoplay muted from the start
            playWhenReady = true
            volume = 0f
            // With repeat off, playback reaches STATE_ENDED, which logs completion and tears the
            // player down.
            repeatMode = Player.REPEAT_MODE_OFF
            val dataSourceFactory = DefaultHttpDataSource.Factory()
                    .setUserAgent(Util.getUserAgent(context, "atom"))
                    .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
                    .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
                    .setAllowCrossProtocolRedirects(true)
            val source: ProgressiveMediaSource =
                    ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                            MediaItem.Builder().setUri(Uri.parse(videoUrl)).build()
                    )
            // Registers for state changes and errors; releasePlayer removes this registration
            // again.
            addListener(this@ListTargetVideo)
            setMediaSource(source, false)
            // Starts loading; since playWhenReady is true, playback begins on its own once the
            // player reaches READY.
            prepare()
        }
    }

    /**
     * The height is truncated, so 607.9 becomes 607.
     */
    fun resize(width: Int, desired_height: Double) {
        layoutParams.width = width
        layoutParams.height = desired_height.toInt()
    }

    fun setMetric(metric: String?) {
        this.metric = metric
    }

    /**
     * Any value other than VISIBLE, such as GONE, is reported as hidden.
     */
    private fun notifyControllerVisibility(controllerVisible: Int) {
        when (controllerVisible) {
            View.VISIBLE -> {
                listener?.onControlsShown()
            }
            else -> {
                listener?.onControlsHidden()
            }
        }
    }

    /**
     * Each branch logs the action the tap performs, then sets the volume, and switches the icon
     * and description to what the next tap will do.
     */
    private fun onVolumeClicked(view: View) {
        if (muted) {
            AtomAnalytics.getTracker(
                    "AdHits_prod"
            ).dispatch(
                    AnalyticsEvents.PlacementHit(metric)
                            .setAction("Click")
                            .setLabel("UnMute")
                            .toMap())
            player?.volume = 1f
            volumeButton.setImageDrawable(unmutedIcon)
            volumeButton.contentDescription = resources.getString(R.string.ada_mute)
            muted = false
        } else {
            AtomAnalytics.getTracker(
                    "AdHits_prod"
            ).dispatch(
                    AnalyticsEvents.PlacementHit(metric)
                            .setAction("Click")
                            .setLabel("Mute")
                            .toMap())
            player?.volume = 0f
            volumeButton.setImageDrawable(mutedIcon)
            volumeButton.contentDescription = resources.getString(R.string.ada_unmute)
            muted = true
        }
    }

    /**
     * Unregisters before releasing so this view gets no further callbacks; nulling the field lets
     * startPlayback build a fresh player.
     */
    private fun releasePlayer() {
        player?.removeListener(this)
        player?.release()
        player = null
    }

    /**
     * Repeat calls while a player exists do nothing; the loading animation starts before the
     * player is built.
     */
    fun startPlayback() {
        if (player != null) {
            return
        }
        animatedIndicator?.start()
        isPlaying = true
        preparePlayer()
    }

    /**
     * Milliseconds to seconds, for example 30500 ms gives 30.5; 0.0 when there is no player.
     */
    val playerVideoDurationSeconds: Double
        get() = (player?.duration?.toDouble() ?: 0.0) / 1000

    /**
     * Milliseconds, or 0 when there is no player.
     */
    val videoCurrentPosition: Long
        get() = player?.currentPosition ?: 0

    // Whole seconds: the position is divided as a long before conversion
    val playerCurrentPosition: Double
        get() = player?.currentPosition?.div(1000)?.toDouble() ?: 0.0

    /**
     * Tear-down runs only when a session was started, and it notifies the listener after the
     * player is gone. The button is unhooked so taps do nothing until the next READY state.
     */
    fun stopPlayback() {
        if (isPlaying) {
            player?.stop()
            releasePlayer()
            isPlaying = false
            listener?.onAdStopped()
            muted = true
            volumeButton.setImageDrawable(mutedIcon)
            volumeButton.contentDescription = null
            volumeButton.setOnClickListener(null)
        }
        // Shown even when nothing was playing, so the placeholder is visible until a later READY
        // state.
        loadingIndicator.visibility = View.VISIBLE
    }

    // Playback state changes
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // Buffering and idle leave the loader as it is.
            Player.STATE_BUFFERING -> {
            }
            Player.STATE_ENDED -> {
                AtomAnalytics.getTracker(
                        "AdHits_prod"
                ).dispatch(
                        AnalyticsEvents.PlacementHit(metric)
                                .setAction("Event")
                                .setLabel("AdCompleted")
                                .toMap())
                // Releases the player from within its own callback; playing again needs a new
                // startPlayback, which builds a new player.
                stopPlayback()
            }
            Player.STATE_IDLE -> {
            }
            // The volume tap is only wired here, so taps during loading do nothing. Muted is taken
            // from the player's volume, which starts at zero in preparePlayer.
            Player.STATE_READY -> {
                loadingIndicator.visibility = View.GONE
                animatedIndicator?.stop()
                // READY can occur more than once in a session, for example after rebuffering, so
                // this recomputes from the volume and keeps an unmuted state instead of resetting
                // it.
                muted = (player?.volume ?: 0f) == 0f
                volumeButton.setOnClickListener { view -> onVolumeClicked(view) }
                volumeButton.contentDescription = resources.getString(if (muted) R.string.ada_unmute else R.string.ada_mute)
                // May fire several times per session for the same reason as above.
                listener?.onAdStarted()
            }
            else -> {
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        loadingIndicator = findViewById<ImageView>(R.id.loadingIndicator)
        volumeButton = findViewById<ImageView>(R.id.volumeButton)
        videoView = findViewById<PlayerView>(R.id.video)
        // Uses the full display width, not the parent's width.
        val scalableDimension = context.resources.displayMetrics.widthPixels
        layoutParams.width = scalableDimension
        layoutParams.height = (scalableDimension / aspectRatio).toInt()
        animatedIndicator = AnimatedVectorDrawableCompat.create(
                context, R.drawable.ic_video_ad_loading_anim
        )
        // Restarts the loading animation each time it finishes
        animatedIndicator?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // Posting runs the restart after the end callback has returned.
                loadingIndicator.post { animatedIndicator?.start() }
            }
        })
        loadingIndicator.setImageDrawable(animatedIndicator)
        videoView.setControllerVisibilityListener { controllerVisible -> notifyControllerVisibility(controllerVisible) }
    }

    /**
     * Delivered only after setLifecycle has added this view as an observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopPlayback()
    }

    fun setLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * A null address is ignored and leaves the earlier address and visibility in place. A player
     * that is already running keeps its old source, because the address is only read when a player
     * is built.
     */
    fun setVideoURL(videoUrl: String?) {
        if (videoUrl == null) {
            return
        }
        this.videoUrl = videoUrl
        loadingIndicator.visibility = View.VISIBLE
        volumeButton.visibility = View.VISIBLE
    }

    /**
     * The player as the controls see it: play and pause taps are logged, then handled as usual.
     */
    private fun trackPlayPause(player: Player): Player = object : ForwardingPlayer(player) {
        override fun play() {
            logPlayPause(true)
            super.play()
        }

        override fun pause() {
            logPlayPause(false)
            super.pause()
        }
    }

    /**
     * True logs AdPlay and false logs AdPause.
     */
    private fun logPlayPause(playWhenReady: Boolean) {
        if (playWhenReady) {
            AtomAnalytics.getTracker(
                    "AdHits_prod"
            ).dispatch(
                    AnalyticsEvents.PlacementHit(metric)
                            .setAction("Click")
                            .setLabel("AdPlay")
                            .toMap())
        } else {
            AtomAnalytics.getTracker(
                    "AdHits_prod"
            ).dispatch(
                    AnalyticsEvents.PlacementHit(metric)
                            .setAction("Click")
                            .setLabel("AdPause")
                            .toMap())
        }
    }

    // Player error
    override fun onPlayerError(error: PlaybackException) {
        // Stops before recording; stopPlayback releases the player only if startPlayback had set
        // isPlaying.
        stopPlayback()
        FirebaseCrashlytics.getInstance().recordException(error)
    }

    /**
     * onControlsShown and onControlsHidden follow the controller's visibility, onAdStarted fires
     * on each READY state and onAdStopped fires after a started session is released.
     */
    interface VideoAdListener {
        fun onControlsHidden()
        fun onControlsShown()
        fun onAdStarted()
        fun onAdStopped()
    }
}
