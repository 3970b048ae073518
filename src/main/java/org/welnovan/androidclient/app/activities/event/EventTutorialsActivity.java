/*
 * Plays a looping tutorial for an event. One or two steps are chosen from the venue's capabilities
 * and handed as clips to a SilentVideoPlayer. If the player reports an error, the matching still
 * images are shown instead and cycle every 3 seconds. The video callbacks and the image loop share
 * currentIndex over two parallel lists, so one index always refers to the same step in both. Each
 * step that is shown sends an analytics hit carrying the step index and the step count.
 */
package org.welnovan.androidclient.app.activities.event;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.views.common.SilentVideoPlayer;

public class EventTutorialsActivity extends BaseActivity implements SilentVideoPlayer.ExoEventListener
{
    public ImageView imageView;
    public SilentVideoPlayer videoPlayer;
    public EventSummary eventSummary;
    /**
     * Index into both resource lists. onIdle steps it for video and the timed runnable steps it
     * for images; both wrap to 0 after the last step.
     */
    public int currentIndex = 0;
    /**
     * Parallel to imageResourceIds: entry i of each list is the same tutorial step, so the two are
     * always added together.
     */
    public List videoResourceIds = new ArrayList();
    public List imageResourceIds = new ArrayList();
    /**
     * Number of steps, one or two. Each analytics hit sends it as value2.
     */
    public int resourceCount;
    /**
     * Drives the image slideshow. onDestroy clears all its pending callbacks.
     */
    private final Handler tutorialHandler = new Handler();


    public static void startWithEvent( Context context, EventSummary eventSummary )
    {
        Intent intent = new Intent( context, EventTutorialsActivity.class );
        intent.putExtra( "eventSummary", eventSummary );
        context.startActivity( intent );
    }
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        eventSummary = getIntent().getParcelableExtra("eventSummary");
        // Without a summary there is nothing to choose steps from, so the screen closes before its
        // layout is inflated.
        if (eventSummary == null)
        {
            finish();
            return;
        }

        setContentView( AppResources.layout.event_tutorials );

        imageView = (ImageView) findViewById(AppResources.id.image);
        videoPlayer = (SilentVideoPlayer) findViewById(AppResources.id.video);
        videoPlayer.setExoEventListener(this);
        videoPlayer.setAutoPlay(true);

        // The first step is always present: the venue clip if ticket scanning is supported,
        // otherwise the no-ticketing clip.
        if (eventSummary.getVenue().isTicketScanningSupported()) {
            videoResourceIds.add(AppResources.raw.event_tutorial_venue);
            imageResourceIds.add(AppResources.drawable.event_tutorial_venue);
        }
        else {
            videoResourceIds.add(AppResources.raw.event_tutorial_no_ticketing);
            imageResourceIds.add(AppResources.drawable.event_tutorial_no_ticketing);
        }
        // A second step appears only with concessions. Express pickup wins over seat delivery,
        // which wins over the generic clip. For example, scanning plus seat delivery without
        // express pickup gives two steps: venue, then seat delivery.
        if (eventSummary.getVenue().isConcessionsSupported()) {
            if (eventSummary.getVenue().isExpressPickupSupported()) {
                videoResourceIds.add(AppResources.raw.event_tutorial_express_pickup);
                imageResourceIds.add(AppResources.drawable.event_tutorial_express_pickup);
            } else if (eventSummary.getVenue().isSeatDeliverySupported()) {
                videoResourceIds.add(AppResources.raw.event_tutorial_seat_delivery);
                imageResourceIds.add(AppResources.drawable.event_tutorial_seat_delivery);
            } else {
                videoResourceIds.add(AppResources.raw.event_tutorial_concessions);
                imageResourceIds.add(AppResources.drawable.event_tutorial_concessions);
            }
        }
        currentIndex = 0;
        resourceCount = videoResourceIds.size();

        videoPlayer.setVideoResourceIds(videoResourceIds);
    }

    @Override
    public PageInfo getPageInfo()
    {
        // A null production or venue gives null fields here instead of failing. The production
        // title and id each fill two slots.
        Production production = eventSummary.getProduction();
        Venue venue = eventSummary.getVenue();
        return new PageInfo( "EventTutorial",
            production == null ? null : production.getTitle(),
            production == null ? null : production.getProductionId(),
            production == null ? null : production.getTitle(),
            production == null ? null : production.getProductionId(),
            venue == null ? null : venue.getName(),
            venue == null ? null : venue.getVenueId()
        );
    }

    @Override
    public String getScreenTitle()
    {
        return getString( AppResources.string.eventDetailsTutorial );
    }

    @Override
    public void onNetworkDialogDismissed()
    {

    }

    /**
     * On a playback failure the player is released and hidden. The slideshow then starts at the
     * current index, so the images pick up at the step the video had reached.
     */
    @Override
    public void onError()
    {
        videoPlayer.release();
        videoPlayer.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        showTutorialImage();
    }

    /**
     * Shows the image at currentIndex, logs it, then reschedules itself 3000 ms later with the
     * next index. With two steps the index runs 0, 1, 0, 1, and so on until onDestroy clears the
     * handler.
     */
    public final void showTutorialImage()
    {
        // The raw list holds boxed resource ids, hence the Integer cast.
        imageView.setImageDrawable( ContextCompat.getDrawable(this, (Integer) imageResourceIds.get(currentIndex)));
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("TutorialImage")
                .setIntValue(currentIndex)
                .putIntValue("value2", resourceCount)
                .setProductionName(eventSummary.getProduction().getTitle())
                .setProductionId(eventSummary.getProduction().getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());

        tutorialHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentIndex++;
                // Wraps past the last image back to 0, so the loop never indexes out of range.
                if (currentIndex>= imageResourceIds.size())
                {
                    currentIndex = 0;
                }
                showTutorialImage();
            }
        },3000);
    }

    @Override
    public void onReady(int i)
    {
        // Logs the step at the current index when the player becomes ready. The index does not
        // change here.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("TutorialVideo")
                .setIntValue(currentIndex)
                .putIntValue("value2", resourceCount)
                .setProductionName(eventSummary.getProduction().getTitle())
                .setProductionId(eventSummary.getProduction().getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());
    }

    @Override
    public void onIdle()
    {
        // The player already holds the whole list, so this index tracks the step only for
        // analytics and for the image fallback. It wraps to 0 after the last clip.
        currentIndex++;
        if (currentIndex >= videoResourceIds.size())
        {
            currentIndex = 0;
        }
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("TutorialVideo")
                .setIntValue(currentIndex)
                .putIntValue("value2", resourceCount)
                .setProductionName(eventSummary.getProduction().getTitle())
                .setProductionId(eventSummary.getProduction().getProductionId())
                .setVenueName(eventSummary.getVenue().getName())
                .setVenueId(eventSummary.getVenue().getVenueId())
                .toMap());
    }

    @Override
    public void onComplete()
    {

    }

    @Override
    public void onDestroy()
    {
        // Removing every callback stops the self-rescheduling image loop from running after the
        // activity is gone.
        tutorialHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
