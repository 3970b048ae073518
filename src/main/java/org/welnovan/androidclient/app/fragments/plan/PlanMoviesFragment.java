/*
 * Shows the movies playing near the device within the chosen date range and lets the user toggle
 * several of them into the poll selections. onStart either rebinds productions already held or
 * starts a request, and the result reaches setProductions. There, a result arriving within 300 ms
 * of onCreate is re-posted on a Handler for the remaining time. Binding checks the rows that are
 * still selected and drops selections whose production is no longer listed. onStop cancels the
 * request and any pending post.
 */
package org.welnovan.androidclient.app.fragments.plan;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;
import org.welnovan.androidclient.app.request.ProductionDetailsRequest;
import adapters.ProductionListAdapter;

public class PlanMoviesFragment extends PlanFragment implements AdapterView.OnItemClickListener
{
    /**
     * Starts as an empty list in onCreate and is replaced on each delivery. It is also the
     * adapter's data source.
     */
    public List productions;
    public ListView listView;
    public ProductionDetailsRequest productionsRequest;
    public ProgressBar progressBar;

    /**
     * Set in onCreate. setProductions measures the 300 ms delay from this time.
     */
    public long createdTime;
    public Runnable pendingUpdate;
    public Handler handler;

    private void updateFooter()
    {
        setHeaderText(getString(AppResources.string.planPickMoviesHeader), getString(AppResources.string.planPickMoviesSubHeader));
        footer.hideAll();
        footer.setButtonText(getString(AppResources.string.next));

        // Next is disabled while no productions are loaded or none is selected. Otherwise the
        // footer shows the selected count.
        if (productions != null && productions.size() != 0)
        {
            List newList = (List) selections.getProductionList();
            if (newList.size() == 0)
            {
                footer.disableNextButton();
            }
            else
            {
                footer.showNextButton();
                footer.setGreyText(getString(AppResources.string.planProductionsFooterLabel));
                footer.setWhiteText(Integer.toString(newList.size()));
            }
        }
        else
        {
            footer.disableNextButton();
        }
    }

    public final void updateEmptyState()
    {
        // Uses getView(), so it can only run after onCreateView has produced the layout.
        if(productions.size() > 0)
        {
            listView.setVisibility(View.VISIBLE);
            getView().findViewById(AppResources.id.emptyContentMessage).setVisibility(View.GONE);
        }
        else
        {
            listView.setVisibility(View.GONE);
            getView().findViewById(AppResources.id.emptyContentMessage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point used by the anonymous request and the Runnable to reach this instance.
     */
    public static void deliverProductions(PlanMoviesFragment instance, List productions)
    {
        instance.setProductions(productions);
    }

    public final void setProductions(final List productions)
    {
        this.productions = productions;

        // Postpone showing the list until 300 ms after creation
        if(System.currentTimeMillis() - createdTime < 300)
        {
            pendingUpdate = new Runnable()
            {
                @Override
                public void run()
                {
                    deliverProductions(PlanMoviesFragment.this, productions);
                }
            };

            handler = new Handler();
            // The delay is the remaining time. For example, created at 1000 and delivered at 1120
            // gives 1000 + 300 - 1120 = 180 ms. The post then calls back into this method, which
            // now takes the else branch.
            handler.postDelayed(pendingUpdate, createdTime + 300 - System.currentTimeMillis());
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            listView.setAdapter(new ProductionListAdapter(getActivity(), productions));
            updateEmptyState();

            // Starts from every selected id and removes each one found in the new list; whatever
            // remains is no longer offered.
            Set<String> list = new HashSet<String>(selections.getProductions().keySet());
            // Starts at 1 because the adapter returned by the list view includes the header view
            // at position 0.
            for (int i = 1; i < listView.getAdapter().getCount(); ++i)
            {
                ProductionDetails item = (ProductionDetails)listView.getAdapter().getItem(i);

                if (selections.getProductions().containsKey(item.getProductionId()))
                {
                    listView.setItemChecked(i, true);
                    list.remove(item.getProductionId());
                }
            }

            // Example: with A and B selected and only A listed, A is checked and B is removed from
            // the selections.
            for (String key : list)
                selections.getProductions().remove(key);

            updateFooter();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        productions = new LinkedList();
        createdTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        RelativeLayout layout = (RelativeLayout)inflater.inflate(AppResources.layout.plan_list_view, container, false);

        listView = (ListView)layout.findViewById(AppResources.id.listView);

        TextView newReleases = (TextView)inflater.inflate(AppResources.layout.list_view_header, listView, false);
        newReleases.setText(getString(AppResources.string.recentlyReleasedHeader));

        listView.addHeaderView(newReleases);
        listView.setOnItemClickListener(this);
        // Binds the current list at once. setProductions later replaces the adapter when data
        // arrives.
        listView.setAdapter(new ProductionListAdapter(getActivity(), productions));
        progressBar = (ProgressBar)layout.findViewById(AppResources.id.loadingSpinner);

        return layout;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Position 0 is the header row, whose item is null, so clicks on it are ignored.
        ProductionDetails production = (ProductionDetails)listView.getAdapter().getItem(position);
        if (production == null)
            return;

        // Each click toggles the production. The page view is logged only when a production is
        // added.
        if (selections.getProductions().containsKey(production.getProductionId()))
        {
              selections.getProductions().remove(production.getProductionId());
        }
        else
        {
            selections.getProductions().put(production.getProductionId(), production);
            AtomAnalytics.logPageView("PlanPickMovies", production.getTitle(), production.getProductionId());
        }

        // The event carries the number of selected productions after the toggle.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setClickLabel("Movies").setIntValue(selections.getProductions().size()).toMap());

        updateFooter();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        AtomAnalytics.getInstance();
        AtomAnalytics.logAndSetCategory("PlanPickMovies");
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new PageViewHit().toMap());
        
        // Productions kept from an earlier start are rebound directly, without a new request.
        if(productions != null && productions.size() > 0)
        {
            setProductions(productions);
        }
        else
        {
            progressBar.setVisibility(View.VISIBLE);

            productionsRequest = new ProductionDetailsRequest((BaseActivity)getActivity())
            {
                @Override
                public void onSuccess(List productions)
                {
                    deliverProductions(PlanMoviesFragment.this, productions);
                }
            };
            // The request uses the device coordinates and the date range chosen on the date step.
            productionsRequest.withLocation(DeviceLocation.getInstance().getLatitude(), DeviceLocation.getInstance().getLongitude())
                    .withDateRange(selections.getStartDate(), selections.getEndDate()).startRequest();
        }

        updateFooter();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if(productionsRequest != null)
        {
            productionsRequest.cancel();
            productionsRequest = null;
        }

        // The handler exists only if a delivery was delayed; removing the callback keeps the post
        // from binding after stop.
        if(handler != null)
            handler.removeCallbacks(pendingUpdate);
    }
}
