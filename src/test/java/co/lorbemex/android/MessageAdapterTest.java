/*
 * Feeds the message adapter from a chat data source holding one failed local message and one agent
 * message, then checks the row order and the resend behaviour. The local message is older but
 * appears second, after the channel message. Tapping its status view calls the item click listener
 * only while clicks are enabled, and the listener records which message would be sent again.
 */
package co.lorbemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The chat list: messages still local follow the channel's, and a failed one is sent again on a tap only while taps are on. */
@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {
    @Test
    public void failedLocalMessageFollowsChannelMessagesAndSendsAgainOnlyWhileClicksAreEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        ParticipantState participants = new ParticipantState();
        // Its timestamp of 2000 ms is earlier than the agent's 3000 ms, so its later position
        // comes from being local, not from time order.
        ChatTextMessage typed = new ChatTextMessage(1, new Date(2000), "Hello");
        // Failed status is what makes the status view visible and able to resend.
        typed.setStatus(MessageStatus.Failed);
        participants.add(typed);
        participants.add(new HumanAgentTextMessage(2, "sid", new Date(3000), "Hi there", null, 0));
        MessageAdapter adapter = new MessageAdapter(context, new UjetStyle(context));
        List<ChatCommand> sentAgain = new ArrayList<>();
        adapter.setChatItemClickListener(new MessageAdapter.ChatItemClickListener() {
            @Override
            public void onMessageClicked(ChatCommand chatMessage) {
                sentAgain.add(chatMessage);
            }

            @Override
            public void onQuickReplyClicked(InteractiveMessage chatMessage, QuickReplyButton quickReplyButton) {
            }

            @Override
            public void setItemClickEnabled(boolean enabled) {
            }
        });
        ChatDataSource source = new ChatDataSource(participants);
        adapter.setDataSource(source);
        // The adapter listens to the source, so notifyMessagesChanged pushes the current messages
        // into it before the counts are read.
        source.setListener(adapter);
        source.notifyMessagesChanged();

        assertEquals(2, adapter.getCount());
        assertSame(typed, adapter.getItem(1));
        // A null convertView forces a fresh row; the FrameLayout parent only supplies layout
        // params.
        View status = adapter.getView(1, null, new FrameLayout(context)).findViewById(R.id.message_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        adapter.setClickEnabled(false);
        // Clicked while disabled: the listener must not hear it, so nothing is recorded for
        // sending again.
        status.performClick();
        assertTrue(sentAgain.isEmpty());
        adapter.setClickEnabled(true);
        status.performClick();
        // After re-enabling, one tap passes the very failed message to the listener.
        assertEquals(List.of(typed), sentAgain);
    }
}
