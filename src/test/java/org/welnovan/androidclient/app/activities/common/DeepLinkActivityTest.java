/*
 * Routes deep links through DeepLinkActivity and checks which screen each link opens next, with
 * its extras. The route helper builds the router from a link, checks that the router finishes
 * itself, and returns the one intent it started. The tests cover a film link, sign-up while signed
 * out and while signed in, and an unknown action. The signed-in case starts its own SignedInServer
 * and stops it in a finally block.
 */
package org.welnovan.androidclient.app.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.activities.customer.CustomerRegisterActivity;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.activities.production.ProductionDetailsActivity;

/** The deep-link router that push and hub links go through: each link opens the screens of its action. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    /**
     * Robolectric's application, used as the context for building each deep-link intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the intent the router started, or null if it started none. A null makes the caller's
     * getComponent() throw, so a router that opens nothing fails the test that way.
     */
    private Intent route(String link) {
        // setup() drives the activity through create, start and resume, so the routing runs before
        // get() returns.
        DeepLinkActivity router = Robolectric.buildActivity(DeepLinkActivity.class,
                DeepLinkActivity.buildDeepLinkIntent(context, Uri.parse(link), false)).setup().get();
        // The router must close once it has handed the link on; a router left open fails here
        // before any screen is checked.
        assertTrue(router.isFinishing());
        // getNextStartedActivity consumes the record, so each test reads exactly one started
        // intent.
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void aFilmLinkOpensTheFilmFromTheLink() {
        // Query parameters become extras on the film screen: playTrailer=true arrives as the
        // boolean extra checked below.
        Intent next = route("/ViewProductionDetails?productionId=p1&playTrailer=true");

        assertEquals(ProductionDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The default false in getBooleanExtra means a missing extra fails the check, not just a
        // false one.
        assertTrue(next.getBooleanExtra("presentedFromDeepLink", false));
        assertTrue(next.getBooleanExtra("playTrailer", false));
    }

    @Test
    public void signUpWhileSignedOutOpensRegistrationThatReturnsHome() {
        // No server is started, so the customer is signed out here.
        Intent next = route("/SignUp");

        assertEquals(CustomerRegisterActivity.class.getName(), next.getComponent().getClassName());
        // With no onSuccess in the link, registration is told to go to the gateway action when it
        // succeeds.
        assertEquals("/ViewGateway", next.getStringExtra("onSuccess"));
    }

    @Test
    public void signUpWhileSignedInWithALinkThatDoesNotDecodeStillOpensTheRouter() {
        // The server is started inside the test and not as a rule, so only this case runs signed
        // in.
        SignedInServer server = new SignedInServer().signUp("deep.link@example.com");
        try {
            // Once read from the link, onSuccess holds a bare percent sign.
            Intent next = route("/SignUp?onSuccess=/ViewLandingPage?landingPageId=50%25off");

            // Even though the onSuccess value cannot be decoded, a started intent is still
            // expected: the router starts itself again.
            assertEquals(DeepLinkActivity.class.getName(), next.getComponent().getClassName());
            // The restarted router carries no link data.
            assertNull(next.getData());
        } finally {
            // This runs even when an assertion above fails, so the server is stopped before the
            // next test.
            server.stop();
        }
    }

    @Test
    public void aLinkNoScreenAnswersOpensHome() {
        // An action that no screen answers falls back to the home screen.
        Intent next = route("/NoSuchAction");

        // Only the target class is checked, not any extras.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
