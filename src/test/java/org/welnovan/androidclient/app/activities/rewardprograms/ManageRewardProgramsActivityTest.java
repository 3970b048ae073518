package org.welnovan.androidclient.app.activities.rewardprograms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.event.SignedInServer;

/** Reward programs: the theatre chains' programs with the customer's card, and their edit screen. */
@RunWith(RobolectricTestRunner.class)
public class ManageRewardProgramsActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    @Test
    public void theProgramsAreListedAndOneOpensItsEditScreen() throws Exception {
        String chain = SignedInServer.tomorrowsShowtime().getVenue().getCircuit();
        server.call("PUT", "customer/loyalty/vendor/" + chain, "{\"loyaltyCardNumber\":\"CARD77\"}");

        ManageRewardProgramsActivity activity = Robolectric.buildActivity(ManageRewardProgramsActivity.class,
                SignedInServer.startedBy(ManageRewardProgramsActivity::start)).setup().get();
        ViewGroup list = activity.findViewById(AppResources.id.rewardProgramsList);
        SignedInServer.idleUntil(() -> list.getChildCount() > 0);

        assertTrue(SignedInServer.texts(list), SignedInServer.texts(list).contains("#CARD77"));
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditRewardProgramActivity.class.getName(), started.getComponent().getClassName());
    }
}
