/*
 * Tests the two message dialog activities by launching them the way the app does and reading what
 * they hand back. Robolectric only records the intent a host starts, so each test builds the
 * dialog from that intent, acts on its views and then checks the result intent. The bottom sheet
 * must return RESULT_OK with the caller's bundle, and the plain dialog must return its checkbox
 * state.
 */
package org.welnovan.androidclient.app.activities.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;

/** The app's message dialogs: the answer and the caller's data go back to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Any set-up activity can serve as the caller, and HelpActivity is used here only as a host
     * for launching.
     */
    private static Activity host() {
        return Robolectric.buildActivity(HelpActivity.class).setup().get();
    }

    @Test
    public void theBottomDialogsPrimaryActionAnswersOkWithTheCallersData() {
        Activity host = host();
        Bundle data = new Bundle();
        data.putString("orderId", "o1");
        // Request code 7 and the bundle go into the launch, and the bundle is expected back
        // unchanged in the result under "dataBundle".
        BottomDialogActivity.Launcher.launchWithActions(host, "Cancel order?", "It can't be undone", "Yes", "No", data, 7);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();

        BottomDialogActivity dialog = Robolectric.buildActivity(BottomDialogActivity.class, asked.intent).setup().get();
        // Idling the main looper lets the sheet fragment be added before it is looked up by its
        // tag; without this, findFragmentByTag can return null.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = dialog.getSupportFragmentManager().findFragmentByTag("dialog_bottom_sheet");
        assertEquals("It can't be undone", ((TextView) sheet.getView().findViewById(R.id.description)).getText().toString());
        sheet.getView().findViewById(R.id.primaryActionButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("o1", shadowOf(dialog).getResultIntent().getBundleExtra("dataBundle").getString("orderId"));
    }

    @Test
    public void theDialogsCheckboxAnswerGoesBack() {
        Activity host = host();
        Intent intent = new Intent(host, DialogActivity.class)
                .putExtra("message", "Remember this card?")
                .putExtra("checkboxOptionText", "Don't ask again");
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        assertEquals("Remember this card?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        ((CheckBox) dialog.findViewById(R.id.checkboxOption)).setChecked(true);
        dialog.findViewById(R.id.closeButton).performClick();

        assertTrue(dialog.isFinishing());
        // The false default means a missing extra fails the check, just as an unchecked box would.
        assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("checkboxOptionChecked", false));
    }
}
