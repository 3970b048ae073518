/*
 * Starts support in IVR mode with an IVR number and waits for the phone-number fragment. It then
 * types a national number and presses next. The backend call must be an in_app_ivr_call with the
 * number in international form. The local call id must match the IVR repository's args, and the
 * next started service must be the in-app IVR service.
 */
package co.lorbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.lorbemex.android.AppConfig;
import co.lorbemex.android.R;
import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.UjetStartOptions;
import co.lorbemex.android.data.LocalRepository;
import co.lorbemex.android.internal.UjetInternal;
import co.lorbemex.android.service.UjetInAppIvrCallService;

/** J7: the host opens support in phone-menu mode; the end user's number makes the in-app IVR call that the companion follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class InAppIvrCallStartTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    @Test
    public void numberOnTheSupportScreenStartsThePhoneMenuCall() throws Exception {
        UjetInternal.start(new UjetStartOptions.Builder().setIvrPhoneNumber("+15550199").setIvrMode(true).build());
        UjetActivity screen = sdk.startedActivity(UjetActivity.class);
        // The fragment is added asynchronously; the test waits for it to exist, then to be
        // resumed, before typing into its view.
        sdk.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("PhoneNumberInputFragment") != null);
        Fragment phone = screen.getSupportFragmentManager().findFragmentByTag("PhoneNumberInputFragment");
        sdk.waitUntil(phone::isResumed);
        ((EditText) phone.requireView().findViewById(R.id.phone_number)).setText("2025550123");
        // Services started earlier are cleared, so the next started service read below is the one
        // the click triggered.
        shadowOf(sdk.host).clearStartedServices();
        phone.requireView().findViewById(R.id.next_button).performClick();

        // The screen finishes once the call has been made, so the backend and repository can be
        // read after this point.
        sdk.waitUntil(screen::isFinishing);
        int callId = LocalRepository.getInstance(sdk.host, AppConfig.instance).getCall().getId();
        assertEquals("in_app_ivr_call", sdk.backend.call(callId).get("call_type").getAsString());
        // The ten digits typed, 2025550123, are stored as +12025550123, with the +1 country code
        // added.
        assertEquals("+12025550123", sdk.backend.call(callId).get("end_user_phone_number").getAsString());
        assertEquals(callId, ServiceProvider.provideInAppIvrCallRepository(sdk.host).getArgs().getCallId());
        assertEquals(UjetInAppIvrCallService.class.getName(), shadowOf(sdk.host).getNextStartedService().getComponent().getClassName());
    }
}
