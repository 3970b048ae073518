package org.welnovan.androidclient.app.activities.event;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.request.BaseRequest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiData;
import apiserver.ApiServer;
import apiserver.PaymentProcessor;
import apiserver.ShowtimeRecord;
import app.account.request.AccountAuthRequest;

/** The app's API server with a customer signed up through the app's own account request and session. */
public final class SignedInServer {
    public final ApiServer server = new ApiServer().start();
    public String token;

    public SignedInServer() {
        BaseRequest.urlFormat = server.getUrlFormat();
    }

    /** Signs up from a running screen, as the app does (its first screen sets up the contact store). */
    public SignedInServer signUp(String email) {
        Robolectric.buildActivity(Activity.class).setup();
        AccountAuthRequest.AuthResponse[] reply = new AccountAuthRequest.AuthResponse[1];
        AccountAuthRequest request = new AccountAuthRequest(null) {
            @Override
            public void onSuccess(AuthResponse response) {
                reply[0] = response;
            }
        };
        AccountAuthRequest.Credentials credentials = new AccountAuthRequest.Credentials(email, "password1");
        credentials.setFirstName("Ada");
        credentials.setLastName("Lane");
        request.createAccount(credentials);
        idleUntil(() -> reply[0] != null);
        ABTesting.setUserType(ABTesting.UserType.NewUser);
        CustomerSession.getInstance().applyAccount(reply[0]);
        token = reply[0].getAtomToken();
        return this;
    }

    /** A showtime of tomorrow, so that its event is upcoming. */
    public static ShowtimeRecord tomorrowsShowtime() {
        LocalDate tomorrow = LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1);
        for (ShowtimeRecord s : ApiData.INSTANCE.getShowtimes()) {
            if (s.getStart().toLocalDate().equals(tomorrow)) return s;
        }
        throw new AssertionError("no showtime tomorrow");
    }

    /** Buys adult tickets for the showtime with a paid card charge; the reply holds orderId and eventId. */
    public JSONObject buyTickets(ShowtimeRecord showtime, int tickets) throws Exception {
        return buy(showtime.getId(), showtime.getId() + ":adult", tickets);
    }

    public JSONObject buy(String productId, String offerId, int quantity) throws Exception {
        return buy(productId, offerId, quantity, null);
    }

    /** Buys with the card of the customer's wallet that the id names, or with no card when it is null. */
    public JSONObject buy(String productId, String offerId, int quantity, String paymentInstrumentId) throws Exception {
        PaymentProcessor.setApprovesCharges(true);
        String body = "{\"orderParameters\":{\"lineItems\":[{\"productId\":\"" + productId + "\",\"offerId\":\""
                + offerId + "\",\"quantity\":" + quantity + "}]"
                + (paymentInstrumentId == null ? "" : ",\"paymentInfo\":{\"paymentInstrumentId\":\"" + paymentInstrumentId + "\"}") + "}}";
        JSONObject order = call("POST", "customer/checkout", body);
        PaymentProcessor.setApprovesCharges(false);
        // The server settles an order a second after it is placed.
        Thread.sleep(1100);
        return order;
    }

    public JSONObject call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(String.format(server.getUrlFormat(), "v1") + "/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Atom-AuthToken", token);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        String text = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(text);
    }

    public void stop() {
        server.stop();
        BaseRequest.urlFormat = null;
        PaymentProcessor.setApprovesCharges(false);
    }

    /** Runs the main looper until the condition holds (requests answer on background threads), for up to 5 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The intent that a start method sent from a plain host activity. */
    public static Intent startedBy(java.util.function.Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }

    /** The text of every TextView under the view, a line each. */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all.toString();
    }
}
