/*
 * Robolectric tests for the text-request dialog against a SupportBackend the test starts itself.
 * Setup points AppConfig at it, creates a call, and stores that call locally with ongoing text
 * smart action 9 and the agent's question. One test types an answer with surrounding spaces and
 * checks what reaches the backend record. The other fills the field past the length limit and
 * checks that send is disabled and a warning shows. Teardown stops the backend.
 */
package co.lorbemex.android.app.request.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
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
import co.lorbemex.android.Call;
import co.lorbemex.android.R;
import co.lorbemex.android.SmartActionType;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.data.LocalRepository;
import supportbackend.SupportBackend;

/** The agent asks for a text during a call: the end user's answer goes to the backend with the request. */
@RunWith(RobolectricTestRunner.class)
public class TextRequestDialogFragmentTest {
    private SupportBackend backend;
    private LocalRepository repository;
    /**
     * Builds the polled path, for example call id 42 gives "calls/42/smart_actions/9".
     */
    private int callId;

    @Before
    public void callWithATextRequest() throws Exception {
        backend = new SupportBackend().start();
        Application app = RuntimeEnvironment.getApplication();
        // Must run before LocalRepository.getInstance, which reads AppConfig.instance.
        AppConfig.load(app, new UjetOption.Builder().setEndpointUrl(backend.baseUrl()).build());
        callId = backend.createCall(7, "voice");
        repository = LocalRepository.getInstance(app, AppConfig.instance);
        repository.setCall(new Call(callId, null, 7, null));
        repository.setOngoingSmartAction(9, SmartActionType.TEXT, true);
        // This message is what the dialog shows in its description view.
        repository.setOngoingSmartActionMessage("What is your order number?");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round; fails
     * through assertTrue if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private TextRequestDialogFragment show(FragmentActivity host) {
        TextRequestDialogFragment dialog = new TextRequestDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "text");
        // Ensures the dialog is created before callers reach for requireDialog.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void answerIsSentWithTheRequest() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TextRequestDialogFragment dialog = show(host);
        assertEquals("What is your order number?",
                ((TextView) dialog.requireDialog().findViewById(R.id.description)).getText().toString());

        ((EditText) dialog.requireDialog().findViewById(R.id.text_request)).setText(" A-1234 ");
        View send = dialog.requireDialog().findViewById(R.id.send);
        assertTrue(send.isEnabled());
        send.performClick();

        // Waits for both the backend record and the dialog's dismissal.
        waitFor(() -> backend.smartAction("calls/" + callId + "/smart_actions/9") != null && !dialog.isAdded());
        assertEquals("A-1234", backend.smartAction("calls/" + callId + "/smart_actions/9").get("text").getAsString());
        // A sent answer clears the ongoing smart action.
        assertNull(repository.getOngoingSmartAction());
    }

    @Test
    public void tooLongAnswerCannotBeSent() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TextRequestDialogFragment dialog = show(host);
        StringBuilder text = new StringBuilder();
        // Builds 256 characters, one over the limit, so the warning reads "256 / 255" and send is
        // disabled.
        for (int i = 0; i < 256; i++) text.append('x');
        ((EditText) dialog.requireDialog().findViewById(R.id.text_request)).setText(text);
        assertFalse(dialog.requireDialog().findViewById(R.id.send).isEnabled());
        TextView warning = dialog.requireDialog().findViewById(R.id.max_length_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals("256 / 255", warning.getText().toString());
    }
}
