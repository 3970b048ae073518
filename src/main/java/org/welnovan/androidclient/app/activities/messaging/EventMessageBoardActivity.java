/*
 * Event variant of the message board; openBoardWithMessage launches it for board type "events".
 */
package org.welnovan.androidclient.app.activities.messaging;

import android.os.Bundle;

public class EventMessageBoardActivity extends MessageBoardActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getBoardType() {
        return "events";
    }
}
