/*
 * Opens a landing page by its id, "p1", against a signed-in test server and checks that text from
 * the server's widgets reaches the screen.
 */
package org.welnovan.androidclient.app.activities.notifications;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.ShownTexts;
import org.welnovan.androidclient.app.activities.event.SignedInServer;

/** A landing page that a push or the hub opens: the server's widgets, shown in order. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {

    @Rule
    public final SignedInServer server = new SignedInServer();

    @Test
    public void aFilmsPageShowsItsWidgets() throws Exception {
        LandingPageActivity page = Robolectric.buildActivity(LandingPageActivity.class,
                LandingPageActivity.createIntent(RuntimeEnvironment.getApplication(), "p1")).setup().get();

        // The widgets arrive asynchronously, so the test waits until some shown text begins with
        // the synopsis; startsWith allows more text after it, and the assertion below lists every
        // shown text if it fails.
        SignedInServer.waitFor(() -> ShownTexts.of(page.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("A farm family weathers a hard year.")));
        List<String> texts = ShownTexts.of(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("A farm family weathers a hard year.")));
    }
}
