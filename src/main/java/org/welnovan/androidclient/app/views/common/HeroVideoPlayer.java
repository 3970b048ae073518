/*
 * Muted, endlessly looping video drawn into this TextureView by an ExoPlayer that reads through
 * the shared VideoCaches cache. The constructor builds the player, and setVideoURI prepares it
 * right away. stopPlayback releases it and remembers whether it was playing, and startPlayback
 * builds and prepares a new one only after such a release. The prepared and released flags keep
 * prepare and release from running twice. Readiness with duration, completion and errors reach an
 * optional ExoEventListener.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;

import org.welnovan.androidclient.app.views.ads.VideoCaches;

public class HeroVideoPlayer extends TextureView implements Player.Listener
{
    public ExoPlayer player;
    public Uri videoUri;
    public Cache mediaCache;
    public boolean prepared = false;
    public boolean released = false;
    /**
     * Carries the play/pause wish across a release so the next preparePlayer restores it.
     */
    public boolean playWhenReady = false;

    public ExoEventListener exoListener;

    public HeroVideoPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        player = new ExoPlayer.Builder(context).build();
        player.addListener(this);
        player.setVideoTextureView(this);

        mediaCache = VideoCaches.getCache(context);
    }

    /**
     * Returns at once if already prepared, and rebuilds the player when a release left it null.
     * Network reads go through CacheDataSource so repeated plays can come from mediaCache. Any
     * exception is passed to exoListener.onError, and the flags are set even after a failure, so
     * no new prepare happens until the player is released.
     */
    private void preparePlayer()
    {
        if (prepared)
        {
            return;
        }

        try
        {
            if (player == null)
            {
                player = new ExoPlayer.Builder(getContext()).build();
                player.addListener(this);
                player.setVideoTextureView(this);
            }

            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(getContext(), "atom"));

            CacheDataSource.Factory cacheSourceFactory =
                    new CacheDataSource.Factory()
                    .setCache(mediaCache)
                    .setUpstreamDataSourceFactory(dataSourceFactory);

            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(videoUri)
                    .build();

            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheSourceFactory)
                    .createMediaSource(mediaItem);

            // Looping and zero volume make the video a silent, repeating backdrop.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            player.setVolume(0.0F);
            player.setPlayWhenReady(playWhenReady);
            player.setMediaSource(mediaSource);
            player.prepare();
        }
        catch (Exception ex)
        {
            if (exoListener != null)
            {
                exoListener.onError();
            }
        }

        released = false;
        prepared = true;
    }

    public void startPlayback()
    {
        // Right after construction the player is non-null, so this only acts after stopPlayback
        // has released it; the first prepare comes from setVideoURI.
        if (videoUri != null && player == null)
        {
            preparePlayer();
        }
    }

    public void stopPlayback()
    {
        if (videoUri != null && player != null)
        {
            releasePlayer();
        }
    }

    /**
     * Records the wish first so a player prepared later also starts, then starts the current
     * player if one exists.
     */
    public void resumePlayback()
    {
        playWhenReady = true;

        if (player != null)
        {
            player.setPlayWhenReady(true);
        }
    }

    public void releasePlayer()
    {

        if (!released)
        {
            // Saved before release so startPlayback resumes in the same playing or paused state.
            playWhenReady = player.getPlayWhenReady();

            player.stop();
            player.release();

            released = true;
            prepared = false;
            player = null;
        }
    }

    /*region ExoPlayer Listeners*/
    // Playback state: 3 = ready, 4 = ended
    @Override
    public void onPlaybackStateChanged(int state)
    {
        if (state == 3)
        {
            if (exoListener != null)
            {
                // getDuration is in milliseconds and is cast to int for the listener.
                exoListener.onReady((int) player.getDuration());
            }
        }
        else if (state == 4)
        {
            if (exoListener != null)
            {
                exoListener.onComplete();
            }
            // The listener hears about completion before the player is stopped.
            player.stop();
        }
    }

    @Override
    public void onPlayerError(PlaybackException exoError)
    {
        if (exoListener != null)
        {
            exoListener.onError();
        }
    }

    /*endregion*/

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = (int) (width * 1.5f);

        setMeasuredDimension(width, height);
    }

    public interface ExoEventListener
    {
        void onReady(int duration);

        void onComplete();

        void onError();
    }

    public void setExoEventListener(ExoEventListener listener)
    {
        exoListener = listener;
    }

    /**
     * Prepares immediately; if the player is already prepared, the new URI is ignored until it is
     * released and prepared again.
     */
    public void setVideoURI(Uri url)
    {
        videoUri = url;
        preparePlayer();
    }
}
