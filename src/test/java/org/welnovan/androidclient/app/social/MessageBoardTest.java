/*
 * Checks that a message posted on a plan's board shows for the sender and reaches an invitee
 * through the server. openBoardOfAnnsPlan builds a poll with PlanTest's helpers, presses the plan
 * screen's comments button, checks the recorded intent and starts the board from it, and send
 * types a message and presses send. Server replies arrive asynchronously, so each check first runs
 * SocialServer.idleUntil.
 */
package org.welnovan.androidclient.app.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.messaging.MessageBoardActivity;
import org.welnovan.androidclient.app.activities.messaging.PollMessageBoardActivity;
import org.welnovan.androidclient.app.activities.plan.PollDetailsActivity;

/** A plan's message board: opened from the plan, it shows and posts the friends' messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own SocialServer, which
     * stops the server when the test ends.
     */
    @Rule
    public final SocialServer server = new SocialServer();

    /** Opens the board of Ann's plan from the plan screen, as Ann does. */
    private static MessageBoardActivity openBoardOfAnnsPlan() {
        // Ann signs up last in annInvitesBob, so she is still signed in here and opens her own
        // plan.
        String pollId = PlanTest.annInvitesBob();
        PollDetailsActivity plan = PlanTest.openPoll(pollId);
        plan.findViewById(R.id.viewCommentsButton).performClick();
        // Under Robolectric the click only records the intent, so the board is started below by
        // hand.
        Intent opened = shadowOf(plan).getNextStartedActivity();
        assertEquals(PollMessageBoardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(pollId, opened.getStringExtra("threadId"));
        // The intent passes the poll's id on as the board's "threadId".
        return Robolectric.buildActivity(PollMessageBoardActivity.class, opened).setup().get();
    }

    private static void send(MessageBoardActivity board, String text) {
        ((EditText) board.findViewById(R.id.newMessage)).setText(text);
        board.findViewById(R.id.sendButton).performClick();
    }

    @Test
    public void aPostedMessageShowsOnTheBoardAndReachesTheFriends() {
        MessageBoardActivity board = openBoardOfAnnsPlan();
        ListView list = board.findViewById(R.id.listView);

        send(board, "Popcorn is on me");

        // idleUntil's result is ignored here; the next line makes the test fail if the message
        // never arrived.
        SocialServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        // Bob opens the same board and reads it from the server.
        SocialServer.signIn("bob@example.com");
        // Reusing Ann's intent gives Bob the same thread, and his board loads from the server, so
        // one row proves the message was stored there.
        MessageBoardActivity bobs = Robolectric.buildActivity(PollMessageBoardActivity.class, board.getIntent()).setup().get();
        ListView bobsList = bobs.findViewById(R.id.listView);
        SocialServer.idleUntil(() -> bobsList.getAdapter().getCount() == 1);
        // A null convertView makes the adapter inflate the first row afresh, so its text can be
        // read.
        TextView text = bobsList.getAdapter().getView(0, null, bobsList).findViewById(R.id.messageText);
        assertEquals("Popcorn is on me", text.getText().toString());
    }
}
