package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Y_2;
import com.google.android.exoplayer2.j0_2;
import com.google.android.exoplayer2.s0;
import com.google.android.exoplayer2.source.E_2;
import com.google.android.exoplayer2.upstream.cache.o_2;
import com.google.android.exoplayer2.upstream.r_2;
import com.google.android.exoplayer2.util.O_2;

import org.welnovan.androidclient.app.views.ads.VideoCaches;

/**
 * Plays one video from videoUri through the shared VideoCaches cache and reports ready, completion
 * and errors to exoListener.
 */
public class HeroVideoPlayer extends TextureView implements j0_2.c_2
{
    public s0 player;
    public Uri videoUri;
    public o_2 mediaCache;
    /**
     * prepared makes preparePlayer return early until releasePlayer clears it; released stops
     * releasePlayer from running twice.
     */
    public boolean prepared = false;
    public boolean released = false;
    /**
     * releasePlayer saves a value read from the player here, and the next preparePlayer passes it
     * back.
     */
    public boolean playWhenReady = false;

    public ExoEventListener exoListener;

    public HeroVideoPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        player = new s0.b_2(context).z();
        player.S0(this);
        player.w(this);

        mediaCache = VideoCaches.getCache(context);
    }

    /**
     * Rebuilds the player if a release left it null. On any exception onError fires, yet prepared
     * is still set, so later calls return early until a release.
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
                player = new s0.b_2(getContext()).z();
                player.S0(this);
                player.w(this);
            }

            r_2 dataSourceFactory = new r_2(O_2.c0(getContext(), "atom"));

            com.google.android.exoplayer2.upstream.cache.a_2.c_2 cacheSourceFactory =
                    new com.google.android.exoplayer2.upstream.cache.a_2.c_2()
                    .d(mediaCache)
                    .e(dataSourceFactory);

            Y_2 mediaItem = new Y_2.c_2()
                    .e(videoUri)
                    .a();

            E_2 mediaSource = new E_2.b_2(cacheSourceFactory)
                    .b(mediaItem);

            player.K(2);
            player.d(0.0F);
            player.m(playWhenReady);
            player.s1(mediaSource);
            player.t();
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
        // The constructor already creates a player, so this acts only after stopPlayback has
        // released it.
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

    public void resumePlayback()
    {
        // Set even when there is no player, so the next preparePlayer picks it up.
        playWhenReady = true;

        if (player != null)
        {
            player.m(true);
        }
    }

    public void releasePlayer()
    {

        // Requires a non-null player whenever released is false; after a release player is null
        // and released is true, so repeat calls do nothing.
        if (!released)
        {
            playWhenReady = player.B();

            player.k0();
            player.i1();

            released = true;
            prepared = false;
            player = null;
        }
    }

    /*region ExoPlayer Listeners*/
    // Playback state: 3 = ready, 4 = ended
    @Override
    public void i(int state)
    {
        if (state == 3)
        {
            if (exoListener != null)
            {
                // The long duration is narrowed to int for the listener.
                exoListener.onReady((int) player.getDuration());
            }
        }
        else if (state == 4)
        {
            if (exoListener != null)
            {
                exoListener.onComplete();
            }
            player.k0();
        }
    }

    @Override
    public void u(PlaybackException exoError)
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
        // Height is always 1.5 times the width and ignores the height spec, e.g. 720 wide gives
        // 1080 tall.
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

    public void setVideoURI(Uri url)
    {
        videoUri = url;
        // Prepares at once. If the player is already prepared, the new URI is ignored until a
        // release.
        preparePlayer();
    }
}
