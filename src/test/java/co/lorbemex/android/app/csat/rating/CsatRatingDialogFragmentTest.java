/*
 * Before each test a backend is started, AppConfig is loaded with its URL, and a finished voice
 * call is created whose JSON is stored as the call to rate. CsatRatingDialogFragment is shown
 * inside a small Host activity that records its two listener callbacks. Controls are found by a
 * search that only descends through visible views, so no test can drive a hidden control. The
 * tests cover four outcomes: a rating sent and thanked, a refused rating that leads to a retry
 * dialog and keeps the stored call, over-long feedback that blocks sending, and feedback cut back
 * under the limit that can be sent again.
 */
package co.lorbemex.android.app.csat.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.CsatSuccessDialogFragment;
import co.lorbemex.android.OnCsatRatingListener;
import co.lorbemex.android.R;
import co.lorbemex.android.RateRepository;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/** After a call the end user rates it: stars, feedback, sent to the backend, then thanked. */
@RunWith(RobolectricTestRunner.class)
public class CsatRatingDialogFragmentTest {
    /**
     * The two flags record which OnCsatRatingListener callback the dialogs made, since the tests
     * check that submitted is set only after the thanks are confirmed.
     */
    public static class Host extends FragmentActivity implements OnCsatRatingListener {
        boolean submitted;
        boolean dismissed;

        @Override
        public void onCsatSubmitted() {
            submitted = true;
        }

        @Override
        public void onCsatDismissed() {
            dismissed = true;
        }
    }

    private SupportBackend backend;
    /**
     * Kept so the tests can check whether a send cleared the stored call (getCall null) or left it
     * in place.
     */
    private RateRepository rates;
    private int callId;

    @Before
    public void rememberAFinishedCall() throws Exception {
        backend = new SupportBackend().start();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
        callId = backend.createCall(7, "voice");
        backend.setCallStatus(callId, "finished");
        rates = LocalRepository.getInstance(app, AppConfig.instance).getRateRepository();
        // apply updates the in-memory preferences at once, so the stored call is readable as soon
        // as the dialog opens.
        rates.getPreferences().edit().putString(RateRepository.KEY_CALL, backend.call(callId).toString()).apply();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Tries up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round, and
     * then asserts so a timeout fails here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private CsatRatingDialogFragment show(Host host) {
        CsatRatingDialogFragment rating = new CsatRatingDialogFragment();
        rating.show(host.getSupportFragmentManager(), "CsatRatingDialogFragment");
        // show only schedules the transaction; committing it now gives requireDialog a dialog to
        // return, and the idle runs work posted while the view is built.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return rating;
    }

    private static View visible(CsatRatingDialogFragment rating, int id) {
        return visible(rating.requireDialog().getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search that returns the first view with the given id whose own visibility and
     * every ancestor's are VISIBLE. A GONE or INVISIBLE view hides its whole subtree, and null is
     * returned when no such view exists.
     */
    private static View visible(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void ratingIsSentAndThanked() throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        CsatRatingDialogFragment rating = show(host);

        ((RatingBar) visible(rating, R.id.ujet_session_rate_bar)).setRating(4);
        ((EditText) visible(rating, R.id.ujet_session_feedback)).setText("Quick and kind");
        visible(rating, R.id.ujet_rate_button).performClick();

        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("CsatSuccessDialogFragment") != null);
        JsonObject sent = backend.call(callId).getAsJsonObject("rating");
        assertEquals(4, sent.get("rating").getAsInt());
        assertEquals("Quick and kind", sent.get("feedback").getAsString());
        // A successful send clears the stored call, but submitted stays false until the thanks
        // dialog is confirmed.
        assertNull(rates.getCall());
        assertFalse(host.submitted);
        CsatSuccessDialogFragment thanks = (CsatSuccessDialogFragment)
                host.getSupportFragmentManager().findFragmentByTag("CsatSuccessDialogFragment");
        // Confirming the thanks must report submitted and must not report dismissed.
        thanks.requireDialog().findViewById(R.id.confirm).performClick();
        assertTrue(host.submitted);
        assertFalse(host.dismissed);
    }

    @Test
    public void refusedRatingOffersARetry() throws Exception {
        // Replaces the stored call with one whose id the backend never created, so the send is
        // expected to be refused.
        rates.getPreferences().edit().putString(RateRepository.KEY_CALL, "{\"id\":999999,\"status\":\"finished\"}").apply();
        Host host = Robolectric.setupActivity(Host.class);
        CsatRatingDialogFragment rating = show(host);
        ((RatingBar) visible(rating, R.id.ujet_session_rate_bar)).setRating(5);
        visible(rating, R.id.ujet_rate_button).performClick();

        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("CsatRetryDialogFragment") != null);
        assertNotNull(rates.getCall());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("CsatSuccessDialogFragment"));
    }

    @Test
    public void tooLongFeedbackIsNotSent() throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        CsatRatingDialogFragment rating = show(host);
        ((RatingBar) visible(rating, R.id.ujet_session_rate_bar)).setRating(2);
        StringBuilder text = new StringBuilder();
        // Builds 260 characters, which the test expects to be over the feedback limit; the exact
        // limit is not checked here.
        for (int i = 0; i < 260; i++) text.append('x');
        ((EditText) visible(rating, R.id.ujet_session_feedback)).setText(text);
        visible(rating, R.id.ujet_rate_button).performClick();
        // No event signals a send that never happens, so the test sleeps and idles to give any
        // send time to arrive before asserting that none did.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // No rating reached the backend, and the call is still stored for a later attempt.
        assertNull(backend.call(callId).get("rating"));
        assertNotNull(rates.getCall());
    }

    @Test
    public void feedbackCutBackFromOverTheLimitCanBeSent() throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        CsatRatingDialogFragment rating = show(host);
        ((RatingBar) visible(rating, R.id.ujet_session_rate_bar)).setRating(3);
        EditText feedback = (EditText) visible(rating, R.id.ujet_session_feedback);
        // The text goes over the limit and then back down to 4 characters. The send button must be
        // clickable again afterwards, so the over-limit state must not persist.
        feedback.setText("x".repeat(260));
        feedback.setText("Fine");

        View send = visible(rating, R.id.ujet_rate_button);
        assertTrue(send.isClickable());
        send.performClick();
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("CsatSuccessDialogFragment") != null);
        // Only the shortened text must reach the backend as the feedback.
        assertEquals("Fine", backend.call(callId).getAsJsonObject("rating").get("feedback").getAsString());
    }
}
