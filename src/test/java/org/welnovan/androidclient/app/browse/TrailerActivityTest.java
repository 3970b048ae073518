/*
 * Exercises the trailer screen under Robolectric against the browse tests' API server. film()
 * takes the first production from the server's search for "orbit", open() builds and resumes the
 * trailer activity with the intent that the activity's companion makes, and share() clicks the
 * Share action and returns the intent it started. The first test checks the header's legibility
 * and layout before reading the chooser's text. The second passes a video URL that is not the
 * film's own, and then the Share action starts the error dialog instead.
 */
package org.welnovan.androidclient.app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.JsonReader;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.TrailerActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.models.catalog.Production;

/** The full-screen trailer shares a link to the film's trailer; a video that is not the film's own can't be shared. */
@RunWith(RobolectricTestRunner.class)
public class TrailerActivityTest extends BrowseTestBase {

    /**
     * Reading the reply as a stream needs this order: beginObject enters the outer object and
     * nextName skips its first key, so readProductionList starts at the list that key holds;
     * get(0) throws if the search finds no film.
     */
    private Production film() throws Exception {
        JsonReader reader = new JsonReader(new InputStreamReader(
                new URL(String.format(server.getUrlFormat(), "v2/discovery/search?q=orbit")).openStream()));
        reader.beginObject();
        reader.nextName();
        List<Production> films = Production.readProductionList(reader);
        return films.get(0);
    }

    /**
     * setup() runs create, start, post-create, resume and the first layout, so the header, its
     * menu and the player controls exist when it returns.
     */
    private Activity open(Production film, String videoUrl) {
        return Robolectric.buildActivity(TrailerActivity.class,
                TrailerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), videoUrl, film)).setup().get();
    }

    private Intent share(Activity activity) {
        // getNextStartedActivity consumes the recorded intent and returns null when the click
        // started nothing, so a missing share fails at the caller's next call rather than here.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sharesALinkThatPlaysTheTrailer() throws Exception {
        Production film = film();
        Activity activity = open(film, film.getPlayableVideoUrl());
        // The header reads on the black video, its Share action shows, and the mute button lies below it.
        TextView title = find(activity.getWindow().getDecorView(), "Orbit Runners");
        // calculateLuminance ranges from 0 (black) to 1 (white); above 0.5 means a light text
        // colour, which is what reads on the black video.
        assertTrue(ColorUtils.calculateLuminance(title.getCurrentTextColor()) > 0.5);
        assertNotNull(((Toolbar) activity.findViewById(R.id.header)).getMenu().findItem(R.id.action_share).getIcon());
        // getLocationInWindow fills x then y, so mute[1] is the button's top edge in window
        // coordinates, compared with the header's bottom edge.
        int[] mute = new int[2];
        activity.findViewById(R.id.exo_volumn_on).getLocationInWindow(mute);
        assertTrue(mute[1] >= activity.findViewById(R.id.header).getBottom());
        Intent chooser = share(activity);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the message shows the whole share text on failure; startsWith lets
        // the app add text after the link.
        assertTrue(text, text.startsWith("Watch the trailer for Orbit Runners: " + film.getShareLink() + "/media?playVideo=p2-trailer"));
    }

    @Test
    public void aVideoThatIsNotTheFilmsOwnShowsAnError() throws Exception {
        // Port 1 on the loopback address gives a URL that can never be the film's playable video,
        // whatever the server serves.
        Intent started = share(open(film(), "http://127.0.0.1:1/other.mp4"));

        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
    }
}
