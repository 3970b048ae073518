/*
 * Opens the first reward program from the programs list and tests its edit screen against a server
 * with a newly signed-up customer. A saved card number and the use-balance choice must reach the
 * server, and a number the server refuses must show an error. openFirstProgram builds the list and
 * waits for its rows. It then clicks the first row and builds the edit screen from the intent that
 * click started.
 */
package org.welnovan.androidclient.app.activities.rewardprograms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.event.SignedInServer;

/** Adding a theatre loyalty card from the reward programs list. */
@RunWith(RobolectricTestRunner.class)
public class EditRewardProgramActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    private EditRewardProgramActivity openFirstProgram() {
        ManageRewardProgramsActivity list = Robolectric.buildActivity(ManageRewardProgramsActivity.class).setup().get();
        ViewGroup programs = list.findViewById(AppResources.id.rewardProgramsList);
        // Rows arrive with the server's answer; clicking before any row exists would fail on a
        // null child.
        SignedInServer.idleUntil(() -> programs.getChildCount() > 0);
        programs.getChildAt(0).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(EditRewardProgramActivity.class, started).setup().get();
    }

    @Test
    public void aSavedCardReachesTheServer() throws Exception {
        EditRewardProgramActivity activity = openFirstProgram();

        ((EditText) activity.findViewById(AppResources.id.inputField)).setText("556677");
        activity.findViewById(AppResources.id.submitButton).performClick();
        SignedInServer.idleUntil(activity::isFinishing);

        // RESULT_OK tells the list the card was saved; the number is then looked for anywhere in
        // the server's loyalty data.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.call("GET", "customer/loyalty", null).toString().contains("556677"));
    }

    @Test
    public void aCardNumberTheServerRefusesShowsTheError() {
        EditRewardProgramActivity activity = openFirstProgram();

        ((EditText) activity.findViewById(AppResources.id.inputField)).setText("55 66");
        activity.findViewById(AppResources.id.submitButton).performClick();
        TextView error = activity.findViewById(AppResources.id.errorMessage);
        SignedInServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(AppResources.string.rewardProgramsInvalidCard), error.getText().toString());
    }

    @Test
    public void theChoiceToUseTheRewardBalanceIsSaved() throws Exception {
        String vendor = server.call("GET", "customer/loyalty", null).getJSONArray("loyaltyDetails").getJSONObject(0).getString("vendorId");
        // Stores a card on the first program's vendor before the screen opens, so it opens on a
        // program that already has a card.
        server.call("PUT", "customer/loyalty/vendor/" + vendor, "{\"loyaltyCardNumber\":\"CARD77\"}");
        EditRewardProgramActivity activity = openFirstProgram();

        CheckBox useBalance = activity.findViewById(AppResources.id.useBalanceToggle);
        // Flipping whatever state the box opened in makes a saved change visible, whichever
        // default the server gave.
        useBalance.setChecked(!useBalance.isChecked());
        activity.findViewById(AppResources.id.submitButton).performClick();
        SignedInServer.idleUntil(activity::isFinishing);

        // Compares the box with the first program's useRewardBalance flag as the server now holds
        // it.
        assertEquals(useBalance.isChecked(), server.call("GET", "customer/loyalty", null).getJSONArray("loyaltyDetails").getJSONObject(0)
                .getJSONObject("balanceInfo").getJSONObject("rewardSpendInfo").getBoolean("useRewardBalance"));
    }
}
