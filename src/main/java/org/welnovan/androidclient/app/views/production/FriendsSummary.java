/*
 * Compact strip that shows which contacts want to see a production. setModelData stores the
 * production and calls loadFriends, which for a signed-in customer creates a FriendsRequest whose
 * onSuccess passes the result to showFriends. showFriends rebuilds the avatar strip and the names
 * line from the result's watchlist. It hides the whole view when that list is empty, and otherwise
 * makes a click open the full friends screen through openFriendsActivity.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.production.FriendsActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.views.common.contacts.Avatar;

import app.contacts.FriendsRequest;

public class FriendsSummary extends LinearLayout {
    public LinearLayout avatarContainer;
    public TextView namesText;

    public Production production;

    public FriendsSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        namesText = (TextView)findViewById(R.id.friendsNames);
        avatarContainer = (LinearLayout)findViewById(R.id.friendsContainer);
    }

    public void setModelData(Production production) {
        this.production = production;
        loadFriends();
    }

    /**
     * Sends a click analytics event for the production, then passes both the watchlist and the
     * watched lists to the friends screen, although this view only draws the watchlist.
     */
    public final void openFriendsActivity(FriendsRequest.FriendsResult result, View view) {
        // Analytics
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("Friends").setEntityName(production.getTitle()).setEntityId(production.getProductionId())
                .setProductionName(production.getTitle()).setProductionId(production.getProductionId()).toMap());

        FriendsActivity.start(getContext(), production, result.getWatchlist(), result.getWatched());
    }

    public void showFriends(FriendsRequest.FriendsResult result) {
        // Old avatars are removed first so a repeated load does not add to the previous strip.
        avatarContainer.removeAllViews();

        // Friends who want to watch
        List<Contact> friendsWantToWatch = null;
        if(result.getWatchlist().size() > 0) {
            friendsWantToWatch = result.getWatchlist();

            // The list size picks the plural form and fills in the first friend's name plus a
            // count of the rest, so three friends give the first name and 2.
            namesText.setText(getResources().getQuantityString(R.plurals.friendsWantToSeeIt, friendsWantToWatch.size(), friendsWantToWatch.get(0).getDisplayName(), friendsWantToWatch.size()-1));
        }

        // No friends
        if(friendsWantToWatch == null) {
            // With no one on the watchlist the view collapses and loses its click handler, even if
            // the watched list has entries.
            setVisibility(GONE);
            setOnClickListener(null);
            return;
        }

        // Show our friend's activity
        setVisibility(VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openFriendsActivity(result, view);
            }
        });

        // Add the avatars
        final int MAX_AVATARS = 4;
        int i = 0;
        for(Contact friend : friendsWantToWatch) {
            // At most four avatars are drawn; with six friends only the first four appear, while
            // the names text still counts everyone.
            if(i >= MAX_AVATARS) {
                break;
            }

            inflate(getContext(), R.layout.common_friend_small, avatarContainer);
            LinearLayout friendContainer = (LinearLayout)avatarContainer.getChildAt(avatarContainer.getChildCount()-1);

            LayoutParams params = (LayoutParams)friendContainer.getLayoutParams();
            // Every avatar after the first gets a negative left margin of one xLargeGap, so the
            // avatars overlap.
            int spaceBetween = -getResources().getDimensionPixelSize(R.dimen.xLargeGap);
            if(i > 0) {
                params.setMargins(spaceBetween, 0, 0, 0);
            }

            friendContainer.setTag(friend.getKey());

            Avatar avatar = (Avatar)friendContainer.findViewById(R.id.avatar);
            avatar.setBorderColor(ContextCompat.getColor(getContext(), R.color.blue));
            avatar.setContact(friend);

            i++;
        }
    }

    public void loadFriends() {
        // Nothing is requested before setModelData has supplied a production or while the customer
        // is signed out; the view then stays in its current state.
        if(production == null || !CustomerSession.isLoggedIn()) {
            return;
        }

        new FriendsRequest(getContext(), production.getProductionId()) {
            @Override
            public void onSuccess(FriendsResult result) {
                showFriends(result);
            }
        };
    }
}
