/*
 * Shows one group of contacts as avatar views placed around a centre slot, with a line of their
 * names rendered from HTML in which selected names are coloured. setData stores the group, the
 * selected keys and the invitations, then calls updateViews. updateViews hides every avatar and
 * fills them in order through computeAvatarIndex. When the group has more contacts than avatar
 * views, the last view becomes a "+N" counter for the rest. onFinishInflate must run first to find
 * the container and the names text.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.events.Invitation;

public class FriendGroupItem extends RelativeLayout
{
    public List<Contact> contacts;
    public Set<String> selectedContacts;
    public Map<String, Invitation> invitations;

    public TextView namesView;
    public RelativeLayout avatarContainer;

    /**
     * While set, updateViews does nothing. setData clears it, so each setData rebuilds the views
     * and onSizeChanged does not.
     */
    public boolean updating = false;

    public FriendGroupItem(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    //center image [0 1 _ 2]
    //right image [0 1 _ 2 3]
    public final int computeAvatarIndex(int index, int contactCount)
    {
        // halfPoint is half the shown count, rounded up. Positions below it keep their index, and
        // later ones shift by 3 - halfPoint, leaving a free slot. Example: 3 contacts and at least
        // 3 child views give halfPoint 2, so positions 0, 1 and 2 map to children 0, 1 and 3.
        int halfPoint = (int) Math.ceil(Math.min(contactCount, avatarContainer.getChildCount()) * 1f / 2f);

        if (index < halfPoint)
        {
            return index;
        }
        else
        {
            return index + 1 + 2 - halfPoint; //add an extra spot for the center image (+/- x)
        }
    }

    public void hideNames()
    {
        namesView.setVisibility(GONE);
    }

    public final void updateViews()
    {
        if (updating || contacts == null)
        {
            return;
        }

        updating = true;

        final StringBuilder names = new StringBuilder();
        final int totalContactCount = contacts.size();
        // Positive only when the group has more contacts than avatar views.
        final int collapsedContactCount = totalContactCount - avatarContainer.getChildCount();
        final int unselectedTextColor = ContextCompat.getColor(getContext(), R.color.mediumGrey);

        // Every avatar starts hidden, so views left over from a larger earlier group do not stay
        // on screen.
        for (int i = 0; i < avatarContainer.getChildCount(); i++)
        {
            avatarContainer.getChildAt(i).setVisibility(GONE);
        }

        for (int i = 0; i < totalContactCount && i < avatarContainer.getChildCount(); i++)
        {
            final int viewIndex = computeAvatarIndex(i, totalContactCount);
            final Avatar avatar = (Avatar) avatarContainer.getChildAt(viewIndex);

            // The last view counts itself as well as the overflow, hence the +1. Example: 7
            // contacts and 5 views give collapsedContactCount 2, so the fifth view shows +3 for
            // contacts 4 to 6.
            if (i == avatarContainer.getChildCount() - 1 && collapsedContactCount > 0)
            {
                avatar.setVisibility(VISIBLE);
                avatar.setInitials(String.format("+%d", collapsedContactCount + 1));

                String name = String.format(" & %d more", collapsedContactCount + 1);

                // the collapsed avatar counts as selected only if every remaining contact is selected
                boolean allSelected = true;
                // Starts at i, so the check includes the contact this counter replaces.
                for (int s = i; s < totalContactCount; s++)
                {
                    allSelected = allSelected && selectedContacts.contains(contacts.get(s).getKey());
                }

                if (allSelected)
                {
                    avatar.setSelected(true);
                    names.append(String.format("<font color='#19BFE2'>%s</font>", name));
                }
                else
                {
                    avatar.setSelected(false);
                    names.append(String.format("%s", name));
                }
            }
            else
            {
                Contact contact = contacts.get(i);
                avatar.setVisibility(VISIBLE);
                avatar.setContact(contact);

                // Escaped because the joined names are parsed as HTML below.
                String name = Html.escapeHtml(contact.getDisplayName());

                //separate from the next shown name
                if (i < totalContactCount - 1 && i < avatarContainer.getChildCount() - 1)
                {
                    name += ", ";
                }

                boolean selected = selectedContacts.contains(contact.getKey());
                Invitation invitation = invitations.get(contact.getKey());

                if (selected)
                {
                    avatar.setSelected(true);
                    names.append(String.format("<font color='#19BFE2'>%s</font>", name));
                }
                else if (invitation != null)
                {
                    // An invited contact who is not selected gets a grey border and a grey name;
                    // selection takes precedence over invitation.
                    avatar.setBorderColor(unselectedTextColor);
                    names.append(String.format("<font color='#666666'>%s</font>", name));
                }
                else
                {
                    avatar.setSelected(false);
                    names.append(String.format("%s", name));
                }
            }
        }

        namesView.setText(Html.fromHtml(names.toString(),Html.FROM_HTML_MODE_LEGACY));
    }

    public void setData(List<Contact> contacts, Set<String> selection, Map<String, Invitation> invitations)
    {
        this.contacts = contacts;
        this.selectedContacts = selection;
        this.invitations = invitations;
        updating = false;

        updateViews();
    }

    public List<Contact> getContactList()
    {
        return contacts;
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        avatarContainer = (RelativeLayout) findViewById(R.id.avatarContainer);
        namesView = (TextView) findViewById(R.id.names);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        updateViews();
    }
}
