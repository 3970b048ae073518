package org.welnovan.androidclient.app.activities.customer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.models.customer.CustomerSession;

/** The account tests' API server: accounts made on it, codes it "sends", and sign-in through the app's screen. */
public final class AccountServer extends ExternalResource {
    private final SignedInServer api = new SignedInServer();
    public final apiserver.ApiServer server = api.server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private boolean adaSignedIn;

    public AccountServer() {
        // The server writes the codes it mails or texts to its output.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { output.write(b); console.write(b); }
        }, true));
    }

    /** As a test's rule, Ada's account is made and signed in before the test (where asked), and the server stops after it. */
    @Override
    protected void before() throws Exception {
        if (adaSignedIn) {
            createAccount("Ada", "Lovelace", "ada@example.com", "analytical1");
            signIn("ada@example.com", "analytical1");
        }
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        System.setOut(console);
        api.stop();
    }

    /** Runs the main looper until the condition holds, while requests answer on their threads. */
    public static void idleUntil(BooleanSupplier condition) {
        SignedInServer.idleUntil(condition);
    }

    /** The server, as a rule that makes Ada's account and signs it in through the sign-in screen before the test. */
    public static AccountServer withAdaSignedIn() {
        AccountServer api = new AccountServer();
        api.adaSignedIn = true;
        return api;
    }

    /** The last code that the server sent to a contact value. */
    public String codeSentTo(String contactValue) {
        Matcher m = Pattern.compile("code for " + Pattern.quote(contactValue) + " is (\\d+)")
                .matcher(output.toString(StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** An account made on the server, as another device's sign-up would. */
    public void createAccount(String first, String last, String email, String password) throws Exception {
        send("POST", "customer/account", "{\"firstName\":\"" + first + "\",\"lastName\":\"" + last + "\",\"identityValue\":\""
                + email + "\",\"password\":\"" + password + "\"}");
    }

    /** As createAccount, with a phone that the account has verified with the texted code. */
    public void createAccount(String first, String last, String email, String password, String phone) throws Exception {
        send("POST", "customer/account", "{\"firstName\":\"" + first + "\",\"lastName\":\"" + last + "\",\"identityValue\":\"" + email
                + "\",\"password\":\"" + password + "\",\"identities\":[{\"identityType\":\"Phone\",\"identityValue\":\"" + phone + "\"}]}");
        send("POST", "notifications/verify-account", "{\"identityValue\":\"" + phone + "\"}");
        send("PUT", "customer/account/verify", "{\"identityValue\":\"" + phone + "\",\"verificationCode\":\"" + codeSentTo(phone) + "\"}");
    }

    /** A paid order of the signed-in customer, as another device of theirs would place it. */
    public void buy(String productId, String offerId, int quantity) throws Exception {
        api.token = CustomerSession.getInstance().getAuthToken();
        api.buy(productId, offerId, quantity);
    }

    private void send(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(String.format(server.getUrlFormat(), "v1") + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) fail(path + " refused: " + c.getResponseCode());
    }

    /**
     * Signs in through the sign-in screen, as the user does, and answers the screen that the sign-in
     * started; the record of started screens is emptied for the test's own screens.
     */
    public static ShadowActivity.IntentForResult signIn(String email, String password) {
        SignInActivity activity = submitSignIn(email, password);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        while (shadowOf(activity).getNextStartedActivityForResult() != null || shadowOf(activity).getNextStartedActivity() != null) {
            // emptied
        }
        return next;
    }

    /** The sign-in screen, its form filled and sent as the user sends it. */
    public static SignInActivity submitSignIn(String email, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.identityInput.setText(email);
        activity.passwordInput.setText(password);
        activity.findViewById(R.id.submitButton).performClick();
        return activity;
    }
}
