package org.welnovan.androidclient.app.activities.gateway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.event.MyEventsActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.notifications.LandingPageActivity;
import org.welnovan.androidclient.app.activities.plan.CreatePollActivity;
import org.welnovan.androidclient.app.activities.referral.MyShareAndEarnActivity;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;

/** The hub opened from the home screen's menu button: its inbox and its shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Test
    public void signedOutTheInboxIsEmptyAndTheShortcutsOpenTheirScreens() {
        HubActivity hub = Robolectric.buildActivity(HubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HubActivity.class)).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.emptyContentMessage).getVisibility());

        for (int id : new int[]{R.id.helpCenterButton, R.id.ticketsAndInvitesButton, R.id.giftCardsButton, R.id.referralButton, R.id.rallylButton}) {
            hub.findViewById(id).performClick();
        }

        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(hub).getNextStartedActivity()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(HelpActivity.class.getName(), MyEventsActivity.class.getName(), LandingPageActivity.class.getName(),
                MyShareAndEarnActivity.class.getName(), CreatePollActivity.class.getName())), new HashSet<>(started));
    }
}
