/*
 * Shows the user's referral program. On authenticated resume it fetches the program and, when
 * present, the referral details, then binds either a plain program view or a list of referrals
 * grouped under status headers with a reward summary on top. Further pages load as the list
 * scrolls to its end, using the cursor from the last page received. Tapping a pending or expired
 * referral toggles it in selectedIds and invitations, which stay in step under the contact key,
 * and the footer button resends invites for that selection. After a successful resend, or a
 * successful return from the invite screen, reset() clears the state so that the next load starts
 * over.
 */
package org.welnovan.androidclient.app.activities.referral;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.service.SupportLink;
import org.welnovan.androidclient.app.models.events.InvitationParameters;
import org.welnovan.androidclient.app.models.referral.ReferralDetail;
import org.welnovan.androidclient.app.models.referral.ReferralDetails;
import org.welnovan.androidclient.app.models.referral.ReferralProgram;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.views.common.Footer;
import org.welnovan.androidclient.app.views.plan.FriendListItem;

import referral.request.PaginatedReferralsRequest;
import referral.request.ReferralInviteRequest;
import referral.request.ReferralProgramRequest;

public class MyShareAndEarnActivity extends AuthenticatedActivity implements AdapterView.OnItemClickListener
{
	public ListView statusListView;

	public View container;

	public Footer footer;
	public ReferralProgram program;
	public ProgressBar loadingSpinner;
	public ProgressDialog progressDialog;

	public ReferralDetails details;
	/**
	 * Contact keys of the referrals currently ticked for resending; getFriendView reads it to draw
	 * each row's active state.
	 */
	public Set<String> selectedIds = new HashSet<String>(  );

	/**
	 * Invitations to resend, keyed by contact key; the LinkedHashMap keeps them in the order they
	 * were ticked, and values() is what the resend request receives.
	 */
	public LinkedHashMap<String, InvitationParameters> invitations = new LinkedHashMap<String, InvitationParameters>(  );
	public Button inviteButton;

	public View headerView;
	public View footerView;
	public View actionHeaderView;
	/**
	 * Raw list that mixes String section headers with ReferralDetail rows; the adapter holds this
	 * same list and tells the two apart by type.
	 */
	public List items;
	public InvitesAdapter adapter;

	public String status;
	public String programName;

	/**
	 * Guard read by the scroll listener so that only one page request runs at a time.
	 */
	public boolean loadingMore = false;
	public int totalCount = 0;

	public static void start(Context context)
	{
		Intent i = new Intent( context, MyShareAndEarnActivity.class );
		// SINGLE_TOP reuses an instance already on top of the stack instead of stacking a second
		// copy.
		i.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		context.startActivity( i );
	}

	private void addInvitation(Contact contact, String email)
	{
		InvitationParameters invitationParameters = new InvitationParameters();
		invitationParameters.setInvitee( contact );
		invitationParameters.setInviteeContact( email );
		// A second tap on the same contact would replace the earlier entry rather than add a
		// duplicate.
		invitations.put( contact.getKey(), invitationParameters );
	}

	private void resendInvites()
	{
		// The footer that triggers this is only made visible by updateFooter, and only when
		// program and its id are set and invitations is non-empty.
		if ( program.getReferralProgramId() != null && !invitations.isEmpty() )
		{
			progressDialog.show();

			AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.EventHit()
					.setAction( "Resend" )
					.setIntValue( invitations.size() )
					.setIntParam( "value2", totalCount - invitations.size() )
					.toMap() );

			new ReferralInviteRequest( this, program.getReferralProgramId(), invitations.values() )
			{
				@Override
				public void onSuccess(Boolean b)
				{
					AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.PageViewHit()
							.setPageName( "ReferralResendSuccess" )
							.setEntityName( programName )
							.toMap() );

					// reset() must run before onNetworkDialogDismissed, because that method
					// reloads only when program and details are both null, which reset() arranges.
					progressDialog.dismiss();
					showInviteSentFragment();
					reset();
					onNetworkDialogDismissed();
				}

				@Override
				public boolean handleError(BaseRequest.RequestError error)
				{
					// Both failure paths dismiss the dialog, since it is not cancelable and would
					// otherwise stay on screen.
					if ( progressDialog != null )
					{
						progressDialog.dismiss();
					}

					return super.handleError( error );
				}

				@Override
				public void onNoNetwork(String message)
				{
					super.onNoNetwork( message );

					if ( progressDialog != null )
					{
						progressDialog.dismiss();
					}
				}
			};
		}
	}

	private void loadReferralStatus()
	{
		// Nothing more to load once a page came back without a cursor
		if ( details == null || details.getCursor() != null )
		{
			// Set before the request starts and cleared when the request finishes.
			loadingMore = true;

			// Remembers which details object the request was made for; if reset() or a reload
			// replaces details before the reply arrives, the page is dropped in onSuccess.
			final ReferralDetails requested = details;

			new PaginatedReferralsRequest( this, details.getCursor() )
			{
				@Override
				public boolean handleError(BaseRequest.RequestError error)
				{
					// Clearing the flag on every outcome lets the next scroll to the end retry.
					loadingMore = false;

					return super.handleError( error );
				}

				@Override
				public void onNoNetwork(String message)
				{
					super.onNoNetwork( message );

					loadingMore = false;
				}

				@Override
				public void onSuccess(PaginatedReferralsRequest.ReferralPage referralPage)
				{
					loadingMore = false;

					if ( referralPage != null && details == requested )
					{
						// Storing the new cursor controls the next call: a null cursor stops
						// further loads.
						details.setCursor( referralPage.getCursor() );

						List<ReferralDetail> rds = referralPage.getReferrals();

						for ( ReferralDetail rd : rds )
						{
							// status still holds the last section title, so a page that continues
							// the same status adds rows without repeating its header.
							String s = toStatusHeader( rd.getStatus() );

							if ( !status.equalsIgnoreCase( s ) )
							{
								status = s;
								items.add( status );
							}

							items.add( rd );
						}

						// items is the same list the adapter already holds; setItems mainly
						// triggers notifyDataSetChanged so the new rows appear.
						adapter.setItems( items );
					}
				}
			};
		}
	}

	/**
	 * Returns the screen to its loading state: selection cleared, list headers, footer and adapter
	 * detached, spinner shown. Leaving program and details null lets onNetworkDialogDismissed
	 * fetch everything again.
	 */
	public final void reset()
	{
		program = null;
		details = null;

		selectedIds.clear();
		invitations.clear();

		container.setVisibility( View.GONE );
		// The header and footer views are rebuilt on the next bind, so they are removed here to
		// avoid adding them twice.
		statusListView.removeHeaderView( headerView );
		statusListView.removeHeaderView( actionHeaderView );
		statusListView.removeFooterView( footerView );
		statusListView.setAdapter( null );

		footer.setVisibility( View.GONE );
		loadingSpinner.setVisibility( View.VISIBLE );
	}

	@Override
	public BaseActivity.PageInfo getPageInfo()
	{
		return null;
	}

	@Override
	public String getScreenTitle()
	{
		return getString( R.string.shareAndEarnHeader );
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.share_and_earn );

		loadingSpinner = findViewById( R.id.loadingSpinner );
		container = findViewById( R.id.shareAndEarnContainer );
		statusListView = findViewById( R.id.statusListView );
		footer = findViewById( R.id.footer );
		footer.setButtonText( getString( R.string.shareAndEarnReInviteButton ) );
		footer.setGreyText( getString( R.string.friendsSelectedLabel ) );
		footer.setButtonOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resendInvites();
			}
		} );

		progressDialog = new ProgressDialog( this );
		progressDialog.setIndeterminate( true );
		progressDialog.setMessage( getString( R.string.shareAndEarnSendingInvites ) );
		progressDialog.setCancelable( false );
	}

	/**
	 * Used when the server returned no referral details; each optional program field hides its
	 * view when absent.
	 */
	public final void bindProgramView()
	{
		if ( program == null )
		{
			// The empty message is shown, but container stays as it was, hidden by its layout or
			// by a reset.
			findViewById( R.id.emptyContentMessage ).setVisibility( View.VISIBLE );
		}
		else
		{
			container.setVisibility( View.VISIBLE );

			TextView title = findViewById( R.id.title );

			if ( program.getName() != null )
			{
				title.setText( program.getName() );
			}
			else
			{
				title.setVisibility( View.GONE );
			}

			ImageView logo = findViewById( R.id.image );

			if ( !TextUtils.isEmpty( program.getImageUrl() ) )
			{
				GlideManagers.getRequestManager( this )
						.load( program.getImageUrl() )
						.into( logo );
			}
			else
			{
				logo.setVisibility( View.GONE );
			}

			TextView description = findViewById( R.id.description );

			if ( program.getDescription() != null )
			{
				description.setText( program.getDescription() );
			}
			else
			{
				description.setVisibility( View.GONE );
			}

			TextView termsLink = findViewById( R.id.termsLink );

			if ( program.getTerms() != null )
			{
				final SupportLink terms = program.getTerms();

				termsLink.setText( terms.getTitle() );
				termsLink.setPaintFlags( Paint.UNDERLINE_TEXT_FLAG );
				termsLink.setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.EventHit()
								.setAction( terms.getTitle() )
								.toMap() );

						// The tracked URL is opened rather than any other link on the SupportLink.
						WebViewActivity.start( MyShareAndEarnActivity.this, terms.getTrackedUrl(), null );
					}
				} );
			}
			else
			{
				termsLink.setVisibility( View.GONE );
			}

			if ( program.getActionName() != null )
			{
				inviteButton = findViewById( R.id.inviteFriendsButton );
				inviteButton.setText( program.getActionName() );

				inviteButton.setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.EventHit()
								.setAction( "Invite" )
								.setEntityName( programName )
								.toMap() );

						// The 1 passed here is the request code that onActivityResult checks
						// before showing the sent sheet and resetting.
						InviteActivity.launch( MyShareAndEarnActivity.this, program.getReferralProgramId(), programName, 1 );
					}
				} );
			}
			else
			{
				inviteButton = findViewById( R.id.inviteFriendsButton );
				inviteButton.setVisibility( View.GONE );
			}
		}
	}

	/**
	 * Builds the list for a user with referral details: a reward or zero-status header, an
	 * optional pending action header, sectioned referral rows, an optional invite footer, then
	 * attaches the adapter and the paging scroll listener. Called only when details is non-null.
	 */
	public final void bindDetailsViews()
	{
		if ( program == null )
		{
			// An empty program stands in so the program reads below don't need null checks.
			program = new ReferralProgram();
		}

		boolean hasRewards = ( details.getRewardedAmount() != null );

		// Whether any reward amount exists picks between two header layouts, and the null checks
		// below cover views one of them may lack.
		headerView = View.inflate( this, hasRewards ? R.layout.share_and_earn_status_header : R.layout.share_and_earn_zero_status_header, null );

		TextView title = headerView.findViewById( R.id.title );

		if ( hasRewards )
		{
			title.setText( R.string.shareAndEarnRewardsTitle );
		}
		else
		{
			if ( program.getName() != null )
			{
				title.setText( program.getName() );
			}
			else
			{
				title.setVisibility( View.GONE );
			}
		}

		ImageView logo = headerView.findViewById( R.id.image );

		if ( hasRewards && !TextUtils.isEmpty( details.getRewardItemUrl() ) )
		{
			GlideManagers.getRequestManager( this )
					.load( details.getRewardItemUrl() )
					.into( logo );
		}
		else
		{
			if ( !TextUtils.isEmpty( program.getImageUrl() ) )
			{
				GlideManagers.getRequestManager( this )
						.load( program.getImageUrl() )
						.into( logo );
			}
			else
			{
				logo.setVisibility( View.GONE );
			}
		}

		TextView rewardAmount = headerView.findViewById( R.id.rewardAmount );

		if ( hasRewards && details.getRewardedAmount() != null )
		{
			String amount;

			// Show cents only when the amount is not a whole number
			if ( details.getRewardedAmount().remainder( new BigDecimal( 1 ) ).compareTo( BigDecimal.ZERO ) > 0 )
			{
				// For example, 12.5 shows as "12.50" and 20.00 as "20". More than two decimal
				// places are rounded half up.
				amount = details.getRewardedAmount().setScale( 2, RoundingMode.HALF_UP ).toString();
			}
			else
			{
				amount = details.getRewardedAmount().toBigInteger().toString();
			}

			rewardAmount.setText( amount );
		}
		else
		{
			// findViewById returns null when the inflated layout has no view with that id.
			if ( rewardAmount != null )
			{
				rewardAmount.setVisibility( View.GONE );
			}
		}

		TextView rewardDescription = headerView.findViewById( R.id.description );

		if ( hasRewards )
		{
			rewardDescription.setText( details.getRewardItemName() );
		}
		else
		{
			if ( program.getCheckBackDescription() != null )
			{
				rewardDescription.setText( program.getCheckBackDescription() );
			}
			else
			{
				rewardDescription.setVisibility( View.GONE );
			}
		}

		TextView rewardBalance = headerView.findViewById( R.id.rewardBalance );

		if ( hasRewards )
		{
			// Any non-null currency produces a "$" prefix; a null currency shows the bare number.
			String currency = ( details.getCurrency() != null ) ? "$" : "";
			String amount;

			// Same formatting as the rewarded amount. For example, an unused 7.125 with a currency
			// shows "$7.13", and 15.00 shows "$15".
			if ( details.getUnusedAmount().remainder( new BigDecimal( 1 ) ).compareTo( BigDecimal.ZERO ) > 0 )
			{
				amount = currency + details.getUnusedAmount().setScale( 2, RoundingMode.HALF_UP ).toString();
			}
			else
			{
				amount = currency + details.getUnusedAmount().toBigInteger().toString();
			}

			rewardBalance.setText( getString( R.string.shareAndEarnRewardsBalance, amount ) );
		}
		else
		{
			if ( rewardBalance != null )
			{
				rewardBalance.setVisibility( View.GONE );
			}
		}

		TextView rewardUntil = headerView.findViewById( R.id.nextRewardDescription );

		if ( hasRewards && !TextUtils.isEmpty( details.getNextRewardDescription() ) )
		{
			rewardUntil.setText( details.getNextRewardDescription() );
		}
		else
		{
			if ( rewardUntil != null )
			{
				rewardUntil.setVisibility( View.GONE );
			}
		}

		statusListView.addHeaderView( headerView );

		// Starting from "UNKNOWN" makes the first referral open a section, unless its status is
		// unmapped and itself turns into "UNKNOWN".
		status = "UNKNOWN";

		// Applies only when there is at least one referral. A leading pending
		// section takes its title from a list header view rather than from an item.
		if ( !details.getReferrals().isEmpty() && toStatusHeader( details.getReferrals().get( 0 ).getStatus() ).equalsIgnoreCase( getString( R.string.shareAndEarnHeaderPending ) ) )
		{
			// With referrals Pending, Pending, Claimed this header carries the pending title and
			// status is preset to it, so the items become row, row, Claimed header, row.
			actionHeaderView = View.inflate( this, R.layout.list_view_action_header, null );

			TextView actionTitle = actionHeaderView.findViewById( R.id.title );

			actionTitle.setText( getString( R.string.shareAndEarnHeaderPending ) );

			statusListView.addHeaderView( actionHeaderView );

			status = getString( R.string.shareAndEarnHeaderPending );
		}

		items = new LinkedList();

		// A section header is inserted whenever the status changes
		for ( ReferralDetail rd : details.getReferrals() )
		{
			String s = toStatusHeader( rd.getStatus() );

			if ( !status.equalsIgnoreCase( s ) )
			{
				status = s;
				items.add( status );
			}

			items.add( rd );
		}

		if ( program.getActionName() != null )
		{
			footerView = View.inflate( this, R.layout.share_and_earn_footer, null );

			inviteButton = footerView.findViewById( R.id.inviteFriendsButton );

			inviteButton.setText( program.getActionName() );

			inviteButton.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.EventHit()
							.setAction( "Invite" )
							.setEntityName( programName )
							.toMap() );

					InviteActivity.launch( MyShareAndEarnActivity.this, program.getReferralProgramId(), programName, 1 );
				}
			} );

			statusListView.addFooterView( footerView );
		}

		// The activity handles row clicks itself in onItemClick.
		statusListView.setOnItemClickListener( this );

		adapter = new InvitesAdapter( items );

		statusListView.setAdapter( adapter );
		statusListView.setVisibility( View.VISIBLE );

		statusListView.setOnScrollListener( new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Load the next page once the end of the list is reached
				if ( totalItemCount > 0 &&
						( firstVisibleItem + visibleItemCount == totalItemCount ) &&
						!loadingMore )
				{
					loadReferralStatus();
				}
			}
		} );
	}

	/**
	 * Maps an API status to a section title. Pending and Expired share the pending title,
	 * Ineligible and IneligibleConflict share the ineligible title, and any other value stays
	 * "UNKNOWN".
	 */
	public final String toStatusHeader(String apiStatus)
	{
		String status = "UNKNOWN";

		switch ( apiStatus )
		{
		case "Pending":
		{
			status = getString( R.string.shareAndEarnHeaderPending );
			break;
		}
		case "Expired":
		{
			status = getString( R.string.shareAndEarnHeaderPending );
			break;
		}
		case "Claimed":
		{
			status = getString( R.string.shareAndEarnHeaderClaimed );
			break;
		}
		case "Ineligible":
		{
			status = getString( R.string.shareAndEarnHeaderIneligible );
			break;
		}
		case "IneligibleConflict":
		{
			status = getString( R.string.shareAndEarnHeaderIneligible );
			break;
		}
		}

		return status;
	}

	public final void showInviteSentFragment()
	{
		BottomSheetDialogFragment fragment = InvitesSentFragment.newInstance();
		FragmentManager manager = getSupportFragmentManager();

		// The fragment is added without a container, so it exists only as its dialog.
		manager.beginTransaction()
				.add( fragment, "invite_sent_fragment" )
				.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful return from the invite screen launched with code 1 is handled here;
		// every other result goes to the superclass.
		if ( requestCode == 1 && resultCode == RESULT_OK )
		{
			showInviteSentFragment();
			reset();
		}
		else
		{
			super.onActivityResult( requestCode, resultCode, data );
		}
	}

	@Override
	public void onAuthenticatedResume()
	{
		// Reloads only while nothing is loaded, so resuming over a loaded screen leaves the list
		// and selection intact.
		onNetworkDialogDismissed();
		AtomAnalytics.logAndSetCategory(null);
		AtomAnalytics.logAndSetCategory( "Referrals" );
	}

	@Override
	public void onNetworkDialogDismissed()
	{
		if ( program == null && details == null )
		{
			loadingSpinner.setVisibility( View.VISIBLE );
			new ReferralProgramRequest( this )
			{
				@Override
				public void onSuccess(ReferralProgramRequest.ReferralProgramResult referralProgramResult)
				{
					loadingSpinner.setVisibility( View.GONE );

					// Details decide the layout: when they exist the list view is built, even if
					// program is null.
					program = referralProgramResult.getReferralProgram();
					details = referralProgramResult.getReferralDetails();

					if ( details != null )
					{
						bindDetailsViews();
					}
					else
					{
						bindProgramView();
					}

					if ( program != null )
					{
						// programName is set after binding, but the click listeners read it only
						// when clicked, so they pick up this value.
						programName = program.getMetricName();
					}

					AtomAnalytics.logAndSetCategory(null);
					AtomAnalytics.logAndSetCategory( "Referrals" );
					AtomAnalytics.getTracker( "PageHits_prod" ).dispatch( new AnalyticsEvents.PageViewHit()
							.setEntityName( programName )
							.toMap() );
				}
			};
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
	{
		ListView list = (ListView) adapterView;

		// Once headers or footers are added, the list's adapter is its wrapping adapter, so index
		// also counts those views; they report a different view type and are skipped here, as are
		// the section titles.
		if ( list.getAdapter().getItemViewType( index ) == InvitesAdapter.FRIEND )
		{
			ReferralDetail rd = (ReferralDetail) list.getAdapter().getItem( index );

			// Only pending or expired invites can be sent again
			if ( rd.getStatus().equalsIgnoreCase( "Pending" ) || rd.getStatus().equalsIgnoreCase( "Expired" ) )
			{
				FriendListItem item = (FriendListItem) view;
				String key = rd.getContact().getKey();

				if ( selectedIds.contains( key ) )
				{
					selectedIds.remove( key );
					item.setActive( false );
					invitations.remove( key );
				}
				else
				{
					selectedIds.add( key );
					addInvitation( rd.getContact(), rd.getContact().getContactValue() );
					item.setActive( true );
				}

				updateFooter();
			}
		}
	}

	/**
	 * The count shown is the size of selectedIds, which matches invitations because onItemClick
	 * updates both together.
	 */
	public final void updateFooter()
	{
		if ( program != null && program.getReferralProgramId() != null )
		{
			if ( invitations.isEmpty() )
			{
				footer.setVisibility( View.GONE );
			}
			else
			{
				footer.setWhiteText( Integer.toString( selectedIds.size() ) );
				footer.setVisibility( View.VISIBLE );
			}
		}
	}

	/**
	 * Renders items as two row types: Strings become section titles and every other entry is
	 * treated as a ReferralDetail.
	 */
	public class InvitesAdapter extends BaseAdapter
	{
		static final int HEADER = 0;
		static final int FRIEND = 1;

		public List items = new LinkedList();

		public InvitesAdapter()
		{
		}

		public InvitesAdapter(List items)
		{
			this.items = items;
		}

		public final View getFriendView(int position, View view, ViewGroup viewGroup)
		{
			if ( view == null )
			{
				// Recycled views arrive only for the same view type, so the cast below always sees
				// a friend row.
				view = getLayoutInflater().inflate( R.layout.plan_friend_list_item, null );
			}

			FriendListItem item = (FriendListItem) view;
			ReferralDetail rd = (ReferralDetail) items.get( position );
			Contact contact = rd.getContact();

			// The active state is taken from selectedIds on every bind, so recycled rows never
			// keep another contact's tick.
			item.bind( contact, selectedIds.contains( contact.getKey() ), null );

			return view;
		}

		public final View getHeaderView(int position, View view, ViewGroup viewGroup)
		{
			if ( view == null )
			{
				view = getLayoutInflater().inflate( R.layout.list_view_header, null );
			}

			// The header layout's root view must itself be a TextView for this cast to hold.
			TextView title = (TextView) view;
			title.setText( (String) items.get( position ) );

			return title;
		}

		public void setItems(List items)
		{
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get( position );
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id; items have no stable identifier.
			return position;
		}

		@Override
		public int getItemViewType(int position)
		{
			int type = FRIEND;

			if ( items.get( position ) instanceof String )
			{
				type = HEADER;
			}

			return type;
		}

		@Override
		public int getViewTypeCount()
		{
			// It must equal the two types HEADER and FRIEND so that ListView recycles each kind
			// separately.
			return 2;
		}

		@Override
		public boolean isEnabled(int position)
		{
			// Section title rows are disabled, so they can't be clicked or selected.
			return getItemViewType( position ) > HEADER;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup)
		{
			View v;

			if ( getItemViewType( position ) == HEADER )
			{
				v = getHeaderView( position, view, viewGroup );
			}
			else
			{
				v = getFriendView( position, view, viewGroup );
			}

			return v;
		}
	}
}
