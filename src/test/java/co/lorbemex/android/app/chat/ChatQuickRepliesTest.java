/*
 * Starts the chat service for menu 11, opens the chat screen and waits until the service's client
 * is connected. The backend then marks the chat va_assigned, and the main looper's clock is moved
 * ahead by one poll interval so the controller sees the new status. A sticky_button message from a
 * virtual-agent author should reveal the quick-reply footer, with its unused slots hidden. Tapping
 * a button should post a message from the end user containing that button's title, after which the
 * footer hides again.
 */
package co.lorbemex.android.app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import co.lorbemex.android.ChatController;
import co.lorbemex.android.ChatStatus;
import co.lorbemex.android.R;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;
import co.lorbemex.android.service.UjetChatService;

/**
 * J8, the chat screen's quick replies: the virtual agent's sticky buttons show under the chat while
 * its message is the last one, and a tap sends the reply into the chat's channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class ChatQuickRepliesTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    @Test
    public void quickReplyTapSendsTheReply() throws Exception {
        UjetChatService.Companion.start(sdk.host, 11);
        ServiceController<UjetChatService> controller = sdk.runStartedService(UjetChatService.class);
        UjetChatService service = controller.get();
        UjetChatActivity screen = sdk.startedActivity(UjetChatActivity.class);
        sdk.waitUntil(() -> service.getTwilioClient() != null && service.getTwilioClient().isConnected());
        // The channel sid and chat id belong to the chat the service created, so they are read
        // only once the client has connected.
        String channelSid = service.getChatController().getChat().getChannelSid();
        sdk.backend.setChatStatus(service.getChatController().getChat().getId(), "va_assigned");
        // idleFor advances the looper's clock by POLL_MILLIS, which lets a delayed poll run
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatController.POLL_MILLIS));
        sdk.waitUntil(() -> service.getChatController().getChat().getChatStatus() == ChatStatus.VaAssigned);

        // Each button is serialized to its own JSON string inside the array rather than nested as
        // an object.
        JSONArray buttons = new JSONArray()
                .put(new JSONObject().put("title", "Yes").put("action", "quick_reply").toString())
                .put(new JSONObject().put("title", "No").put("action", "quick_reply").toString());
        // The whole message is sent as a JSON string body, under an author named virtual_agent-1.
        sdk.backend.postChannelMessage(channelSid, "virtual_agent-1",
                new JSONObject().put("type", "sticky_button").put("caption", "Is it about an order?").put("buttons", buttons).toString());
        View replies = screen.findViewById(R.id.footer_quick_reply_buttons);
        sdk.waitUntil(() -> replies.getVisibility() == View.VISIBLE);
        Button yes = screen.findViewById(R.id.quick_reply_button_1);
        assertEquals("Yes", yes.getText().toString());
        // Only two buttons were sent, so the third slot must stay GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.quick_reply_button_3).getVisibility());

        yes.performClick();
        sdk.waitUntil(() -> {
            JsonArray messages = sdk.backend.channelMessages(channelSid);
            JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
            // Only the newest channel message is checked: it must not come from the virtual agent,
            // and its body must contain "Yes".
            return !last.get("author").getAsString().equals("virtual_agent-1") && last.get("body").getAsString().contains("Yes");
        });
        // The footer is expected to hide once the agent's message is no longer the last one.
        sdk.waitUntil(() -> replies.getVisibility() == View.GONE);
        // Destroying the controller runs the service's onDestroy before the test ends.
        controller.destroy();
    }
}
