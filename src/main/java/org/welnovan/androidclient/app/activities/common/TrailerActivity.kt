/*
 * Plays one trailer URL full screen with ExoPlayer and reports how it is watched. onCreate reads
 * the extras written by the companion builders, onStart builds the player and onStop releases it,
 * carrying position, play state and mute state across in fields. Play and pause taps reach
 * onControllerPlayWhenReady through a ForwardingPlayer, and each analytics call picks the AdHits
 * or PageHits tracker by screenLocked. When locked, a Timer posts ProgressTask to the main thread
 * each second to log 5% milestones. For a production whose share prompt flag is unset, playback is
 * held on the first ready state until a touch or a later ready state dismisses the prompt.
 */
package org.welnovan.androidclient.app.activities.common

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.TrailerBinding
import json.reader.FlagStore
import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.activities.BaseActivity.PageInfo
import org.welnovan.androidclient.app.activities.customer.SignInActivity
import org.welnovan.androidclient.app.activities.dialog.DialogActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PlacementHit
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import org.welnovan.androidclient.app.models.catalog.Production
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.viewhelpers.FavoriteWatchlistHelper
import org.welnovan.androidclient.app.viewhelpers.ShareHelper
import org.json.JSONObject

/**
 * Listens to the player for state changes and errors, and observes the Production so watchlist
 * changes refresh the menu.
 */
class TrailerActivity : BaseActivity(), Player.Listener, Observer {
    private val volumeOnView: ImageView by lazy {
        findViewById(R.id.exo_volumn_on)
    }
    private val volumeOffView: ImageView by lazy {
        findViewById(R.id.exo_volumn_off)
    }
    /**
     * Milestone percentages already dispatched, so each one is logged at most once for this
     * activity instance; the list is never cleared, even when the player is rebuilt.
     */
    private val progressMilestones = ArrayList<Int>()
    /**
     * Set from the "screenOrientationLock" extra; it forces landscape, turns on the progress timer
     * and routes analytics to the AdHits tracker instead of PageHits.
     */
    private var screenLocked = false
    private lateinit var progressTimer: Timer
    /**
     * Filled from the intent, then overwritten by releasePlayer so startPlayback restores the mute
     * state after onStop and onStart.
     */
    private var audioMute: Boolean? = false
    /**
     * Restored by seekTo in startPlayback; it starts at the "playbackPosition" extra and becomes
     * the player's last position on each release.
     */
    private var playbackPosition: Long? = 0
    private var repeatMode: Int? = 0
    /**
     * Copied from the player on release so a stopped paused trailer comes back paused.
     */
    private var playWhenReady: Boolean? = true
    private var player: ExoPlayer? = null
    private lateinit var binding: TrailerBinding
    private var videoUrl: String? = null
    private var production: Production? = null
    /**
     * Set by the second ready state while the share prompt is pending; see onPlayerStateChanged.
     */
    private var playStarted = false
    /**
     * Volume saved before muting, so unmute puts back the level the player had rather than a fixed
     * value.
     */
    private var volume = 0F
    private val volumeOffIcon: ImageView
        get() {
            return volumeOffView
        }
    private val volumeOnIcon: ImageView get()  {
        return volumeOnView
    }

    /**
     * Runs on the Timer thread every second and posts each update to the main looper, so the
     * player is only read on the main thread.
     */
    private class ProgressTask(private val handler: Handler, private val activity: TrailerActivity) : TimerTask() {
        private fun updateProgress(activity: TrailerActivity) {
            // Position as a percentage of duration, e.g. 37400 ms of 100000 ms gives 37.4.
            val progress = ((activity.player?.currentPosition ?: 0) / (activity.player?.duration ?: 0).toDouble()) * 100
            // Rounds down to a multiple of 5, so 37.4 gives 35 and 4.9 gives 0, which the check
            // below skips.
            var milestone = ((progress / 5).toInt()) * 5

            // Between 98 and 100 the value is reported as 100, so the end counts as complete even
            // if the last tick lands just short of it.
            if (progress >= 98 && progress < 100) milestone = 100

            if (milestone > 0 && !activity.progressMilestones.contains(milestone)) {
                AtomAnalytics.getTracker("AdHits_prod").dispatch(PlacementHit("trailer_header").setCategory("FullscreenTrailer").setType("Event")
                    .setAction("FullscreenTrailerProgress").putStringValue("value", milestone.toString()).toMap())
                activity.progressMilestones.add(milestone)
            }
        }

        override fun run() {
            handler.post(Runnable {
                updateProgress(activity)
            })
        }
    }

    override fun getPageInfo(): PageInfo {
        return PageInfo("FullScreenTrailer", production?.title, production?.productionId, production?.title, production?.productionId)
    }

    override fun getScreenTitle(): String {
        production?.let {
            return it.title
        }

        return super.getScreenTitle()
    }

    /**
     * Called when the observed Production notifies; invalidateOptionsMenu reruns
     * onPrepareOptionsMenu so the watchlist icon matches the new state.
     */
    override fun update(o: Observable?, arg: Any?) {
        invalidateOptionsMenu()
        FavoriteWatchlistHelper.showWatchlistToast(this, o as Production)
    }

    /**
     * Builds a fresh player and Timer each time; a cancelled Timer cannot be scheduled again, so
     * reusing the old one after releasePlayer would not work.
     */
    private fun startPlayback() {
        progressTimer = Timer()
        player = ExoPlayer.Builder(this).build()
        // Controller play and pause taps pass through here, so they are logged before they apply.
        binding.videoView.player = object : ForwardingPlayer(player!!) {
            override fun play() {
                onControllerPlayWhenReady(true)
                super.play()
            }

            override fun pause() {
                onControllerPlayWhenReady(false)
                super.pause()
            }
        }
        player?.let {
            it.playWhenReady = playWhenReady ?: true
            // The seek is queued before the source is set and applies once prepare loads the
            // media.
            it.seekTo(playbackPosition ?: 0)
            // Progressive HTTP source with 8 s connect and read timeouts; redirects between http
            // and https are followed.
            val mediaSource = ProgressiveMediaSource
                .Factory(DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, "atom"))
                    .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true))
                .createMediaSource(
                    MediaItem.Builder().setUri(
                        Uri.parse(videoUrl)).build())
            it.addListener(this)
            it.setMediaSource(mediaSource, false)
            it.prepare()
        }
        // Captures the player's starting volume before mute can zero it.
        player?.let { volume = it.volume }

        // audioMute is only ever set from the intent or the last release, so one of these branches always runs.
        if (audioMute == true) {
            mute()
        }
        else if (audioMute == false) {
            unmute()
        }

        // The progress timer runs only in locked mode, matching the AdHits progress events in
        // ProgressTask.
        if (screenLocked) {
            startProgressTimer()
        }
    }

    /**
     * Stores the current volume first, then zeroes it; the icon swap is what releasePlayer later
     * reads as the mute state.
     */
    private fun mute() {
        player?.let { volume = it.volume }
        player?.volume = 0F
        volumeOffIcon.visibility = View.VISIBLE
        volumeOnIcon.visibility = View.INVISIBLE
    }

    private fun unmute() {
        player?.volume = volume
        volumeOnIcon.visibility = View.VISIBLE
        volumeOffIcon.visibility = View.INVISIBLE
    }

    /**
     * Saves the state startPlayback needs, cancels the timer and detaches this listener before
     * releasing, then clears player so onStart builds a new one.
     */
    private fun releasePlayer() {
        player?.let {
            playbackPosition = it.currentPosition
            repeatMode = it.repeatMode
            playWhenReady = it.playWhenReady
            // Mute state is taken from the icon, not the player volume, since mute and unmute keep
            // the two in step.
            audioMute = volumeOffIcon.visibility == View.VISIBLE
            progressTimer.cancel()
            it.removeListener(this)
            it.release()
        }
        player = null
    }

    private fun updateTrailerControls(isVisible: Boolean) {
        // With the controller hidden, the action bar stays up while the share prompt is still
        // pending for a production, so the share and watchlist icons remain on screen.
        if (isVisible) actionBar.show() else if (production == null || FlagStore.isFlagSet(SHARE_PROMPT_KEY)) actionBar.hide()

        // The touch listener is only installed while the prompt shows; once the flag is set it is
        // removed and taps fall back to the controller.
        production?.let {
            if (FlagStore.isFlagSet(SHARE_PROMPT_KEY)) {
                binding.tooltip.root.visibility = View.GONE
                binding.videoView.setOnTouchListener(null)
            } else {
                binding.tooltip.root.visibility = View.VISIBLE
                binding.videoView.setOnTouchListener { view: View, event: MotionEvent -> onPlayerTouch(view, event) }
            }
        }
    }

    /**
     * A play or pause tap on the controller, logged to the AdHits or PageHits tracker depending on
     * screenLocked before the player acts on it.
     */
    private fun onControllerPlayWhenReady(playWhenReady: Boolean) {
        if (screenLocked) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(PlacementHit("trailer_header").setAction(if (playWhenReady) "FullScreenTrailerPlay" else "FullScreenTrailerPause").toMap())
        }
        else {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setClickLabel(
                if (playWhenReady) "TrailerPlay" else "TrailerPause").setProductionName(production?.title)
                .setProductionId(production?.productionId).toMap())
        }

        // Only a play tap with a production logs the Braze trailer event; JSON or Braze failures
        // are swallowed so they never block the tap.
        if (playWhenReady) {
            production?.let {
                try {
                    val properties = JSONObject()
                        .put("productionId",
                            it.productionId)
                        .put("productionName",
                            it.title)
                    val bro = Braze.getInstance(this@TrailerActivity)
                    bro.logCustomEvent("Watched_Trailer_SDK", BrazeProperties(properties))
                } catch (ignored: Exception) { }
            }
        }
    }

    private fun startProgressTimer() {
        // First run at once, then every 1000 ms on this activity's current Timer.
        progressTimer.schedule(ProgressTask(Handler(Looper.getMainLooper()), this), 0 ,1000)
    }

    /**
     * Logged-out users are sent to sign in instead of changing the watchlist.
     */
    private fun toggleWatchlist() {
        production?.let { production ->
            if (CustomerSession.isLoggedIn()) {
                FavoriteWatchlistHelper.toggleWatchlist(production)
            } else {
                SignInActivity.startWithAmazon(this, true, 0)
            }
        }
    }

    /**
     * Sets the flag only when the prompt was visible, so it is recorded once and later calls do
     * nothing.
     */
    private fun hideSharePrompt() {
        if (binding.tooltip.root.visibility == View.VISIBLE) {
            FlagStore.setFlag(SHARE_PROMPT_KEY)
            binding.tooltip.root.visibility = View.GONE
        }
    }

    /**
     * The visibility argument is not used; the current controller state is read from the view
     * instead.
     */
    private fun onControllerVisibilityChanged(visibility: Int) {
        updateTrailerControls(binding.videoView.isControllerVisible)
    }

    /**
     * Wired to the "on" icon, which shows while sound is playing, so tapping it mutes.
     */
    private fun onMuteClicked(v: View) {
        if (screenLocked) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(PlacementHit("trailer_header").setAction("FullScreenMute").toMap())
        }
        else {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setClickLabel("Mute").setProductionName(production?.title)
                .setProductionId(production?.productionId).toMap())
        }
        mute()
    }

    /**
     * Wired to the "off" icon, shown while muted, so tapping it restores the saved volume.
     */
    private fun onUnmuteClicked(v: View) {
        if (screenLocked) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(PlacementHit("trailer_header").setAction("FullScreenUnMute").toMap())
        }
        else {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                EventHit().setClickLabel("UnMute").setProductionName(production?.title)
                    .setProductionId(production?.productionId).toMap())
        }
        unmute()
    }

    /**
     * Only ACTION_UP is consumed. It dismisses the prompt, sets playWhenReady and then performClick()
     * so click handling still sees the tap.
     */
    private fun onPlayerTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            hideSharePrompt()
            binding.videoView.player?.playWhenReady = true
            view?.performClick()
            return true
        }
        return false
    }

    // Playback states: 3 = ready, 4 = ended
    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        // While the share prompt is pending, the first ready state with playWhenReady set calls
        // sets playWhenReady to false. A later ready state with playWhenReady false and playStarted unset sets
        // playStarted. After that, any ready state dismisses the prompt and sets playWhenReady.
        when (state) {
            // Only for a production with the prompt still pending; without one, ready states
            // change nothing here.
            3 -> if (production != null && !FlagStore.isFlagSet(SHARE_PROMPT_KEY)) {
                if (playWhenReady && !playStarted) {
                    binding.videoView.player?.playWhenReady = false
                }
                else if (playStarted) {
                    hideSharePrompt()
                    binding.videoView.player?.playWhenReady = true
                }
                else {
                    playStarted = true
                }
            }
            // On end, logs the duration in whole seconds (e.g. 61500 ms gives 61), stops the timer
            // and closes the screen.
            4 -> {
                if (screenLocked) {
                    AtomAnalytics.getTracker("AdHits_prod").dispatch(PlacementHit("trailer_header")
                        .setCategory("AdView")
                        .setAction("FullScreenTrailerEnded").setStringValue(TimeUnit.MILLISECONDS.toSeconds(player?.duration ?: 0).toString())
                        .toMap())
                }
                else {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit()
                        .setType("Event")
                        .setAction("TrailerCompleted").setStringValue(TimeUnit.MILLISECONDS.toSeconds(player?.duration ?: 0).toString())
                        .setProductionName(production?.title)
                        .setProductionId(production?.productionId).toMap())
                }

                progressTimer.cancel()
                finish()
            }
        }
    }

    /**
     * Errors are only reported to Crashlytics; the screen stays open.
     */
    override fun onPlayerError(error: PlaybackException) {
        FirebaseCrashlytics.getInstance().recordException(error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        videoUrl = intent.getStringExtra("videoURL")
        // May be null; every production-dependent path (menu, prompt, analytics names) checks for
        // it.
        production = intent.getParcelableExtra("production")
        playbackPosition = intent.getLongExtra("playbackPosition", 0)
        audioMute = intent.getBooleanExtra("audioMute", false)
        // The "audioMute" and "playbackPosition" extras default to not muted and the start, as
        // when launched through start().
        screenLocked = intent.getBooleanExtra("screenOrientationLock", false)

        if (screenLocked) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        binding = TrailerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each show or hide of the controller reruns updateTrailerControls, which also sets up the
        // prompt and touch listener.
        binding.videoView.setControllerVisibilityListener { visibility -> onControllerVisibilityChanged(visibility) }
        production?.let {
            Braze.getInstance(this).currentUser?.addToCustomAttributeArray("production_ids_trailer_viewed", it.productionId)
            Braze.getInstance(this).currentUser?.addToCustomAttributeArray("production_titles_trailer_viewed", it.title)
            AtomAnalytics.logPageView("FullScreenTrailer", it.title, it.productionId)
            AtomAnalytics.logGtmEvent("trailer_play")
        }

        // Paired with update(), which casts the Observable back to Production.
        production?.addObserver(this)

        volumeOnIcon.setOnClickListener { v -> onMuteClicked(v) }
        volumeOffIcon.setOnClickListener { v -> onUnmuteClicked(v) }
    }

    /**
     * After onStop the player is normally already null, so this only releases if stop did not run.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (videoUrl != null && player != null) {
            releasePlayer()
        }
    }

    /**
     * Playback is built per visible period: started here and released in onStop, which keeps the
     * player tied to the foreground.
     */
    override fun onStart() {
        super.onStart()
        if (videoUrl != null && player == null) {
            startPlayback()
        }
    }

    override fun onStop() {
        super.onStop()
        if (videoUrl != null && player != null) {
            releasePlayer()
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    override fun onNetworkDialogDismissed() { }

    /**
     * Production menu with titles blanked so only icons show; without a production the base menu
     * is used.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        production?.let {
            menuInflater.inflate(R.menu.menu_production_detail, menu)
            menu.findItem(R.id.action_watchlist)?.let { it.title = "" }
            menu.findItem(R.id.action_share)?.let { it.title = "" }
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Logs duration and content position in seconds before leaving, e.g. 95000 ms and 30500 ms
     * give "95" and "30".
     */
    override fun onBackPressed() {
        progressTimer.cancel()
        val unit = TimeUnit.MILLISECONDS
        if (screenLocked) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(PlacementHit("trailer_header").setCategory("AdView").setAction("FullScreenClose").setStringValue(unit.toSeconds(player?.duration ?: 0).toString()).putStringValue("value2", unit.toSeconds(player?.contentPosition ?: 0).toString()).toMap())
        }
        else {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit().setAction("TrailerStopped").setStringValue(
                unit.toSeconds(player?.duration ?: 0).toString())
                .putStringValue("value2", unit.toSeconds(player?.contentPosition ?: 0).toString()).setProductionName(production?.title)
                .setProductionId(production?.productionId).toMap())
        }

        super.onBackPressed()
    }

    /**
     * Watchlist icon is refreshed on each prepare, including after update() invalidates the menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_watchlist)?.setIcon(FavoriteWatchlistHelper.getWatchlistIcon(FavoriteWatchlistHelper.isWatchlisted(production)))

        super.onPrepareOptionsMenu(menu)

        return true
    }

    /**
     * Both actions dismiss the share prompt before doing their work.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_watchlist -> {
                hideSharePrompt()
                toggleWatchlist()
                return true
            }
            R.id.action_share -> {
                hideSharePrompt()

                // Looks up the video id of the asset whose URL matches videoUrl, ignoring case;
                // the length check keeps the first match.
                var trailerId: String? = ""
                production?.videoInfo?.videoAssets?.values?.forEach {
                    if ((trailerId?.length ?: 0) == 0 && it.url?.equals(videoUrl, true) == true)
                    {
                        trailerId = it.videoId
                    }
                }

                // No matching asset: shows a generic error dialog with request code 10005, records
                // a non-fatal error with the production id and stops.
                if ((trailerId?.length ?: 0) == 0) {
                    DialogActivity.startDialogWithMessageRes(this, R.string.genericErrorMessage, 10005)
                    FirebaseCrashlytics.getInstance().recordException(Throwable("Missing trailerId-" + production?.productionId))
                    return true
                }

                AtomAnalytics.getTracker("PageHits_prod").dispatch(EventHit()
                    .setClickLabel("Share").setStringValue(trailerId)
                    .setProductionId(production?.productionId)
                    .setProductionName(production?.title).toMap())
                // trailerId is non-empty here, so the non-null assertion holds.
                ShareHelper.shareTrailer(this, trailerId!!, production)
                return true
            }
        }

        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Builders for the launch intent; the extra keys here must match those read in onCreate.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, videoURL: String, production: Production?) {
            context.startActivity(createIntent(context, videoURL, production))
        }

        @JvmStatic
        fun startWithExtras(context: Context, videoURL: String, production: Production?, playbackPosition: Long = 0, audioMute: Boolean = false, screenOrientationLock: Boolean = false) {
            val intent = createIntent(context, videoURL, production)
            intent.putExtra("playbackPosition", playbackPosition)
            intent.putExtra("audioMute", audioMute)
            intent.putExtra("screenOrientationLock", screenOrientationLock)
            context.startActivity(intent)
        }

        fun createIntent(context: Context, videoURL: String, production: Production?): Intent {
            val intent = Intent(context, TrailerActivity::class.java)
            intent.putExtra("videoURL", videoURL)
            intent.putExtra("production", production)
            return intent
        }
    }

    /**
     * Flag name for the one-time share prompt; once set, the prompt, the held playback and the
     * touch listener are all skipped.
     */
    private val SHARE_PROMPT_KEY = "share_prompt_displayed"
}
