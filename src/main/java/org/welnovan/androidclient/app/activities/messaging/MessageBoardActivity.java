/*
 * Lists and posts messages for one thread on a board whose type, "events" or "polls", comes from
 * each subclass. openBoardWithMessage picks the subclass from the type and passes the thread id
 * and an optional draft as extras, which onCreate reads. The list is fetched again on
 * authenticated start, on network dialog dismissal and when a notification for this same thread
 * arrives. Sending posts the trimmed text and inserts the returned message. Back returns RESULT_OK
 * with the message count.
 */
package org.welnovan.androidclient.app.activities.messaging;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;

import messages.Message;
import requests.GetMessagesNetworkRequest;
import requests.PostMessageNetworkRequest;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.notifications.AtomNotification;
import org.welnovan.androidclient.app.views.common.MessageView;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public abstract class MessageBoardActivity extends AuthenticatedActivity {
    public MessageAdapter adapter;
    public RoundedEditText messageInput;

    /**
     * Taken from the "threadId" extra in onCreate. It is sent with every request and compared with
     * notification ids.
     */
    public String threadId;

    public static void openBoard(Context context, int requestCode, String boardType, String threadId) {
        openBoardWithMessage(context, requestCode, boardType, threadId, null);
    }

    /**
     * Any board type other than "events" opens the poll board. The context must be an Activity,
     * because the start goes through a cast to Activity.
     */
    public static void openBoardWithMessage(Context context, int requestCode, String boardType, String threadId, String defaultMessage) {
        Intent eventBoard;
        if (boardType.equals("events")) {
            eventBoard = new Intent(context, EventMessageBoardActivity.class);
        }
        else {
            eventBoard = new Intent(context, PollMessageBoardActivity.class);
        }

        eventBoard.putExtra("threadId", threadId);
        eventBoard.putExtra("defaultMessage", defaultMessage);


        ((Activity) context).startActivityForResult(eventBoard, requestCode);
    }

    /**
     * This value is sent with requests and analytics and used in page info, and it decides which
     * notification types reload this screen.
     */
    public abstract String getBoardType();

    @Override
    public PageInfo getPageInfo() {
        return new PageInfo("Messages", getBoardType(), null);
    }

    @Override
    public String getScreenTitle() {
        return getString(AppResources.string.messagingTitle);
    }

    //  A notification for the board that is open reloads it instead
    @Override
    public void showNotificationDialog(Intent notificationIntent) {
        AtomNotification notification = notificationIntent.getParcelableExtra("atomNotification");

        // The notification must match the type, this board's kind and this thread's id. Then the
        // board reloads in place through onNetworkDialogDismissed instead of showing the dialog.
        if (notification.getType().equals("ViewEventBoard") && getBoardType().equals("events") && threadId.equals(notification.getEventId())) {
            onNetworkDialogDismissed();
        }
        else if (notification.getType().equals("ViewPollBoard") && getBoardType().equals("polls") && threadId.equals(notification.getPollId())) {
            onNetworkDialogDismissed();
        }
        else {
            super.showNotificationDialog(notificationIntent);
        }
    }

    /**
     * This is the single reload entry point; onAuthenticatedStart and showNotificationDialog also
     * call it.
     */
    @Override
    public void onNetworkDialogDismissed() {
        new GetMessagesNetworkRequest(this, getBoardType(), threadId) {
            @Override
            public void onSuccess(GetMessagesResponse response) {
                String.format("received %d messages", response.getMessages().size());

                // Replaces the whole list with the response instead of merging it.
                getAdapter(MessageBoardActivity.this).setMessages(response.getMessages());
            }
        };
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // The count covers the loaded messages plus any added by sending.
        result.putExtra("messageCount", adapter.getCount());

        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        threadId = getIntent().getStringExtra("threadId");

        setContentView(AppResources.layout.event_message_board);

        adapter = new MessageAdapter();
        ListView listView = findViewById(AppResources.id.listView);
        listView.setAdapter(adapter);

        messageInput = findViewById(AppResources.id.newMessage);

        String defaultMessage = getIntent().getStringExtra("defaultMessage");
        // openBoard passes null, which leaves the input empty.
        if (defaultMessage != null) {
            messageInput.setText(defaultMessage);
        }

        findViewById(AppResources.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked(MessageBoardActivity.this);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAuthenticatedStart() {
        super.onAuthenticatedStart();

        onNetworkDialogDismissed();
    }

    /**
     * Items show in reverse of the stored order. With stored [C, B, A], position 0 reads index 2
     * (A) and position 2 reads index 0 (C). A message added at index 0 therefore shows last.
     */
    public class MessageAdapter extends BaseAdapter {
        @Override
        public int getViewTypeCount() {
            // Two types, own messages (0) and others' (1), so ListView only hands back recycled
            // views of the matching layout.
            return 2;
        }

        public List messages = new LinkedList<>();

        public void addMessage(Message message) {
            messages.add(0, message);
            notifyDataSetChanged();
        }

        public void setMessages(List messages) {
            // Keeps the given list itself, so a later addMessage inserts into that same list.
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(getCount() - 1 - position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            Contact sender = ((Message)getItem(position)).getSender();
            // A message is type 0 when its sender matches the signed-in customer's id.
            boolean mine = sender.matchesCustomerId(CustomerSession.getInstance().getCustomerId());

            return mine ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view already has the correct layout, because recycling is keyed by
            // getItemViewType.
            View resultView = convertView;
            if (resultView == null) {
                //  create a new view
                if (getItemViewType(position) == 0) {
                    resultView = View.inflate(MessageBoardActivity.this, AppResources.layout.common_my_message, null);
                }
                else {
                    resultView = View.inflate(MessageBoardActivity.this, AppResources.layout.common_message, null);
                }
            }

            Message message = ((Message)getItem(position));
            ((MessageView)resultView).bindMessage(message.getSender(), message.getText(), message.getTimestamp());
            return resultView;
        }
    }

    public static MessageAdapter getAdapter(MessageBoardActivity activity) {
        return activity.adapter;
    }

    public static void onSendClicked(MessageBoardActivity activity) {
        activity.sendMessage();
    }

    /**
     * Text that is empty after trimming clears the input and sends nothing, and no analytics event
     * is recorded.
     */
    public final void sendMessage() {
        String messageText = messageInput.getText().toString().trim();

        if (messageText.length() == 0) {
            messageInput.setText("");
            return;
        }

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit()
                    .setClickLabel("Send")
                    .setEntityName(getBoardType())
                    .toMap());

        // The message only appears in the list when onSuccess returns it. A null result adds
        // nothing.
        new PostMessageNetworkRequest(this, getBoardType(), threadId, messageText) {
            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    //  add the posted message to the list
                    getAdapter(MessageBoardActivity.this).addMessage(message);
                }
            }
        };

        // The input is cleared right after the request is created, without waiting for the
        // server's reply.
        messageInput.setText("");
    }
}
