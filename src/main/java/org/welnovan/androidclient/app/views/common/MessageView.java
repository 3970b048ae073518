/*
 * Fills a chat-style row with the sender's avatar and name, the message text and a sent time shown
 * as "now" or a relative span.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

public class MessageView extends LinearLayout
{
    public MessageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void bindMessage(Contact contact, String message, Date sentDateTime)
    {
        // Children are looked up on every bind, so the layout must contain the avatar, messageTime
        // and messageText ids.
        Avatar avatar = (Avatar) findViewById(R.id.avatar);
        TextView name = (TextView) findViewById(R.id.name);

        // The "system" customer id gets the app icon, a fixed border color and the app name
        // instead of contact data; getCustomerId must not be null.
        if (contact.getCustomerId().equals("system"))
        {
            avatar.setImageResource(R.drawable.app_icon_round);
            avatar.setBorderColor(Color.parseColor("#222222"));
            // The name view may be absent from the layout, so it is set only when found.
            if (name != null)
            {
                name.setText(getResources().getString(R.string.application_name));
            }
        }
        else
        {
            avatar.setContact(contact);
            avatar.setBorderColor(ContextCompat.getColor(getContext(), R.color.white));
            if (name != null)
            {
                name.setText(contact.getDisplayName());
            }
        }

        // Anything sent under a minute ago reads "now", and that includes times in the future,
        // whose difference is negative; older times get a relative span from DateUtils.
        if (System.currentTimeMillis() - sentDateTime.getTime() < DateUtils.MINUTE_IN_MILLIS)
        {
            ((TextView) findViewById(R.id.messageTime)).setText(getResources().getString(R.string.now));
        }
        else
        {
            ((TextView) findViewById(R.id.messageTime)).setText(DateUtils.getRelativeTimeSpanString(sentDateTime.getTime()));
        }

        ((TextView) findViewById(R.id.messageText)).setText(message);
    }

}
