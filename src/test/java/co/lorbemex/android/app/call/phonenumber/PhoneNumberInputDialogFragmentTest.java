/*
 * Runs the phone number dialog in in-app IVR mode against a SupportBackend started for each test,
 * with menu 7 selected in the local repository. A valid number creates the call on the backend and
 * stores it locally. It also hands the call id to the in-app IVR repository, starts the IVR
 * service and finishes the host. An invalid number shows an alert and changes none of these.
 * waitFor lets background answers reach the main looper.
 */
package co.lorbemex.android.app.call.phonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.R;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.service.UjetInAppIvrCallService;
import supportbackend.SupportBackend;

/** The end user gives a phone number for an in-app IVR call: the call is made and the companion starts following it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberInputDialogFragmentTest {
    private SupportBackend backend;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        // AppConfig points the SDK's endpoint at this backend; it is loaded before LocalRepository
        // is taken, because getInstance is given AppConfig.instance.
        backend = new SupportBackend().start();
        app = RuntimeEnvironment.getApplication();
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
        // Menu 7 is what the backend call's menu_id is asserted to be.
        LocalRepository.getInstance(app, AppConfig.instance).setSelectedMenuId(7);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Checks up to 500 times, sleeping 10 ms and idling the main looper each time, about five
     * seconds in all, so callbacks posted from other threads can run; the final assert fails the
     * test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private PhoneNumberInputDialogFragment show(FragmentActivity host) {
        PhoneNumberInputDialogFragment dialog = new PhoneNumberInputDialogFragment();
        Bundle args = new Bundle();
        // The IVR call type and the number it uses; arguments are set before show so the dialog
        // reads them on creation.
        args.putString("call_create_type", "InAppIvrCall");
        args.putString("ivr_phone_number", "+15550199");
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "phone");
        // Commits the show at once and idles so the dialog's views exist when the caller looks
        // them up.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void numberStartsTheInAppIvrCall() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        PhoneNumberInputDialogFragment dialog = show(host);
        // The country code is filled in only after the dialog opens, so the test waits for +1
        // before typing.
        waitFor(() -> "+1".equals(((TextView) dialog.requireDialog().findViewById(R.id.country_code)).getText().toString()));

        ((EditText) dialog.requireDialog().findViewById(R.id.phone_number)).setText("202-555-0123");
        // A number written with dashes is still accepted, so next is enabled.
        assertTrue(dialog.requireDialog().findViewById(R.id.next_button).isEnabled());
        // Cleared so the next started service is the one this submit starts.
        shadowOf(app).clearStartedServices();
        dialog.requireDialog().findViewById(R.id.next_button).performClick();

        // Finishing the host is the last step of a good submit, so the stored call can be read
        // once it happens.
        waitFor(host::isFinishing);
        int callId = LocalRepository.getInstance(app, AppConfig.instance).getCall().getId();
        // The backend gets the number with dashes removed and +1 added, while the local repository
        // keeps the digits only.
        assertEquals("+12025550123", backend.call(callId).get("end_user_phone_number").getAsString());
        assertEquals("in_app_ivr_call", backend.call(callId).get("call_type").getAsString());
        assertEquals(7, backend.call(callId).get("menu_id").getAsInt());
        assertEquals(callId, ServiceProvider.provideInAppIvrCallRepository(app).getArgs().getCallId());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UjetInAppIvrCallService.class.getName(), started.getComponent().getClassName());
        assertEquals("2025550123", LocalRepository.getInstance(app, AppConfig.instance).getPhoneNumber().getPhoneNumber());
    }

    @Test
    public void invalidNumberMakesNoCall() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // Cleared first so that a null call afterwards shows that this attempt stored nothing.
        LocalRepository.getInstance(app, AppConfig.instance).setCall(null);
        PhoneNumberInputDialogFragment dialog = show(host);
        ((EditText) dialog.requireDialog().findViewById(R.id.phone_number)).setText("555-0000");
        shadowOf(app).clearStartedServices();
        // Seven digits fail validation; one idle is enough for the alert to be added.
        dialog.requireDialog().findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment"));
        assertNull(LocalRepository.getInstance(app, AppConfig.instance).getCall());
        assertFalse(host.isFinishing());
        // No service was started, since the list was cleared before the click.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
