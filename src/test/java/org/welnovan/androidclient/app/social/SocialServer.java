package org.welnovan.androidclient.app.social;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.account.request.AccountAuthRequest;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.models.places.Place;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.request.BaseRequest;

/** The API server for the social screens' tests, and sign-up through the app's own account request. */
final class SocialServer {

    final apiserver.ApiServer server = new apiserver.ApiServer().start();

    SocialServer() {
        BaseRequest.urlFormat = server.getUrlFormat();
    }

    void stop() {
        server.stop();
        BaseRequest.urlFormat = null;
    }

    /** The customer picks Springfield, where the server's theatres and local events are, as their place. */
    static void placeCustomerInSpringfield() {
        DeviceLocation.initialize(RuntimeEnvironment.getApplication());
        Place place = new Place();
        place.setPlaceId("springfield");
        place.setName("Springfield");
        place.setCity("Springfield");
        place.setState("IL");
        place.setLatitude("39.7817");
        place.setLongitude("-89.6501");
        DeviceLocation.getInstance().setPlace(place);
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Creates an account on the server and signs it in the way the sign-up screens do. */
    static AccountAuthRequest.AuthResponse signUp(String first, String email) {
        return authenticate(first, email, true);
    }

    /** Signs an existing account in, as the sign-in screen does. */
    static AccountAuthRequest.AuthResponse signIn(String email) {
        return authenticate(null, email, false);
    }

    private static AccountAuthRequest.AuthResponse authenticate(String first, String email, boolean create) {
        // The app creates the contact book with its first screen; the sign-up reply's contact goes into it.
        ContactRepository.init(RuntimeEnvironment.getApplication());
        AtomicReference<AccountAuthRequest.AuthResponse> reply = new AtomicReference<>();
        AccountAuthRequest request = new AccountAuthRequest(null) {
            @Override
            public void onSuccess(AccountAuthRequest.AuthResponse response) {
                reply.set(response);
            }

            @Override
            public boolean handleError(BaseRequest.RequestError error) {
                throw new AssertionError("sign-up refused: " + error.getCode() + " " + error.getDescription());
            }

            @Override
            public void onNoNetwork(String url) {
                throw new AssertionError("no network: " + url);
            }
        };
        AccountAuthRequest.Credentials credentials = new AccountAuthRequest.Credentials(email, "password1");
        if (create) {
            credentials.setFirstName(first);
            credentials.setLastName("Tester");
            request.createAccount(credentials);
        } else {
            request.authenticate(credentials);
        }
        if (!idleUntil(() -> reply.get() != null)) {
            throw new AssertionError("no account for " + email);
        }
        ABTesting.setUserType(create ? ABTesting.UserType.NewUser : ABTesting.UserType.ExistingUser);
        CustomerSession.getInstance().applyAccount(reply.get());
        return reply.get();
    }
}
