/*
 * Shows one production within a poll: its metadata, up to three cast names, an inline trailer, and
 * who voted for, against or not yet on it. The production and poll summary come as extras from
 * start, which needs an Activity context because the result is reported back. Organizers also get
 * a button that opens showtime picking with request code 1; an OK result from it is passed to this
 * activity's caller and closes this screen.
 */
package org.welnovan.androidclient.app.activities.plan;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.plan.PollInvitation;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.views.common.MovieMetadata;
import org.welnovan.androidclient.app.views.common.contacts.GroupMemberList;
import org.welnovan.androidclient.app.views.production.InlineTrailerV2;

public class VoteSummaryActivity extends AuthenticatedActivity
{

	private static final String PLAN_VOTE_SUMMARY_PAGE_NAME = "PlanResultDetail";

	public Production production;
	public PollSummary pollSummary;
	public InlineTrailerV2 trailer;

	@Override
	public BaseActivity.PageInfo getPageInfo()
	{
		return new BaseActivity.PageInfo(PLAN_VOTE_SUMMARY_PAGE_NAME);
	}

	@Override
	public AuthenticatedActivity.UnrecognizedAction getUnrecognizedAction()
	{
		return AuthenticatedActivity.UnrecognizedAction.CLOSE;
	}

	/**
	 * Relies on production, which onCreate reads from the intent.
	 */
	@Override
	public String getScreenTitle()
	{
		return production.getTitle().toUpperCase();
	}

	@Override
	public void onNetworkDialogDismissed()
	{
		// no-op
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode)
		{
			case 1:
			{
				if (resultCode == RESULT_OK)
				{
					setResult(resultCode);
					finish();
				}
				else
				{
					super.onActivityResult(requestCode, resultCode, intent);
				}

				break;
			}
			default:
			{
				super.onActivityResult(requestCode, resultCode, intent);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		production = getIntent().getParcelableExtra("production");
		pollSummary = getIntent().getParcelableExtra("pollSummary");

		setContentView(R.layout.plan_vote_summary);

		((MovieMetadata)findViewById(R.id.movieMetadata)).setProduction(production);

		// Caps the slice so subList stays in range: five cast members give the first three joined
		// as "A, B, C", and an empty cast gives an empty string.
		int castCount = Math.min(3, production.getCast().size());
		((TextView)findViewById(R.id.castSummary)).setText(TextUtils.join(", ", production.getCast().subList(0, castCount)));
		trailer = (InlineTrailerV2)findViewById(R.id.inlineTrailer);
		trailer.setProduction(production);
		trailer.setLifecycle(getLifecycle());

		// The invitation is checked for null first, since a user without one is never treated as
		// organizer.
		if (pollSummary.getCurrentUserInvitation() != null && pollSummary.getCurrentUserInvitation().isOrganizer())
		{
			findViewById(R.id.pickShowtimeButton).setVisibility(View.VISIBLE);
			findViewById(R.id.pickShowtimeButton).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setClickLabel("PickThisMovie").toMap());

					PlanPickShowtimeActivity.startPlanPickShowtime(VoteSummaryActivity.this, production, pollSummary, 1);
				}
			});
		}

		// tally yes, no, and undecided
		List<PollInvitation> invitations = pollSummary.getInvitations();

		List<PollInvitation> yesInvitations = new LinkedList<>();
		List<PollInvitation> noInvitations = new LinkedList<>();
		List<PollInvitation> undecidedInvitations = new LinkedList<>();

		// Each invitation lands in exactly one group: not voted is undecided, voted with this
		// production among its accepted ids is yes, and voted for only other productions is no.
		for (PollInvitation invitation : invitations)
		{
			if (!invitation.isVoted())
			{
				undecidedInvitations.add(invitation);
			}
			else if (invitation.getAcceptedProductions().contains(production.getProductionId()))
			{
				yesInvitations.add(invitation);
			}
			else
			{
				noInvitations.add(invitation);
			}
		}

		// Groups are appended in call order, so they appear as yes, no, undecided, with empty
		// groups left out.
		addMemberGroup(getString(R.string.planVoteYesHeader), yesInvitations);
		addMemberGroup(getString(R.string.planVoteNoHeader), noInvitations);
		addMemberGroup(getString(R.string.planVoteUndecidedHeader), undecidedInvitations);
	}

	/**
	 * Skips empty lists so no header with a zero count appears. Inflating with the container as
	 * root attaches the new list as its last child, which is why the last child index finds it.
	 * Two invitations under header H give the text "H (2)".
	 */
	public final void addMemberGroup(String header, List<PollInvitation> invitations)
	{
		if (invitations.size() == 0)
		{
			return;
		}

		LinearLayout layout = (LinearLayout)findViewById(R.id.groupContainer);

		if (invitations.size() > 0)
		{
			// inflate the group member list
			getLayoutInflater().inflate(R.layout.common_group_member_list_no_background, layout);

			// set up the header
			String headerString = String.format("%s (%d)", header, invitations.size());

			GroupMemberList child = (GroupMemberList)layout.getChildAt(layout.getChildCount() - 1);
			child.bindPollInvitations(headerString, invitations);
		}
	}

	/**
	 * The context is cast to Activity so the result can be reported back; passing any other
	 * Context throws ClassCastException.
	 */
	public static void start(Context context, Production production, PollSummary pollSummary, int requestCode)
	{
		Intent intent = new Intent(context, VoteSummaryActivity.class);
		intent.putExtra("production", production);
		intent.putExtra("pollSummary", pollSummary);
		((Activity)context).startActivityForResult(intent, requestCode);
	}

}
