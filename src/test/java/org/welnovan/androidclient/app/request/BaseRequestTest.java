/*
 * Points BaseRequest's static urlFormat at a MockWebServer that answers 503 with a JSON error
 * whose description is null. It then posts through an anonymous BaseRequest and captures the
 * RequestError passed to handleError, to check how that failure is reported.
 */
package org.welnovan.androidclient.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.JsonReader;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.activities.event.SignedInServer;

/** How a request ends when the server's answer is not what the app expects. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Test
    public void aServerErrorWithANullFieldEndsAsTheRequestsError() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The error's fields come as JSON nulls where the server has nothing to say.
            server.enqueue(new MockResponse().setResponseCode(503).setBody("{\"code\":\"UNAVAILABLE\",\"description\":null}"));
            server.start();
            // urlFormat is static and shared by every request, and the path given to post fills
            // its %s.
            BaseRequest.urlFormat = "http://" + server.getHostName() + ":" + server.getPort() + "/api/%s";
            // The AtomicReference carries the error from the request's callback to the waiting
            // test.
            AtomicReference<BaseRequest.RequestError> error = new AtomicReference<>();
            BaseRequest<Void> request = new BaseRequest<Void>() {
                @Override
                public Void parseResponse(JsonReader reader) {
                    return null;
                }

                @Override
                public void onSuccess(Void result) {
                }

                @Override
                public boolean handleError(BaseRequest.RequestError e) {
                    error.set(e);
                    return true;
                }
            };
            request.post("customer/feedback", "{}");

            // If the error never arrives, waitFor's false result fails with this message rather
            // than the next line dereferencing a null error.
            assertTrue("the request never ended", SignedInServer.waitFor(() -> error.get() != null));
            // The expected code is SERVER_ERROR, not the UNAVAILABLE sent in the body.
            assertEquals("SERVER_ERROR", error.get().getCode());
        } finally {
            // Resetting the static in finally keeps this server's address from leaking into later
            // tests, even when an assertion fails.
            BaseRequest.urlFormat = null;
        }
    }
}
