/*
 * Shows the attendee list for a checkout: each setModelData call clears existing children, and
 * inflates a group member list only when the ticket count is above zero, then binds it with a
 * resource label and the ticket selections.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;
import org.welnovan.androidclient.app.views.common.contacts.GroupMemberList;

public class Attendees extends LinearLayout {
    public Attendees(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModelData(CheckoutSelections selections) {
        removeAllViews();

        if (selections.getTicketCount() > 0) {
            View.inflate(getContext(), AppResources.layout.common_group_member_list, this);
            // Inflating with this view as the root appends the layout, so the last child is the
            // list that was just inflated.
            GroupMemberList groupMemberList = (GroupMemberList) getChildAt(getChildCount() - 1);
            groupMemberList.bindTicketSelections(getContext().getString(AppResources.string.reviewReceiptTicketsSentToLabel), selections.getTicketSelections());
        }
    }
}
