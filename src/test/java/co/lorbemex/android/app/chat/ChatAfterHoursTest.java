/*
 * Opens UjetChatActivity with an intent carrying error code 409 and a message that contains a URL,
 * then inspects the chat fragment's generic footer. The message must show unchanged, with exactly
 * one URLSpan over it. After a pause and resume, the message list must still hold a single footer
 * view, so resuming must not add the footer again.
 */
package co.lorbemex.android.app.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import co.lorbemex.android.R;
import co.lorbemex.android.SupportHostApp;
import co.lorbemex.android.SupportSdk;

/** A chat refused after hours: the screen shows the hours, their link clickable, in one footer however often it resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SupportHostApp.class)
public class ChatAfterHoursTest {
    @Rule
    public SupportSdk sdk = new SupportSdk();

    @Test
    public void afterHoursFooterLinksTheHoursAndStandsOnce() {
        Intent intent = new Intent(sdk.host, UjetChatActivity.class)
                .putExtra("error_code", 409)
                .putExtra("error_message", "We open at 9. Hours: https://help.example/hours");
        // setup drives the activity through create, start and resume, so the fragment can be found
        // by its tag right away.
        ActivityController<UjetChatActivity> screen = Robolectric.buildActivity(UjetChatActivity.class, intent).setup();
        ChatFragment chat = (ChatFragment) screen.get().getSupportFragmentManager().findFragmentByTag("ChatFragment");

        TextView hours = chat.genericFooter.getMessageView();
        assertEquals("We open at 9. Hours: https://help.example/hours", hours.getText().toString());
        // Exactly one span means the URL in the text became a link, and nothing else in the text
        // did.
        assertEquals(1, ((Spanned) hours.getText()).getSpans(0, hours.length(), URLSpan.class).length);
        screen.pause().resume();
        // Counts footers after the pause and resume cycle, where a second addition would show up
        // as 2.
        assertEquals(1, ((ListView) screen.get().findViewById(R.id.message_list_view)).getFooterViewsCount());
    }
}
