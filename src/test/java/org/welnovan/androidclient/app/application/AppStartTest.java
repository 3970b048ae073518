package org.welnovan.androidclient.app.application;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

import apiserver.ApiServer;

/** The app starts as the host starts it: the Application from the manifest, then the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
    public void launcherScreenStarts() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getWindow().getDecorView());
    }
}
