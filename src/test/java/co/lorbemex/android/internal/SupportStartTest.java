/*
 * Covers the host-facing entry points of UjetInternal under the SupportSdk rule, which provides
 * the host application, a backend and a way to mark a service as running. Starting support with a
 * menu key and ticket id launches UjetActivity and stores both in UjetContext. Clearing user data
 * resets that context and the user data store but keeps the auth preferences. Disconnecting during
 * a chat sends a local end-communication broadcast, and initialising with an application other
 * than the configured host fails.
 */
package co.lorbemex.android.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import co.lorbemex.android.ServiceProvider;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.UjetContext;
import co.lorbemex.android.UjetException;
import co.lorbemex.android.UjetOption;
import co.lorbemex.android.UjetStartOptions;
import co.lorbemex.android.UjetStatus;
import co.lorbemex.android.activity.UjetActivity;
import co.lorbemex.android.service.UjetChatService;

/** J1: the host starts the SDK, opens support with its options, signs out (wipe) and ends a running chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class SupportStartTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    @Test
    public void hostOpensSupportThenSignOutWipesAllButTheAuthData() {
        UjetInternal.start(new UjetStartOptions.Builder().setMenuKey("billing").setTicketId("T-7").build());
        Intent started = shadowOf(sdk.host).getNextStartedActivity();
        assertEquals(UjetActivity.class.getName(), started.getComponent().getClassName());
        // The test keeps this instance and checks it again after clearUserData, so clearing has to
        // reset this object and not just swap in a new one.
        UjetContext context = ServiceProvider.provideUjetContext(sdk.host);
        assertEquals("billing", context.getMenuKey());
        assertEquals("T-7", context.getTicketId());

        // Puts a session in the user data store; after clearing, its call_id preference must read
        // as the default 0.
        ServiceProvider.provideUserDataStore(sdk.host).startSession(12, "nonce");
        // commit writes synchronously, so the token is stored before clearUserData runs.
        sdk.host.getSharedPreferences("co.lorbemex.android.data.auth", Context.MODE_PRIVATE).edit().putString("token", "t").commit();
        UjetInternal.clearUserData();
        assertNull(context.getMenuKey());
        assertNull(context.getTicketId());
        assertEquals(0, ServiceProvider.provideUserDataStore(sdk.host).getPreferences().getInt("call_id", 0));
        // The auth preferences file must keep its token through the wipe.
        assertEquals("t", sdk.host.getSharedPreferences("co.lorbemex.android.data.auth", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void disconnectAsksTheRunningChatToEnd() {
        // With the chat service marked running, getStatus reports InChat and disconnect treats a
        // chat as active.
        sdk.markRunning(UjetChatService.class);
        List<String> received = new ArrayList<>();
        // The receiver is registered before disconnect so that it catches the broadcast.
        LocalBroadcastManager.getInstance(sdk.host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("co.lorbemex.broadcast.end_communication"));

        assertEquals(UjetStatus.InChat, UjetInternal.getStatus());
        UjetInternal.disconnect(null);
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so the receiver
        // runs only once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one end-communication broadcast, and nothing else on that action.
        assertEquals(Collections.singletonList("co.lorbemex.broadcast.end_communication"), received);
    }

    @Test
    public void hostThatDoesNotAnswerTheSdksRequestsCannotStartIt() {
        // A plain Application is not SupportHostApp, and init rejects it with a message naming
        // UjetRequestListener.
        UjetException e = assertThrows(UjetException.class,
                () -> UjetInternal.init(new Application(), new UjetOption.Builder().setEndpointUrl(sdk.backend.baseUrl()).build()));
        assertTrue(e.getMessage().contains("UjetRequestListener"));
    }
}
