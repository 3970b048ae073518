package org.welnovan.androidclient.app.activities.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.event.SignedInServer;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;

/** The wallet lists the customer's saved cards from the server and opens the add and edit screens. */
@RunWith(RobolectricTestRunner.class)
public class ManagePaymentMethodsActivityTest {
    @Rule
    public final SignedInServer server = new SignedInServer().signUp("ada@example.com");

    @Before
    public void setUp() throws Exception {
        server.call("POST", "customer/wallet", "{\"nonce\":\"tok_visa_4242\",\"useAsDefault\":true}");
    }

    private ManagePaymentMethodsActivity open() {
        ManagePaymentMethodsActivity activity = Robolectric.buildActivity(ManagePaymentMethodsActivity.class,
                SignedInServer.startedBy(ManagePaymentMethodsActivity::start)).setup().get();
        SignedInServer.idleUntil(() -> activity.paymentMethods != null);
        return activity;
    }

    @Test
    public void theSavedCardAndGooglePayAreListed() {
        ManagePaymentMethodsActivity activity = open();

        ViewGroup list = activity.findViewById(AppResources.id.paymentMethodContainer);
        assertEquals(2, list.getChildCount());
        assertTrue(SignedInServer.texts(list).contains("4242"));
    }

    @Test
    public void aTapOnTheCardOpensItsEditScreen() {
        ManagePaymentMethodsActivity activity = open();

        ((ViewGroup) activity.findViewById(AppResources.id.paymentMethodContainer)).getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPaymentMethodActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4242", ((PaymentMethod) started.getParcelableExtra("paymentMethod")).getLastFour());
    }
}
