/*
 * Shows the details of one poll by choosing a screen for the current user. The summary comes from
 * saved state, then the launching intent, or else from a network request for the "pollId" extra.
 * onAuthenticatedStart starts this only once, through onNetworkDialogDismissed, guarded by
 * pollStarted. onStop cancels a pending request and clears the flag if no summary arrived, so the
 * next start tries again. Once a summary exists, showCurrentStage puts a results, status or vote
 * fragment into the container, or shows the expired dialog, which finishes the activity when it
 * returns.
 */
package org.welnovan.androidclient.app.activities.plan;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.AuthenticatedActivity;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.fragments.plan.PlanVoteFragment;
import org.welnovan.androidclient.app.fragments.plan.PollResultsFragment;
import org.welnovan.androidclient.app.fragments.plan.PollStatusFragment;
import org.welnovan.androidclient.app.models.plan.PollInvitation;
import org.welnovan.androidclient.app.models.plan.PollSummary;
import org.welnovan.androidclient.app.request.BaseRequest;

import requests.PollSummaryRequest;

public class PollDetailsActivity extends AuthenticatedActivity
{

	/**
	 * Set in onCreate, shown while the summary request is pending and hidden on success, error or
	 * no network.
	 */
	public ProgressBar loadingSpinner;
	public PollSummary pollSummary;
	/**
	 * Kept so onStop can cancel the request; it is set to null only in onStop.
	 */
	public PollSummaryRequest pollRequest;
	/**
	 * True once onAuthenticatedStart has begun loading; onStop resets it only when a request was
	 * pending and no summary arrived.
	 */
	public boolean pollStarted = false;

	@Override
	public BaseActivity.PageInfo getPageInfo()
	{
		return null;
	}

	/**
	 * Also the loading entry point called by onAuthenticatedStart: an existing summary is shown at
	 * once, otherwise a request is built from the "pollId" extra, and with neither the plan is
	 * treated as expired.
	 */
	@Override
	public void onNetworkDialogDismissed()
	{
		// got a pollSummary?
		if (pollSummary != null)
		{
			showCurrentStage();
		}
		else
		{
			String pollId = getIntent().getStringExtra("pollId");
			// do we have a poll ID?
			if (pollId != null)
			{
				loadingSpinner.setVisibility(View.VISIBLE);

				pollRequest = new PollSummaryRequest(this, pollId)
				{
					@Override
					public void onSuccess(PollSummary pollSummary)
					{
						loadingSpinner.setVisibility(View.GONE);
						// Qualified with the outer class because the callback parameter has the
						// same name as the field.
						PollDetailsActivity.this.pollSummary = pollSummary;
						showCurrentStage();
					}

					@Override
					public boolean handleError(BaseRequest.RequestError error)
					{
						loadingSpinner.setVisibility(View.GONE);
						return false;
					}

					@Override
					public void onNoNetwork(String errorId)
					{
						loadingSpinner.setVisibility(View.GONE);
					}
				};
			}
			else
			{
				showExpiredDialog();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode)
		{
			case 1:
			{
				// On OK, the comments button label takes the returned "messageCount", falling back
				// to the summary's own count when the extra is absent.
				if (resultCode == RESULT_OK)
				{
					((TextView)findViewById(R.id.viewCommentsButton)).setText(getString(R.string.viewMessagesLabel, intent.getIntExtra("messageCount", pollSummary.getMessageCount())));
				}
				else
				{
					super.onActivityResult(requestCode, resultCode, intent);
				}
				break;
			}
			case 200:
			case 2:
			case 3:
			{
				// An OK result from these request codes is passed back to this activity's caller
				// and the activity closes; any other result leaves it open.
				if (resultCode == RESULT_OK)
				{
					setResult(resultCode);
					finish();
				}

				break;
			}
			case 32767:
			{
				if (resultCode == 2)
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
			// Same value that showExpiredDialog passes when it opens the dialog, so returning from
			// that dialog always closes the activity, whatever the result.
			case 4:
			{
				finish();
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

		// Saved state wins over the intent extra, so a recreated activity keeps the summary it had
		// already fetched instead of the one it was launched with.
		if(savedInstanceState != null)
		{
			pollSummary = savedInstanceState.getParcelable("pollSummary");
		}
		else
		{
			pollSummary = getIntent().getParcelableExtra("pollSummary");
		}

		setContentView(R.layout.poll_details);

		loadingSpinner = (ProgressBar) findViewById(R.id.loadingSpinner);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Only a loaded summary is saved; with none, the recreated activity falls back to the
		// intent and the "pollId" request.
		if(pollSummary != null)
		{
			outState.putParcelable("pollSummary", pollSummary);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if (pollRequest != null)
		{
			pollRequest.cancel();
			pollRequest = null;
			if (pollSummary == null)
			{
				pollStarted = false;
			}
		}
	}

	@Override
	public void onAuthenticatedStart()
	{
		if(!pollStarted)
		{
			onNetworkDialogDismissed();
			pollStarted = true;
		}
	}

	/**
	 * A fragment is shown only if the user has an invitation, the poll is not expired, and the
	 * user is the organizer or the poll is still open. For example, an organizer of a closed but
	 * unexpired poll still sees results, while an invitee of that poll gets the expired dialog.
	 * Non-organizers see status once they have voted, otherwise the vote screen.
	 */
	private void showCurrentStage()
	{
		// if the activity is going to finish, don't do anything here
		if (isFinishing())
		{
			return;
		}

		PollInvitation currentInvitation = pollSummary.getCurrentUserInvitation();

		if (currentInvitation != null && !pollSummary.isExpired() && (currentInvitation.isOrganizer() || !pollSummary.isPollClosed()))
		{
			Fragment fragment;

			if(currentInvitation.isOrganizer())
			{
				AtomAnalytics.logAndSetCategory("PlanResults");
				AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.PageViewHit().toMap());

				fragment = new PollResultsFragment();
			}
			else
			{
				if(currentInvitation.isVoted())
				{
					AtomAnalytics.logAndSetCategory(null);

					fragment = new PollStatusFragment();
				}
				else
				{
					AtomAnalytics.logAndSetCategory("PlanRespond");
					AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.PageViewHit().toMap());

					fragment = new PlanVoteFragment();
				}
			}

			// Each fragment receives the same summary under "pollSummary" in its arguments.
			Bundle args = new Bundle();
			args.putParcelable("pollSummary", pollSummary);
			fragment.setArguments(args);

			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragmentContainer, fragment)
					.commit();
		}
		else
		{
			showExpiredDialog();
		}
	}

	public void showExpiredDialog()
	{
		DialogActivity.startDialogWithMessageRes(this, R.string.planExpiredMessage, 4);
	}

	/**
	 * Shows the category as the action bar title and the action as its subtitle.
	 */
	public void trackPage(String category, String action)
	{
		actionBar.setTitle(category);
		actionBar.setSubtitle(action);
	}

	/**
	 * Launches with a summary already in hand, so no request is made; no "pollId" is set.
	 */
	public static void start(Context context, PollSummary pollSummary)
	{
		Intent intent = new Intent(context, PollDetailsActivity.class);
		intent.putExtra("pollSummary", pollSummary);
		context.startActivity(intent);
	}

}
