/*
 * Base for the poll planning step fragments. It takes the footer and the poll selections from the
 * hosting activity, which must be a CreatePollActivity, and forwards header text to it.
 */
package org.welnovan.androidclient.app.fragments.plan;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.welnovan.androidclient.app.activities.plan.CreatePollActivity;
import org.welnovan.androidclient.app.models.plan.PollSelections;
import org.welnovan.androidclient.app.views.common.Footer;

public class PlanFragment extends Fragment
{
    public PollSelections selections;
    public Footer footer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Both fields stay null until this runs. Subclasses first use them in onStart, which the
        // fragment lifecycle calls later.
        footer = ((CreatePollActivity)getActivity()).getFooter();
        selections = ((CreatePollActivity)getActivity()).getPollSelections();
    }

    public void setHeaderText(String line1, String line2)
    {

        ((CreatePollActivity)getActivity()).setHeaderText(line1, line2);
    }
}
