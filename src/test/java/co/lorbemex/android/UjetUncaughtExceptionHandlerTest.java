/*
 * Hands an exception straight to the default uncaught exception handler while the SupportSdk rule
 * reports the chat service as running. The test then checks that the restore activity is started
 * with restore_type 2. Building that activity must show the unknown-error toast, start the chat
 * activity and finish.
 */
package co.lorbemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import co.lorbemex.android.activity.UjetRestoreActivity;
import co.lorbemex.android.app.chat.UjetChatActivity;
import co.lorbemex.android.service.UjetChatService;

/** J12: a crash during a chat brings up the restore screen, which reopens the chat and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class UjetUncaughtExceptionHandlerTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    @Test
    public void crashDuringAChatReopensTheChat() {
        // The handler picks its restore path from which service is running, so this must be set
        // before the crash.
        sdk.markRunning(UjetChatService.class);
        // The cast only succeeds if the host app's setup installed the SDK's handler as the
        // process default.
        UjetUncaughtExceptionHandler handler = (UjetUncaughtExceptionHandler) Thread.getDefaultUncaughtExceptionHandler();

        // Calling the handler directly, instead of throwing, keeps the test thread alive to
        // inspect what it started.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The restore screen is started from the host application, so its intent is read from the
        // host's shadow.
        Intent restore = shadowOf(sdk.host).getNextStartedActivity();
        assertEquals(UjetRestoreActivity.class.getName(), restore.getComponent().getClassName());
        assertEquals(2, restore.getIntExtra("restore_type", 0));

        UjetRestoreActivity screen = Robolectric.buildActivity(UjetRestoreActivity.class, restore).setup().get();
        assertEquals(sdk.host.getString(R.string.ujet_error_call_unknown), ShadowToast.getTextOfLatestToast());
        assertEquals(UjetChatActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
