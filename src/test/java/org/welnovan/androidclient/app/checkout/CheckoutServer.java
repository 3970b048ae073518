package org.welnovan.androidclient.app.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.account.request.AccountAuthRequest;
import wallet.requests.AddPaymentMethodRequest;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.gateway.VenueData;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.DiscoverySearchRequest;
import org.welnovan.androidclient.app.request.ShowtimesRequest;

/** The API server for the checkout tests, a customer signed in through the app's request, and a showtime as the lists build it. */
final class CheckoutServer extends ExternalResource {
    final SignedInServer server = new SignedInServer();

    /** An activity of the app's process: creating one runs WelnoVan's activity callbacks (contacts, location). */
    final Activity host;

    CheckoutServer() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The customer browses Springfield, where the server's first theatres are (as the location picker sets it).
        DeviceLocation.getInstance().setPlace(SignedInServer.springfield());
    }

    /** As a test's rule, the server stops after the test. */
    @Override
    protected void after() {
        stop();
    }

    void stop() {
        // The requests that the test's screens started (a screen reloads on start) answer in this test: in the next, a reply would find no customer.
        SignedInServer.waitFor(() -> BaseRequest.client.dispatcher().runningCallsCount() + BaseRequest.gzipClient.dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        if (CustomerSession.isLoggedIn()) {
            CustomerSession.getInstance().logout();
        }
        // The session keeps the payment type chosen in a test (e.g. Google Pay without a card) past logout.
        CustomerSession.getInstance().setDefaultPaymentType(PaymentMethod.DefaultPaymentType.SERVER);
        server.stop();
    }

    /** Idles the main looper until the condition holds (up to 20 s), then runs what is due. */
    static void await(BooleanSupplier condition) {
        SignedInServer.idleUntil(condition);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates an account and applies it to the session, as the sign-up screens do. */
    void signUp(String email) {
        AccountAuthRequest.Credentials credentials = new AccountAuthRequest.Credentials(email, "password1");
        credentials.setFirstName("Ada");
        credentials.setLastName("Lovelace");
        server.token = SignedInServer.authenticate(credentials, true).getAtomToken();
    }

    /** Stores a card in the customer's wallet with the request that the add-card screen sends; its id. */
    String addCard() {
        AtomicReference<String> id = new AtomicReference<>();
        new AddPaymentMethodRequest(null, new AddPaymentMethodRequest.PaymentMethodRequestBody("nonce-4111111111111111", true, "US", null, "CreditCard")) {
            @Override
            public void onSuccess(AddPaymentMethodResponse result) {
                id.set(result.getPaymentMethodId());
            }
        };
        await(() -> id.get() != null);
        return id.get();
    }

    /** The first showtime of the server's first theatre, bundled as ShowtimeList does on a click. */
    CheckoutDataBundle firstShowtime() {
        return showtimeOf(null);
    }

    /** The first showtime of the film (any film when null), bundled as ShowtimeList does on a click. */
    CheckoutDataBundle showtimeOf(String productionId) {
        AtomicReference<VenueData> showtimes = new AtomicReference<>();
        new ShowtimesRequest(null) {
            @Override
            public void onSuccess(VenueData result) {
                showtimes.set(result);
            }
        }.sendRequest();
        AtomicReference<DiscoverySearchRequest.SearchResult> search = new AtomicReference<>();
        DiscoverySearchRequest searchRequest = new DiscoverySearchRequest(null, "", false) {
            @Override
            public void onSuccess(SearchResult result) {
                search.set(result);
            }
        };
        searchRequest.setUrl();
        await(() -> showtimes.get() != null && search.get() != null);

        // Ten minutes out at least (a theatre's showings come soonest first), so that it doesn't start during the test.
        Showtime showtime = showtimes.get().getShowtimes().stream().filter(s -> productionId == null || productionId.equals(s.getProductionId()))
                .filter(s -> s.getShowDatetime().getTime() > System.currentTimeMillis() + 600_000).findFirst().get();
        CheckoutDataBundle data = new CheckoutDataBundle();
        for (Production production : search.get().getProductions()) {
            if (production.getProductionId().equals(showtime.getProductionId())) {
                data.setProduction(production);
            }
        }
        for (Venue venue : showtimes.get().getVenues()) {
            if (venue.getVenueId().equals(showtime.getVenueId())) {
                data.setVenue(venue);
            }
        }
        ShowtimeInfo info = new ShowtimeInfo();
        info.setShowtime(showtime);
        info.setAttributeMap(showtimes.get().getShowtimesByVenue());
        data.setShowtimeInfo(info);
        data.setShowtimes(List.of(showtime));
        return data;
    }
}
