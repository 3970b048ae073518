/*
 * Creates a finished voice call on the backend and stores its JSON under RateRepository.KEY_CALL
 * in the rate preferences, so the rating screen has that call to rate. The support home is opened
 * first and then launches the rating screen. Five stars are given, the test waits for the success
 * dialog, and it checks that the backend holds the stars. Confirming the thanks must finish the
 * rating screen and start the home activity again.
 */
package co.lorbemex.android.app.csat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.R;
import co.lorbemex.android.RateRepository;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.activity.UjetActivity;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.internal.UjetInternal;

/** J9: after a call the rating screen opens from the support home, sends the end user's stars, and the home comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class UjetCsatActivityTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    @Test
    public void ratingAfterACallIsSentAndTheHomeComesBack() throws Exception {
        int callId = sdk.backend.createCall(7, "voice");
        sdk.backend.setCallStatus(callId, "finished");
        LocalRepository.getInstance(sdk.host, AppConfig.instance).getRateRepository().getPreferences().edit()
                .putString(RateRepository.KEY_CALL, sdk.backend.call(callId).toString()).commit();
        UjetInternal.startUjetActivity();
        UjetActivity home = sdk.startedActivity(UjetActivity.class);

        // The home is the launcher's context, so the rating screen sits on top of an open home.
        UjetCsatActivity.Launcher.start(home);
        UjetCsatActivity csat = sdk.startedActivity(UjetCsatActivity.class);
        DialogFragment rating = (DialogFragment) csat.getSupportFragmentManager().findFragmentByTag("CsatRatingDialogFragment");
        ((RatingBar) rating.requireDialog().findViewById(R.id.ujet_session_rate_bar)).setRating(5);
        rating.requireDialog().findViewById(R.id.ujet_rate_button).performClick();
        // The test waits for the success dialog before reading the backend, since the stars are
        // sent asynchronously.
        sdk.waitUntil(() -> csat.getSupportFragmentManager().findFragmentByTag("CsatSuccessDialogFragment") != null);
        assertEquals(5, sdk.backend.call(callId).getAsJsonObject("rating").get("rating").getAsInt());

        DialogFragment thanks = (DialogFragment) csat.getSupportFragmentManager().findFragmentByTag("CsatSuccessDialogFragment");
        thanks.requireDialog().findViewById(R.id.confirm).performClick();
        assertTrue(csat.isFinishing());
        // getNextStartedActivity returns the next intent the rating activity started, and it must
        // target the home class.
        Intent back = shadowOf(csat).getNextStartedActivity();
        assertEquals(UjetActivity.class.getName(), back.getComponent().getClassName());
    }
}
