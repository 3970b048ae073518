/*
 * Shows who was invited to an event, split into three titled sections: going, invited, and not
 * going. Each section is a row of avatars with greyed names. Sections with no matching invitations
 * are left out. The sections are built at most once per instance, on the first setModelData call
 * that carries a non-null summary.
 */
package org.welnovan.androidclient.app.views.common.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.events.EventSummary;
import org.welnovan.androidclient.app.models.events.Invitation;

public class InvitedGroupList extends LinearLayout
{
    public EventSummary eventSummary;
    public LinearLayout sectionContainer;
    /**
     * Set after the first build; later setModelData calls store the new summary but leave the
     * sections as they are.
     */
    public boolean sectionsBound = false;

    public InvitedGroupList( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        sectionContainer = ( LinearLayout ) findViewById( AppResources.id.groupContainer );
    }

    public void setModelData( EventSummary eventSummary )
    {
        this.eventSummary = eventSummary;
        // A null summary is stored and nothing is built, so a later call with a real summary can
        // still build the sections.
        populateSections();
    }

    public final void populateSections()
    {
        if ( sectionsBound || eventSummary == null )
        {
            return;
        }

        // Sections appear in this order; each filters the invitations by the response string
        // passed.
        addSection( getContext().getString( AppResources.string.invitationGoing ), "Accepted" );
        addSection( getContext().getString( AppResources.string.invitationInvited ), "" );
        addSection( getContext().getString( AppResources.string.invitationNotGoing ), "Declined" );

        sectionsBound = true;
    }

    public final void addSection( String title, String invitationResponse )
    {
        List<Invitation> invitations = eventSummary.filterInvitationsByResponse( invitationResponse, true );
        if ( invitations.size() == 0 )
        {
            return;
        }

        // Each member tile is 1/4.5 of the screen width, so about four and a half tiles fit
        // across. On a 1080-pixel-wide screen each tile is 240 pixels.
        double desiredWidth = getContext().getResources().getDisplayMetrics().widthPixels / 4.5;

        View.inflate( getContext(), AppResources.layout.common_friend_invited_group_section, sectionContainer );
        // The section is attached by inflate and read back as the container's last child, the same
        // pattern used for each member tile below.
        LinearLayout sectionLayout = ( LinearLayout ) sectionContainer.getChildAt( sectionContainer.getChildCount() - 1 );

        TextView groupLabel = ( TextView ) sectionLayout.findViewById( AppResources.id.label );
        groupLabel.setText( title );

        LinearLayout groupMemberContainer = ( LinearLayout ) sectionLayout.findViewById( AppResources.id.groupMemberContainer );

        for ( Invitation invitation : invitations )
        {
            Contact contact = invitation.getCustomer();
            View.inflate( getContext(), AppResources.layout.common_favorite_friend, groupMemberContainer );
            LinearLayout memberLayout = ( LinearLayout ) groupMemberContainer.getChildAt( groupMemberContainer.getChildCount() - 1 );
            memberLayout.getLayoutParams().width = ( int ) desiredWidth;
            // The tile is tagged with the contact's key so it can be matched back to its contact.
            memberLayout.setTag( contact.getKey() );

            Avatar avatar = ( Avatar ) memberLayout.findViewById( AppResources.id.avatar );
            avatar.setContact( contact );
            // Border and name are both drawn in medium grey.
            avatar.setBorderColor( ContextCompat.getColor( getContext(), AppResources.color.mediumGrey ) );

            TextView nameText = ( TextView ) memberLayout.findViewById( AppResources.id.name );
            nameText.setText( contact.getDisplayName() );
            nameText.setTextColor( ContextCompat.getColor( getContext(), AppResources.color.mediumGrey ) );
        }
    }
}
