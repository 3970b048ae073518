/*
 * Tests two screens that checkout steps open, each against the CheckoutServer rule's API server
 * and started from its host activity. The Walmart verification screen must send its Continue
 * button to the web view with a Walmart sign-in URL. The address search is pointed at a local
 * places server for the length of its test; typing loads suggestions, and picking one finishes the
 * screen with the place as its result. The places URL is a static field, so the test restores it
 * in a finally block.
 */
package org.welnovan.androidclient.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.checkout.SearchAddressActivity;
import org.welnovan.androidclient.app.activities.checkout.WalmartVerificationActivity;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.request.places.PlaceSuggestionsRequest;

import placesserver.PlacesServer;

/** Screens that checkout steps open: the Walmart+ check before a partner showtime, the shipping address search. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutStepScreensTest {
    /**
     * As a rule, the server stops after each test, even one that fails.
     */
    @Rule
    public final CheckoutServer api = new CheckoutServer();

    @Test
    public void continueWithWalmartOpensTheWalmartSignIn() {
        WalmartVerificationActivity.start(api.host, 16);
        WalmartVerificationActivity activity = Robolectric.buildActivity(WalmartVerificationActivity.class, shadowOf(api.host).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.continueWithWalmartButton).performClick();

        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), signIn.getComponent().getClassName());
        // Only the prefix is checked, since the query string after it is built by the app.
        assertTrue(signIn.getStringExtra("url").startsWith("https://walmart.com/account/login?"));
    }

    @Test
    public void theAddressSearchAnswersTheChosenSuggestionWithItsPlace() {
        PlacesServer places = new PlacesServer().start();
        // placesUrl is static and read by every places request, so while this test runs all
        // suggestions come from the local server.
        PlaceSuggestionsRequest.placesUrl = places.getUrl();
        try {
            // As ShippingDetailsFragment opens it for a shipping address in the US.
            Intent intent = new Intent(api.host, SearchAddressActivity.class).putExtra("restrictCountry", "United States");
            SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();

            ((EditText) activity.findViewById(R.id.searchLocation)).setText("100 Main");
            ListView suggestions = activity.findViewById(R.id.placeSuggestionList);
            // Polls until more than one suggestion has come back, which shows the reply was read
            // into the adapter.
            CheckoutServer.await(() -> suggestions.getAdapter().getCount() > 1);
            // performItemClick at position 0 picks the first suggestion; the null view and id 0
            // are enough for the list's item click listener.
            suggestions.performItemClick(null, 0, 0);

            // The screen must look up the chosen place and then finish, so the test waits for
            // finishing before reading the result.
            CheckoutServer.await(activity::isFinishing);
            Place address = shadowOf(activity).getResultIntent().getParcelableExtra("selectedAddress");
            assertEquals("100 Main St", address.getName());
            assertEquals("62701", address.getPostalCode());
            // The place keeps the latitude as a string, so it is compared as text.
            assertEquals("39.799", address.getLatitude());
        } finally {
            // Restored whether the assertions pass or not, so later tests in the same process do
            // not reach the stopped local server.
            PlaceSuggestionsRequest.placesUrl = "https://maps.googleapis.com/maps/api/place/";
            places.stop();
        }
    }
}
