/*
 * Checks the two routes by which a resume link reaches UjetActivity. In the first, the activity is
 * launched with the link; in the second, the link is delivered as a new intent to a home that is
 * already open. Both end in assertCompanionFollows, which checks that home is finishing and that
 * the IVR activity and call service were started. It then creates that service and waits for it to
 * hold an IVR session for the link's call id.
 */
package co.lorbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.Supplier;

import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.UjetStartOptions;
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity;
import co.lorbemex.android.internal.UjetInternal;
import co.lorbemex.android.service.UjetInAppIvrCallService;

/** J2: a link with a call id and nonce hands its call to the in-app IVR companion, whether it opens the support home or reaches it open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class DeepLinkResumeTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    private Intent link(int callId) {
        // The phone-state permission is granted on the host before the home sees the link.
        shadowOf(sdk.host).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The call id and nonce travel in the query string; setClass makes the intent explicit for
        // UjetActivity.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example.com/resume?call_id=" + callId + "&nonce=n-41"))
                .setClass(sdk.host, UjetActivity.class);
    }

    /**
     * Drains the queue through next until an intent equal to one for the given class turns up.
     * filterEquals ignores extras but does compare action and data, so the started intent must
     * carry neither. A null from the queue ends the loop and fails with the class name.
     */
    private Intent started(Supplier<Intent> next, Class<?> type) {
        Intent intent = next.get();
        while (intent != null && !new Intent(sdk.host, type).filterEquals(intent)) {
            intent = next.get();
        }
        assertNotNull(type.getSimpleName() + " started", intent);
        return intent;
    }

    private void assertCompanionFollows(UjetActivity home, int callId) throws Exception {
        assertTrue(home.isFinishing());
        started(shadowOf(home)::getNextStartedActivity, UjetInAppIvrActivity.class);
        Intent service = started(shadowOf(home)::getNextStartedService, UjetInAppIvrCallService.class);
        // Building the service from the captured intent runs onCreate with the link's data;
        // waitUntil then blocks until ivrSession is set.
        UjetInAppIvrCallService companion = Robolectric.buildService(UjetInAppIvrCallService.class, service).create().get();
        sdk.waitUntil(() -> companion.ivrSession != null);
        assertEquals(callId, companion.callId);
        // Destroys the service here so it does not keep running after the test.
        companion.onDestroy();
    }

    @Test
    public void linkOpensTheHomeAndResumesItsCallInTheCompanion() throws Exception {
        int callId = sdk.backend.createCall(7, "in_app_ivr");
        UjetActivity home = Robolectric.buildActivity(UjetActivity.class, link(callId)).setup().get();

        // The link's call id is stored under call_id in the user data store, and the IVR
        // repository marks its args as started from a link.
        assertEquals(callId, ServiceProvider.provideUserDataStore(sdk.host).getPreferences().getInt("call_id", 0));
        assertTrue(ServiceProvider.provideInAppIvrCallRepository(sdk.host).getArgs().isStartedFromLink());
        assertCompanionFollows(home, callId);
    }

    @Test
    public void linkReachingTheOpenHomeResumesItsCallInTheCompanion() throws Exception {
        // A single menu gives the home something to load before the link arrives.
        sdk.backend.setMenus((JsonArray) JsonParser.parseString("[{\"id\":2,\"name\":\"Orders\"}]"));
        UjetInternal.start(new UjetStartOptions.Builder().setSkipSplash(true).build());
        // start() only records an activity intent on the host; the activity is built from that
        // intent.
        ActivityController<UjetActivity> controller =
                Robolectric.buildActivity(UjetActivity.class, shadowOf(sdk.host).getNextStartedActivity()).setup();
        // The call is created after the home is open, so only the new intent can carry its id.
        int callId = sdk.backend.createCall(7, "in_app_ivr");

        // Pausing, delivering the intent and resuming is the lifecycle an open activity goes
        // through when it is brought back by a link.
        controller.pause().newIntent(link(callId)).resume();
        assertCompanionFollows(controller.get(), callId);
    }
}
