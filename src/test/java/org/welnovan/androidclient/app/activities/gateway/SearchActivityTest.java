package org.welnovan.androidclient.app.activities.gateway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Search from the home header: a query of three letters or more lists the server's matching films. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void aQueryListsTheMatchingFilms() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        search.searchBox.getSearchEditText().setText("Harvest");

        List<String> texts = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 20000;
        while (!texts.contains("The Long Harvest") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            texts.clear();
            ShownTexts.collect(search.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("The Long Harvest"));
    }
}
