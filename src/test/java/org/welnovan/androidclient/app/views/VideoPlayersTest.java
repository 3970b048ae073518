/*
 * Checks the ad players under Robolectric. SplashVideoPlayer starts muted, and toggleMute switches
 * the volume between 0 and 1, returning true when sound is now on. SplashTarget reports a timeout
 * through its listener and ignores an image that arrives later, posting nothing on GatewayBus.
 * HeroVideoPlayer drops its player on stopPlayback and builds and prepares a new one on
 * startPlayback, carrying over the play-when-ready state.
 */
package org.welnovan.androidclient.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.DataSource;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.welnovan.androidclient.app.models.gateway.GatewayBus;
import org.welnovan.androidclient.app.models.gateway.events.SplashEvent;
import org.welnovan.androidclient.app.views.ads.SplashTarget;
import org.welnovan.androidclient.app.views.common.HeroVideoPlayer;
import org.welnovan.androidclient.app.views.common.SplashVideoPlayer;

/** The splash and hero ad players: sound toggled by the splash's button, a splash image too late for its timeout, the hero video stopped and restarted with its screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both players are built and prepared from this asset URI; no playback content is checked.
     */
    private final Uri video = Uri.parse("asset:///placement.mp4");

    @Test
    public void splashSoundTogglesFromMuted() {
        SplashVideoPlayer player = new SplashVideoPlayer(context, null);
        player.setVideoURI(video);
        // A volume of 0 right after setting the URI shows that the splash player starts muted.
        assertEquals(0f, player.player.getVolume(), 0f);

        assertTrue(player.toggleMute());
        assertEquals(1f, player.player.getVolume(), 0f);
        assertFalse(player.toggleMute());
        assertEquals(0f, player.player.getVolume(), 0f);
        // Releases the inner player so it does not outlive the test.
        player.release();
    }

    @Test
    public void splashImageLoadedAfterItsTimeoutIsNotPlayed() {
        List<Object> heard = new ArrayList<>();
        // An anonymous subscriber records the type of every SplashEvent posted on the bus while it
        // is registered; Otto needs @Subscribe methods to be public.
        Object home = new Object() {
            @Subscribe
            public void onSplashEvent(SplashEvent event) {
                heard.add(event.getEventType());
            }
        };
        GatewayBus.getInstance().register(home);
        // A null ad with a 500 ms timeout; the listener records which of its callbacks runs.
        SplashTarget target = new SplashTarget(context, null);
        target.setAd(null, 500, new SplashTarget.SplashTargetListener() {
            public void onFailure() {
                heard.add("failure");
            }

            public void onTimeout() {
                heard.add("timeout");
            }
        });

        target.loadAd();
        // Advancing the main looper by the full 500 ms lets the timeout fire before the image
        // arrives.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The late onResourceReady must produce neither a bus event nor a failure, so only
        // "timeout" is heard.
        target.onResourceReady(null, null, null, DataSource.REMOTE, true);
        // The bus is a shared instance, so the subscriber is unregistered before the assertions to
        // keep it from hearing other tests' events.
        GatewayBus.getInstance().unregister(home);

        assertEquals(List.of("timeout"), heard);
    }

    @Test
    public void heroVideoIsReleasedWhenStoppedAndRebuiltWhenStarted() {
        HeroVideoPlayer player = new HeroVideoPlayer(context, null);
        player.setVideoURI(video);
        // setVideoURI leaves the player prepared right away.
        assertTrue(player.prepared);

        player.resumePlayback();
        assertTrue(player.player.getPlayWhenReady());

        // Stopping releases and drops the inner player and sets the released flag.
        player.stopPlayback();
        assertNull(player.player);
        assertTrue(player.released);

        player.startPlayback();
        assertNotNull(player.player);
        assertTrue(player.prepared);
        // the play state read at release is handed to the new player
        assertTrue(player.player.getPlayWhenReady());
        // releasePlayer frees the rebuilt player before the test ends.
        player.releasePlayer();
    }
}
