package co.lorbemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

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
        ActivityManager.RunningServiceInfo chat = new ActivityManager.RunningServiceInfo();
        chat.service = new ComponentName(sdk.host, UjetChatService.class);
        shadowOf((ActivityManager) sdk.host.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(chat));
        UjetUncaughtExceptionHandler handler = (UjetUncaughtExceptionHandler) Thread.getDefaultUncaughtExceptionHandler();

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent restore = shadowOf(sdk.host).getNextStartedActivity();
        assertEquals(UjetRestoreActivity.class.getName(), restore.getComponent().getClassName());
        assertEquals(2, restore.getIntExtra("restore_type", 0));

        UjetRestoreActivity screen = Robolectric.buildActivity(UjetRestoreActivity.class, restore).setup().get();
        assertEquals(sdk.host.getString(R.string.ujet_error_call_unknown), ShadowToast.getTextOfLatestToast());
        assertEquals(UjetChatActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
