package org.welnovan.androidclient.app.activities.event;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.preferences.CustomerLoadTask;
import org.welnovan.androidclient.app.models.customer.CustomerResponse;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.places.Place;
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

/** The app's API server for a test, the app pointed at it; sign-up through the app's own account request and session, and waits on the main looper for the answers. */
public final class SignedInServer extends ExternalResource {
    public final ApiServer server = new ApiServer().start();
    public String token;

    public SignedInServer() {
        BaseRequest.urlFormat = server.getUrlFormat();
    }

    /** Signs up from a running screen, as the app does (its first screen sets up the contact store). */
    public SignedInServer signUp(String email) {
        Robolectric.buildActivity(Activity.class).setup();
        AccountAuthRequest.Credentials credentials = new AccountAuthRequest.Credentials(email, "password1");
        credentials.setFirstName("Ada");
        credentials.setLastName("Lane");
        token = authenticate(credentials, true).getAtomToken();
        return this;
    }

    /** Creates the account (or signs it in) with the app's account request and applies it to the session, as the app's screens do. */
    public static AccountAuthRequest.AuthResponse authenticate(AccountAuthRequest.Credentials credentials, boolean create) {
        AccountAuthRequest.AuthResponse[] reply = new AccountAuthRequest.AuthResponse[1];
        AccountAuthRequest request = new AccountAuthRequest(null) {
            @Override
            public void onSuccess(AuthResponse response) {
                reply[0] = response;
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                throw new AssertionError("account request refused: " + error.getCode() + " " + error.getDescription());
            }

            @Override
            public void onNoNetwork(String url) {
                throw new AssertionError("no network: " + url);
            }
        };
        if (create) {
            request.createAccount(credentials);
        } else {
            request.authenticate(credentials);
        }
        idleUntil(() -> reply[0] != null);
        ABTesting.setUserType(create ? ABTesting.UserType.NewUser : ABTesting.UserType.ExistingUser);
        CustomerSession.getInstance().applyAccount(reply[0]);
        return reply[0];
    }

    /** Springfield, IL, as the location picker gives it: the server's theatres and local events are there. */
    public static Place springfield() {
        Place place = new Place();
        place.setPlaceId("springfield");
        place.setName("Springfield");
        place.setCity("Springfield");
        place.setState("IL");
        place.setLatitude("39.7817");
        place.setLongitude("-89.6501");
        return place;
    }

    /** A showtime of tomorrow, so that its event is upcoming. */
    public static ShowtimeRecord tomorrowsShowtime() {
        LocalDate tomorrow = LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1);
        for (ShowtimeRecord s : ApiData.INSTANCE.getShowtimes()) {
            if (s.getStart().toLocalDate().equals(tomorrow)) return s;
        }
        throw new AssertionError("no showtime tomorrow");
    }

    /** The next showtime that starts within half an hour (the server has one every 20 minutes), so that its food can be prepared. */
    public static ShowtimeRecord startingSoonShowtime() {
        java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC);
        for (ShowtimeRecord s : ApiData.INSTANCE.getShowtimes()) {
            if (s.getStart().isAfter(now.plusMinutes(1)) && s.getStart().isBefore(now.plusMinutes(29))) return s;
        }
        throw new AssertionError("no showtime starts within half an hour");
    }

    /** Buys adult tickets for the showtime with a paid card charge; the reply holds orderId and eventId. */
    public JSONObject buyTickets(ShowtimeRecord showtime, int tickets) throws Exception {
        return buy(showtime.getId(), showtime.getId() + ":adult", tickets);
    }

    /** Buys adult tickets in the seats, held first by a lease as the seat map does; the reply as buyTickets. */
    public JSONObject buySeats(ShowtimeRecord showtime, String... seats) throws Exception {
        String items = "[{\"productId\":\"" + showtime.getId() + "\",\"offerId\":\"" + showtime.getId() + ":adult\",\"quantity\":" + seats.length
                + ",\"seatIds\":[\"" + String.join("\",\"", seats) + "\"]}]";
        call("POST", "inventory/lease", "{\"clientRequestId\":\"seats\",\"leaseItems\":" + items + "}");
        return checkout("\"clientRequestId\":\"seats\",\"lineItems\":" + items);
    }

    public JSONObject buy(String productId, String offerId, int quantity) throws Exception {
        return buy(productId, offerId, quantity, null);
    }

    /** Buys with the card of the customer's wallet that the id names, or with no card when it is null. */
    public JSONObject buy(String productId, String offerId, int quantity, String paymentInstrumentId) throws Exception {
        return buyLines("{\"productId\":\"" + productId + "\",\"offerId\":\"" + offerId + "\",\"quantity\":" + quantity + "}", paymentInstrumentId);
    }

    /** Buys the order's line items (JSON objects, comma-separated) as buy does. */
    public JSONObject buyLines(String lineItems, String paymentInstrumentId) throws Exception {
        return checkout("\"lineItems\":[" + lineItems + "]"
                + (paymentInstrumentId == null ? "" : ",\"paymentInfo\":{\"paymentInstrumentId\":\"" + paymentInstrumentId + "\"}"));
    }

    /** Places an order of the parameters (JSON members) with a paid card charge, and waits until it is settled. */
    private JSONObject checkout(String orderParameters) throws Exception {
        PaymentProcessor.setApprovesCharges(true);
        JSONObject order = call("POST", "customer/checkout", "{\"orderParameters\":{" + orderParameters + "}}");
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

    /** As a test's rule, the server stops after the test. */
    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        server.stop();
        BaseRequest.urlFormat = null;
        PaymentProcessor.setApprovesCharges(false);
        com.braintreepayments.api.CardClient.setTokenizesCards(false);
    }

    /** Runs the main looper until the condition holds (requests answer on background threads), for up to 20 s; false if it never did. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** As waitFor, and the test fails when the condition never held. */
    public static void idleUntil(BooleanSupplier condition) {
        assertTrue("timed out", waitFor(condition));
    }

    /** The signed-in customer as the app loads it (CustomerLoadTask), with the session updated as the app's load does. */
    public static CustomerResponse loadCustomer() {
        CustomerResponse[] customer = new CustomerResponse[1];
        new CustomerLoadTask() {
            @Override
            public void onSuccess(CustomerResponse response) {
                super.onSuccess(response);
                customer[0] = response;
            }
        }.execute();
        idleUntil(() -> customer[0] != null);
        return customer[0];
    }

    /** The intent that a start method sent from a plain host activity. */
    public static Intent startedBy(java.util.function.Consumer<Activity> start) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }

    /** The event screen as the app opens it for the event's id. */
    public static EventDetailsActivity openEvent(String eventId) {
        return Robolectric.buildActivity(EventDetailsActivity.class, startedBy(
                host -> EventDetailsActivity.startWithEventId(host, eventId, false))).setup().get();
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
