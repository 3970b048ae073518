/*
 * Lists the friends who want to see a production and those who have seen it, using two FriendsList
 * views. The production and both friend lists come as intent extras written by start. The plan
 * section of the shared layout is always hidden here.
 */
package org.welnovan.androidclient.app.activities.production;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.views.production.FriendsList;

public class FriendsActivity extends AuthenticatedActivity
{

	public Production production;

	@Override
	public BaseActivity.PageInfo getPageInfo()
	{
		return new BaseActivity.PageInfo("Friends");
	}

	@Override
	public AuthenticatedActivity.UnrecognizedAction getUnrecognizedAction()
	{
		return AuthenticatedActivity.UnrecognizedAction.CLOSE;
	}

	@Override
	public String getScreenTitle()
	{
		// Inserts the upper-cased production title into the header string; production is set in
		// onCreate.
		return getString(R.string.productionFriendsHeader, production.getTitle().toUpperCase());
	}

	@Override
	public void onNetworkDialogDismissed()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		production = getIntent().getParcelableExtra("production");
		// Raw lists of Parcelable items; both must be present, since they are checked for
		// emptiness without a null check.
		List watchlistFriendList = getIntent().getParcelableArrayListExtra("watchlistFriendList");
		List seenItFriendList = getIntent().getParcelableArrayListExtra("seenItFriendList");

		setContentView(R.layout.production_details_friends);

		// An empty list leaves its FriendsList unbound, so only lists that have friends are
		// filled.
		if (!watchlistFriendList.isEmpty())
		{
			FriendsList friendsList = (FriendsList)findViewById(R.id.wantToSee);
			friendsList.setFriends(FriendsList.FriendsListType.WANTS_TO_SEE, watchlistFriendList);
		}

		if (!seenItFriendList.isEmpty())
		{
			FriendsList friendsList = (FriendsList)findViewById(R.id.haveSeen);
			friendsList.setFriends(FriendsList.FriendsListType.HAVE_SEEN_IT, seenItFriendList);
		}

		findViewById(R.id.planContainer).setVisibility(View.GONE);
	}

	/**
	 * Each list is copied into an ArrayList because putParcelableArrayListExtra takes that type;
	 * the elements must be Parcelable.
	 */
	public static void start(Context context, Production production, List watchlistFriendList, List seenItFriendList)
	{
		Intent intent = new Intent(context, FriendsActivity.class);
		intent.putExtra("production", production);
		intent.putParcelableArrayListExtra("watchlistFriendList", new ArrayList<>(watchlistFriendList));
		intent.putParcelableArrayListExtra("seenItFriendList", new ArrayList<>(seenItFriendList));
		context.startActivity(intent);
	}

}
