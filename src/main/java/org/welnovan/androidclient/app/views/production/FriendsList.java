/*
 * Shows a titled grid of contact avatars and names for one of two lists: friends who want to see a
 * production or friends who have seen it. onFinishInflate caches the title and containers.
 * setFriends picks the title from the list type and adds friend cells to friendsContainer in rows
 * of four, each cell a quarter of the screen width.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

public class FriendsList extends LinearLayout {

    public TextView title;
    public LinearLayout friendsContainer;
    public LinearLayout planContainer;

    public enum FriendsListType {
        WANTS_TO_SEE,
        HAVE_SEEN_IT;
        public static FriendsListType[] all() {
            return new FriendsListType[] { WANTS_TO_SEE, HAVE_SEEN_IT };
        }
    }

    public FriendsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView)findViewById(R.id.title);
        friendsContainer = (LinearLayout)findViewById(R.id.friendsContainer);
        planContainer = (LinearLayout)findViewById(R.id.planContainer);
    }

    public void setFriends(FriendsListType type, List<Contact> friends) {
        setVisibility(VISIBLE);

        // Set Title
        Resources res = getResources();
        // Only the wants-to-see list makes planContainer visible; the other type leaves it as it
        // is.
        if(type == FriendsListType.WANTS_TO_SEE) {
            title.setText(res.getString(R.string.productionDetailsWantsToSeeIt));
            planContainer.setVisibility(VISIBLE);
        }
        else {
            title.setText(res.getString(R.string.productionDetailsHasSeenIt));
        }

        // Inflate Friend List information
        final int ITEMS_PER_ROW = 4;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Cell width is the screen width split into four parts with integer division, so on a
        // 1080-pixel-wide screen each cell is 270 pixels.
        final int width = displayMetrics.widthPixels / ITEMS_PER_ROW;

        LinearLayout rowContainer = null;
        for(Contact friend : friends) {
            // A new row is started for the first friend and whenever the current row already holds
            // four cells, so six friends give one row of four and one row of two. An empty list
            // adds no rows.
            if(rowContainer == null || rowContainer.getChildCount() == 4) {
                rowContainer = new LinearLayout(getContext());
                rowContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                friendsContainer.addView(rowContainer);
            }

            inflate(getContext(), R.layout.common_favorite_friend,rowContainer);
            // Inflating with a parent attaches the new cell as that row's last child, so the cell
            // is fetched from the end of the row to set its width and bind it.
            LinearLayout friendContainer = (LinearLayout)rowContainer.getChildAt(rowContainer.getChildCount()-1);
            friendContainer.getLayoutParams().width = width;
            friendContainer.setTag(friend.getKey());

            Avatar avatar = (Avatar)friendContainer.findViewById(R.id.avatar);
            avatar.setContact(friend);

            TextView name = (TextView)friendContainer.findViewById(R.id.name);
            name.setText(friend.getDisplayName());
        }
    }
}
