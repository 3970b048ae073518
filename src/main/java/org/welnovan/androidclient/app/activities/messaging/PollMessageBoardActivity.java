/*
 * Poll variant of the message board; its "polls" type selects poll requests, page info and poll
 * notifications.
 */
package org.welnovan.androidclient.app.activities.messaging;

import android.os.Bundle;

public class PollMessageBoardActivity extends MessageBoardActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getBoardType() {
        return "polls";
    }
}
