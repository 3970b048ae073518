/*
 * Takes one chat from start to rating against the SupportSdk backend. The service is started for
 * menu 11 and the chat screen opened. After the client connects, the backend marks the chat
 * assigned and the looper is moved ahead one poll interval. Text typed and sent with Enter must
 * reach the channel, and an agent's text message must appear on screen. Ending the chat through
 * the menu and its confirmation must finish the screen, lead to the rating screen, record a
 * SessionEnded event, set the chat's status to finished and stop the service itself. Stars given
 * on the rating dialog must then be stored with the chat on the backend.
 */
package co.lorbemex.android.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.welnovan.androidclient.app.ShownTexts;

import java.time.Duration;

import co.lorbemex.android.ChatController;
import co.lorbemex.android.ChatStatus;
import co.lorbemex.android.R;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.app.csat.UjetCsatActivity;
import co.lorbemex.android.service.UjetChatService;

/**
 * J8: a chat started for a menu opens its screen; the end user's message reaches the chat's channel,
 * the agent's answer shows, and ending the chat finishes it on the backend, stops the service and
 * leads to the rating screen, whose stars reach the backend with the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class UjetChatJobTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    @Test
    public void endUserChatsWithAnAgentThenRatesTheChat() throws Exception {
        UjetChatService.Companion.start(sdk.host, 11);
        ServiceController<UjetChatService> controller = sdk.runStartedService(UjetChatService.class);
        UjetChatService service = controller.get();

        UjetChatActivity screen = sdk.startedActivity(UjetChatActivity.class);
        sdk.waitUntil(() -> service.getTwilioClient() != null && service.getTwilioClient().isConnected());
        int chatId = service.getChatController().getChat().getId();
        String channelSid = service.getChatController().getChat().getChannelSid();
        sdk.backend.setChatStatus(chatId, "assigned");
        // Moves the looper's clock ahead by POLL_MILLIS so the controller's delayed poll picks up
        // the assigned status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatController.POLL_MILLIS));
        sdk.waitUntil(() -> service.getChatController().getChat().getChatStatus() == ChatStatus.Assigned);

        EditText input = screen.findViewById(R.id.message_edit_text);
        input.setText("My order is late");
        // Only a key-down Enter is dispatched, so the screen is expected to send on key down.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The channel's messages are matched as serialized JSON text, so the phrase may appear in
        // any field.
        sdk.waitUntil(() -> sdk.backend.channelMessages(channelSid).toString().contains("My order is late"));

        // The agent's message is posted as a JSON body of type text, under an author other than
        // the virtual agent.
        sdk.backend.postChannelMessage(channelSid, "user-7", "{\"type\":\"text\",\"content\":\"Let me check\"}");
        sdk.waitUntil(() -> ShownTexts.of(screen.getWindow().getDecorView()).contains("Let me check"));

        // The end-chat menu item is expected to open a confirmation AlertDialog; its positive
        // button confirms, and idling runs the work that button posts.
        shadowOf(screen).clickMenuItem(R.id.ujet_menu_item_end_chat);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The rating screen is expected to have been started by ending the chat.
        UjetCsatActivity csat = sdk.startedActivity(UjetCsatActivity.class);
        sdk.waitUntil(() -> sdk.backend.events().toString().contains("SessionEnded"));
        sdk.waitUntil(() -> "finished".equals(sdk.backend.chat(chatId).get("status").getAsString()));
        // isStoppedBySelf is true only if the service called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The service is destroyed before the rating is given, so the rating is expected to reach
        // the backend without it.
        controller.destroy();

        DialogFragment rating = (DialogFragment) csat.getSupportFragmentManager().findFragmentByTag("CsatRatingDialogFragment");
        ((RatingBar) rating.requireDialog().findViewById(R.id.ujet_session_rate_bar)).setRating(4);
        rating.requireDialog().findViewById(R.id.ujet_rate_button).performClick();
        sdk.waitUntil(() -> sdk.backend.chat(chatId).has("rating"));
        // The backend keeps the rating as a "rating" object on the chat, with the stars in its own
        // "rating" field.
        assertEquals(4, sdk.backend.chat(chatId).getAsJsonObject("rating").get("rating").getAsInt());
    }
}
