/*
 * Tests the reward programs list against a server with a newly signed-up customer. A chain's
 * program shows the customer's card and opens the edit screen. A distributor program is linked by
 * sending the customer to the partner's page and taking its return link back into the edit screen
 * that is still open. The server's loyalty data is read afterwards to confirm the link.
 */
package org.welnovan.androidclient.app.activities.rewardprograms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // Gives the customer a card on the chain that runs tomorrow's showtime, so the list has a
        // number to show.
        server.call("PUT", "customer/loyalty/vendor/" + chain, "{\"loyaltyCardNumber\":\"CARD77\"}");

        // The intent is built by the activity's own start method, so its extras match what callers
        // pass.
        ManageRewardProgramsActivity activity = Robolectric.buildActivity(ManageRewardProgramsActivity.class,
                SignedInServer.startedBy(ManageRewardProgramsActivity::start)).setup().get();
        ViewGroup list = activity.findViewById(AppResources.id.rewardProgramsList);
        SignedInServer.idleUntil(() -> list.getChildCount() > 0);

        // The card number is shown with a leading #; the message lists every row's text if the
        // check fails.
        assertTrue(SignedInServer.texts(list), SignedInServer.texts(list).contains("#CARD77"));
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditRewardProgramActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aDistributorProgramIsLinkedThroughThePartnersReturnLink() throws Exception {
        ManageRewardProgramsActivity activity = Robolectric.buildActivity(ManageRewardProgramsActivity.class).setup().get();
        ViewGroup list = activity.findViewById(AppResources.id.rewardProgramsList);
        // Waits for the distributor row by its name, then clicks each row that holds that name.
        SignedInServer.idleUntil(() -> SignedInServer.texts(list).contains("STUDIO CLUB"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SignedInServer.texts(list.getChildAt(i)).contains("STUDIO CLUB")) list.getChildAt(i).performClick();
        }
        ActivityController<EditDistributorRewardProgramActivity> edit = Robolectric.buildActivity(EditDistributorRewardProgramActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        edit.get().findViewById(AppResources.id.submitButton).performClick();
        // Submitting leaves the app with an ACTION_VIEW intent for the partner's page.
        assertEquals(Intent.ACTION_VIEW, shadowOf(edit.get()).getNextStartedActivity().getAction());

        // The partner's page returns through its link, which the manifest hands to the open edit screen.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("exampledmr://app.example/DMRAccountLink?identificationToken=dmr-77"));
        // Resolving through the package manager shows that the manifest routes this link to the
        // edit screen.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
        assertEquals(EditDistributorRewardProgramActivity.class.getName(), handler.activityInfo.name);
        // newIntent hands the link to the edit screen already open, as a return from the partner
        // would; the screen finishes once the account is linked.
        edit.newIntent(back);
        SignedInServer.idleUntil(edit.get()::isFinishing);

        // The first distributor entry must now read as linked on the server.
        assertTrue(server.call("GET", "customer/loyalty", null).getJSONArray("distributorLoyaltyDetails").getJSONObject(0).getBoolean("accountLinked"));
    }
}
