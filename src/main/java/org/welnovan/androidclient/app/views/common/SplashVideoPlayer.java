/*
 * Plays a muted video from a URI over HTTP onto this TextureView and reports duration, completion
 * and errors to a listener. The constructor builds the ExoPlayer and attaches this view as both
 * its video surface and its Player.Listener. setVideoURI stores the URI and prepares the media
 * once, so the listener and autoPlay must be set before it. The ready and released flags gate
 * resume, and release tears the player down a single time.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class SplashVideoPlayer extends TextureView implements Player.Listener
{

    public interface PlayerEventListener {
        void onDurationKnown( int duration );
        void onComplete();
        void onError();
    }

    public ExoPlayer player;
    public PlayerEventListener eventListener;
    public boolean autoPlay = true;
    public boolean prepared = false;
    public boolean released = false;
    public boolean ready = false;
    public Uri videoUri;
    public boolean muted = true;

    public SplashVideoPlayer( Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        player = new ExoPlayer.Builder( context ).build();
        player.setVideoTextureView( this );
        player.addListener(this);
    }

    private void prepare() {

        if( prepared )
            return;

        try {
            String userAgent = Util.getUserAgent( getContext(), "atom" );
            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory( new DefaultHttpDataSource.Factory().setUserAgent( userAgent ) );
            ProgressiveMediaSource source = mediaSourceFactory.createMediaSource( new MediaItem.Builder().setUri( videoUri ).build() );
            // Volume zero matches muted starting true, so the first toggleMute turns the sound on.
            player.setVolume( 0 );
            player.setPlayWhenReady( autoPlay );
            player.setMediaSource( source );
            player.prepare();
        } catch( Exception e ) {

            Log.e("VideoPlayer", "error playing video", e );
            if( eventListener != null )
                eventListener.onError();
        }

        // Set on both success and failure, so only the first setVideoURI prepares; later calls
        // just overwrite videoUri.
        prepared = true;
    }

    public void resume() {
        // Restarts only after the player has reached STATE_READY at least once and before release.
        if( ready && !released )
            player.setPlayWhenReady( true );
    }

    public void release() {

        // The flag turns later calls into no-ops and also blocks resume.
        if( !released ) {
            setSurfaceTextureListener(null);
            player.stop();
            player.release();
            released = true;
        }
    }

    public boolean toggleMute() {
        if( player != null ) {
            // Returns true only when this call unmutes. Muting, or a null player, returns false.
            if( muted ) {
                player.setVolume( 1 );
                muted = false;
                return true;
            } else {
                player.setVolume( 0 );
                muted = true;
            }
        }
        return false;
    }

    @Override
    public void onPlaybackStateChanged( int playbackState ) {

        if( playbackState == Player.STATE_READY ) {
            ready = true;
            if( eventListener != null )
                eventListener.onDurationKnown( (int)player.getDuration() );
        } else if( playbackState == Player.STATE_ENDED ) {
            if( eventListener != null )
                eventListener.onComplete();
            if( player.isPlaying() )
                player.stop();
        }
    }

    @Override
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // keep a 2:3 width to height ratio
        int parentHeight = MeasureSpec.getSize( heightMeasureSpec );
        // The incoming width spec is ignored: a height of 900 gives a width of 600.
        int newWidth = (int)(parentHeight / 1.5f );

        setMeasuredDimension( newWidth, parentHeight );
    }

    public void setAutoPlay( boolean shouldAutoPlay ) {
        autoPlay = shouldAutoPlay;
    }

    public void setExoEventListener( PlayerEventListener listener ) {
        eventListener = listener;
    }

    public void setVideoURI( Uri videoUri ) {
        this.videoUri = videoUri;
        prepare();
    }

    @Override
    public void onPlayerError(PlaybackException ex) {
        if( eventListener != null )
            eventListener.onError();
    }
}
