package org.welnovan.androidclient.app.views.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.gateway.GatewayBus;
import org.welnovan.androidclient.app.models.gateway.events.SplashEvent;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.views.ads.SplashTarget;
import org.welnovan.androidclient.app.views.common.SplashVideoPlayer;

/**
 * Splash ad host. It prefers a video ad, falls back to an image ad, and otherwise dismisses the
 * splash at once.
 */
public class SplashVideo extends RelativeLayout implements SplashVideoPlayer.PlayerEventListener
{
    public long adTimeoutMs;
    public AdUnit adModel;

    public SplashVideoPlayer videoPlayer;
    public Uri videoUri;

    public SplashTarget splashTarget;

    public boolean videoFailed = false;
    /**
     * Display time in ms for the timer. Replaced by the real video length once the player reports
     * it.
     */
    public int displayDurationMs = 3700;

    public SplashVideo( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        videoPlayer = findViewById( AppResources.id.video );

        videoPlayer.setExoEventListener( this );

        splashTarget = findViewById( AppResources.id.splashTarget );
    }


    /**
     * Calling this with a null model always ends in the DISMISS branch. The failure paths rely on
     * that.
     */
    public void showAd( AdUnit adModel, long adTimeoutMs )
    {
        this.adModel = adModel;
        this.adTimeoutMs = adTimeoutMs;

        // video ads are only shown on displays wider than 720 px
        int displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        // start with video ad
        if( this.adModel != null && !TextUtils.isEmpty( this.adModel.getCustomData().getVideoUrl() ) && displayWidth > 720)
        {
            this.videoUri = Uri.parse( CloudinaryImageHelper.getInstance().getCloudinaryImageUrl( this.adModel.getCustomData().getVideoUrl() ) );

            // Autoplay is off, so playback only begins when startAd calls resume.
            videoPlayer.setAutoPlay(false);
            videoPlayer.setVideoURI( this.videoUri );
            // Every query from the target toggles mute and returns the new state.
            splashTarget.setVolumeListener( () -> isAudioEnabled() );

            AtomAnalytics.getTracker( "PageHits_prod").dispatch( new AnalyticsEvents.PageViewHit().setCategory( "Splash" ).setLabel( "Ad" ).setStringValue( "Video" ).toMap() );
        }
        // down to image ad
        else if( this.adModel != null && !TextUtils.isEmpty( this.adModel.getCustomData().getImageUrl()) )
        {
            showImageAd(this.adModel);

            AtomAnalytics.getTracker( "PageHits_prod").dispatch( new AnalyticsEvents.PageViewHit().setCategory( "Splash" ).setLabel( "Ad" ).setStringValue( "Image" ).toMap() );
        }
        // default splash
        else
        {
            GatewayBus.getInstance().post( new SplashEvent( SplashEvent.EventType.DISMISS) );
        }
    }

    public final boolean isAudioEnabled()
    {
        return videoPlayer.toggleMute();
    }

    public final void showImageAd( AdUnit adModel)
    {
        videoPlayer.setVisibility( INVISIBLE );
        splashTarget.setVisibility( VISIBLE );

        // On failure or timeout the views are restored, then showAd(null, 0) dismisses the splash.
        splashTarget.setAd(adModel, this.adTimeoutMs, new SplashTarget.SplashTargetListener()
        {
            @Override
            public void onFailure()
            {
                AtomAnalytics.getTracker( "AdHits_prod" ).dispatch( new AnalyticsEvents.PlacementHit( "splash" ).setAction( "AdFailure" ).setLabel( "DisplayError" ).toMap() );


                videoPlayer.setVisibility( View.VISIBLE );
                splashTarget.setVisibility( View.INVISIBLE );

                showAd(null,0);
            }

            @Override
            public void onTimeout()
            {
                AtomAnalytics.getTracker( "AdHits_prod" ).dispatch( new AnalyticsEvents.PlacementHit( "splash" ).setAction( "AdFailure" ).setLabel( "Timeout" ).toMap() );


                videoPlayer.setVisibility( View.VISIBLE );
                splashTarget.setVisibility( View.INVISIBLE );

                showAd(null,0);
            }

        });
        splashTarget.loadAd();
    }

    public void startAd()
    {
        this.setVisibility( View.VISIBLE );

        // videoUri is set only when the video branch of showAd was taken.
        if( this.videoUri != null )
        {
            videoPlayer.resume();

            splashTarget.startTimer( this.displayDurationMs, false );

            // Impressions are fired only for URIs whose scheme does not start with "android".
            if( !this.videoUri.getScheme().startsWith( "android" ) )
            {
                adModel.fireImpression();
            }

            splashTarget.onVideoStarted();
        }
        else
        {
            splashTarget.startTimer(this.displayDurationMs, true);
        }
    }

    public void stopAd()
    {
        // Skipped after onError, because that path has already released the player.
        if( this.videoUri != null && !this.videoFailed )
        {
            videoPlayer.release();
            videoPlayer.setVisibility( View.INVISIBLE );
        }
    }

    @Override
    public void onComplete()
    {
        stopAd();
    }

    @Override
    public void onError()
    {
        // end splash
        videoPlayer.release();
        this.videoFailed = true;
        GatewayBus.getInstance().post( new SplashEvent( SplashEvent.EventType.DISMISS) );
    }

    @Override
    public void onDurationKnown( int durationMilliseconds )
    {
        // Stored before PLAY is posted, so anything reacting to PLAY sees the real video length.
        this.displayDurationMs = durationMilliseconds;

        GatewayBus.getInstance().post( new SplashEvent( SplashEvent.EventType.PLAY) );
    }
}
