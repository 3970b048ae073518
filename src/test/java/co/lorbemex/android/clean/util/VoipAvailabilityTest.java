/*
 * Checks VoipAvailability in two ways. First it loads the bundled network-test page into a
 * WebView, asks the local backend for an ICE token and expects the token to be injected into the
 * page as a JavaScript assignment. Then it calls the page's JavaScript interface callbacks
 * directly to see how results change canRunTest. The ApiManager and VoipAvailability share one
 * single-thread executor, and teardown shuts it down.
 */
package co.lorbemex.android.clean.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import co.lorbemex.android.ApiManager;
import supportbackend.SupportBackend;

/** The support home's VoIP network test loads its page and hands it TURN credentials from the backend. */
@RunWith(RobolectricTestRunner.class)
public class VoipAvailabilityTest {
    private SupportBackend backend;
    private ExecutorService executor;

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend().start();
        // A new executor for each test, shared below by ApiManager and VoipAvailability.
        executor = Executors.newSingleThreadExecutor();
    }

    @After
    public void stopBackend() {
        // shutdownNow interrupts any request still running before the backend goes away.
        executor.shutdownNow();
        backend.stop();
    }

    @Test
    public void networkTestGetsTurnCredentialsFromTheBackend() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The ApiManager sends its requests to the test backend on the same executor
        // VoipAvailability uses.
        VoipAvailability availability = new VoipAvailability(activity, new ApiManager(backend.baseUrl(), executor, () -> null), executor);
        availability.loadWebView(() -> { });
        assertNotNull(availability.getWebView());
        assertEquals("file:///android_asset/twilio/twilio-network-test.html", shadowOf(availability.getWebView()).getLastLoadedUrl());

        availability.requestIceToken(() -> { });
        String script = null;
        // Polls for up to 200 rounds of 10 ms, about 2 seconds, idling the main looper so that the
        // script evaluation posted there runs.
        for (int i = 0; i < 200 && script == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(availability.getWebView()).getLastEvaluatedJavascript();
        }
        assertNotNull(script);
        // The whole script must be one assignment of window.publicTurn from a JSON string in
        // single quotes; group 1 captures that JSON.
        Matcher matcher = Pattern.compile("^window.publicTurn=JSON.parse\\('(.*)'\\);$").matcher(script);
        assertTrue(script, matcher.matches());
        JsonObject turn = JsonParser.parseString(matcher.group(1)).getAsJsonObject()
                .getAsJsonArray("ice_servers").get(0).getAsJsonObject();
        // The backend derives the password from the username, so a correct credential shows the
        // token came from this backend.
        assertEquals(backend.turnPassword(turn.get("username").getAsString()), turn.get("credential").getAsString());
    }

    @Test
    public void slowNetworkResultsStopTheTest() {
        // The checks below need no activity, ApiManager or executor.
        VoipAvailability availability = new VoipAvailability(null, null, null);
        assertTrue(availability.canRunTest(0.3));
        // getJsInterface returns Object; the cast lets the test call the callbacks the page would
        // call, all with string arguments.
        Object page = availability.getJsInterface();
        ((VoipAvailability.TwilioNetworkTestJsInterface) page).onBandwidthTested("relay", "2.5", "");
        // After a bandwidth result of 2.5 with an empty error, canRunTest(0.3) turns false, and
        // the later bandwidth and UDP results below leave it false.
        assertFalse(availability.canRunTest(0.3));
        ((VoipAvailability.TwilioNetworkTestJsInterface) page).onBandwidthTested("relay", "3.5", "undefined");
        ((VoipAvailability.TwilioNetworkTestJsInterface) page).onUdpConnectivityTested("relay", "11000", "");
        assertFalse(availability.canRunTest(0.3));
        ((VoipAvailability.TwilioNetworkTestJsInterface) page).onUdpConnectivityTested("relay", "900", "timed out");
        assertFalse(availability.canRunTest(0.3));
        // reset forgets the recorded results, so the 0.3 check passes again.
        availability.reset();
        assertTrue(availability.canRunTest(0.3));
        // Even with no results, 1.0 gives false, so the outcome depends on the argument and not
        // only on the results.
        assertFalse(availability.canRunTest(1.0));
    }
}
