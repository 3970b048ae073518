package org.welnovan.androidclient.app.activities.notifications;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.ShownTexts;
import org.welnovan.androidclient.app.request.BaseRequest;

import apiserver.ApiServer;

/** A landing page that a push or the hub opens: the server's widgets, shown in order. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {

    private ApiServer server;

    @Before
    public void startServer() {
        server = new ApiServer().start();
        BaseRequest.urlFormat = server.getUrlFormat();
    }

    @After
    public void stopServer() {
        server.stop();
        BaseRequest.urlFormat = null;
    }

    @Test
    public void aFilmsPageShowsItsWidgets() throws Exception {
        LandingPageActivity page = Robolectric.buildActivity(LandingPageActivity.class,
                LandingPageActivity.createIntent(RuntimeEnvironment.getApplication(), "p1")).setup().get();

        List<String> texts = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 20000;
        while (!texts.stream().anyMatch(t -> t.startsWith("A farm family weathers a hard year.")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            texts.clear();
            ShownTexts.collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("A farm family weathers a hard year.")));
    }
}
