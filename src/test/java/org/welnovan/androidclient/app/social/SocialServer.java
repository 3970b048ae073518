package org.welnovan.androidclient.app.social;

import java.util.function.BooleanSupplier;

import app.account.request.AccountAuthRequest;
import org.junit.rules.ExternalResource;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.robolectric.RuntimeEnvironment;

/** The API server for the social screens' tests, and sign-up through the app's own account request. */
final class SocialServer extends ExternalResource {

    private final SignedInServer server = new SignedInServer();

    /** As a test's rule, the server stops after the test. */
    @Override
    protected void after() {
        stop();
    }

    void stop() {
        server.stop();
    }

    /** The customer picks Springfield, where the server's theatres and local events are, as their place. */
    static void placeCustomerInSpringfield() {
        DeviceLocation.initialize(RuntimeEnvironment.getApplication());
        DeviceLocation.getInstance().setPlace(SignedInServer.springfield());
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    static boolean idleUntil(BooleanSupplier condition) {
        return SignedInServer.waitFor(condition);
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
        AccountAuthRequest.Credentials credentials = new AccountAuthRequest.Credentials(email, "password1");
        if (create) {
            credentials.setFirstName(first);
            credentials.setLastName("Tester");
        }
        return SignedInServer.authenticate(credentials, create);
    }
}
