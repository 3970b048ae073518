/*
 * Checks the search screen against a test API server. Typing a query lists the matching films. A
 * parsed reply with no venues entry still leaves the list with one header. The second test never
 * goes to the server: it feeds a reply straight into the request's parser and hands the result to
 * showResults.
 */
package org.welnovan.androidclient.app.activities.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.JsonReader;

import java.io.StringReader;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.ShownTexts;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.request.DiscoverySearchRequest;

/** Search from the home header: a query of three letters or more lists the server's matching films. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Test
    public void aQueryListsTheMatchingFilms() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // The main looper is advanced 1.1 s before typing, so whatever the screen scheduled on
        // start has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        search.searchBox.getSearchEditText().setText("Harvest");

        // The result of waitFor is ignored, and the assertion below fails with the shown texts if
        // the film never appears.
        SignedInServer.waitFor(() -> ShownTexts.of(search.getWindow().getDecorView()).contains("The Long Harvest"));
        List<String> texts = ShownTexts.of(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("The Long Harvest"));
    }

    @Test
    public void aReplyWithoutVenuesShowsTheEmptyMessage() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // A term search that matches no film and no theatre: the reply leaves out "venues".
        DiscoverySearchRequest request = new DiscoverySearchRequest(search, "Zzz", true) {
            // onSuccess does nothing, since the request is used here only for its parser.
            @Override
            public void onSuccess(SearchResult result) {
            }
        };
        search.showResults(request.parseResponse(new JsonReader(new StringReader("{\"productions\":[]}"))));

        // Exactly one header view is expected, even though the reply has no venues.
        assertEquals(1, search.searchListView.getHeaderViewsCount());
    }
}
