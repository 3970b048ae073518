/*
 * Full-screen search opened either plainly through launch or for a result through launchForResult
 * with a list of sections to filter by. Each edit restarts a one-second timer, and when it fires
 * runSearch sends a DiscoverySearchRequest if the trimmed text has at least three characters.
 * showResults flattens productions and venues into one list with a text header before each group.
 * When section filters are active, clearing the text shows the section rows again, and tapping one
 * returns its title to the caller. Closing returns a cancelled result, and onStop cancels the
 * latest request if it is still running.
 */
package org.welnovan.androidclient.app.activities.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.gateway.Section;
import org.welnovan.androidclient.app.request.DiscoverySearchRequest;
import org.welnovan.androidclient.app.request.DiscoverySearchRequest.SearchResult;
import org.welnovan.androidclient.app.views.search.AtomSearchBox;
import org.welnovan.androidclient.app.views.search.AtomSearchListView;

public class SearchActivity extends BaseActivity
{
    public List<Section> filterSections;
    public String currentSection;
    public View filterSectionsContainer;

    public boolean filtersActive = false;
    public DiscoverySearchRequest request;
    public AtomSearchListView searchListView;
    public AtomSearchBox searchBox;
    public String routeFrom;

    public Handler handler = new Handler();
    public View emptyView;


    /**
     * The context is cast to Activity for the transition, so it must be an Activity or this throws
     * ClassCastException.
     */
    public static void launch(final Context context)
    {
        Intent searchIntent = new Intent(context, SearchActivity.class);
        searchIntent.putExtra("routeFrom", "Theaters");
        context.startActivity(searchIntent);
        ((Activity) context).overridePendingTransition(org.welnovan.androidclient.app.R.anim.slide_up, 0);
    }

    public static void launchForResult(Context context, ArrayList<Section> sections, String currentSection, int requestCode, String routeFrom)
    {
        Intent searchIntent = new Intent(context, SearchActivity.class);
        searchIntent.putParcelableArrayListExtra("filterSections", sections);

        // Null values are left out of the intent, so onCreate reads them back as null through
        // getStringExtra.
        if (currentSection != null)
        {
            searchIntent.putExtra("currentSection", currentSection);
        }

        if(routeFrom != null)
        {
            searchIntent.putExtra("routeFrom", routeFrom);
        }

        ((Activity) context).startActivityForResult(searchIntent, requestCode);
        ((Activity) context).overridePendingTransition(org.welnovan.androidclient.app.R.anim.slide_up, 0);
    }

    @Override
    public PageInfo getPageInfo()
    {
        return new PageInfo("Search");
    }

    @Override
    public void onNetworkDialogDismissed()
    {
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        currentSection = getIntent().getStringExtra("currentSection");
        routeFrom = getIntent().getStringExtra("routeFrom");

        filterSections = getIntent().getParcelableArrayListExtra("filterSections");


        setContentView(AppResources.layout.search);

        if(getIntent().getBooleanExtra("shortcutlaunch", false))
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    new AnalyticsEvents.EventHit().setCategory("QuickActionMenu").setCustomParam("type", "Event").setLabel("Search").toMap()
            );
            CustomerSession.getInstance().setLaunchSource("QuickActionMenu");
        }


        // Close button dismisses the screen
        findViewById(AppResources.id.dismissButton).setOnClickListener(v -> onCloseClicked(v));

        filterSectionsContainer = findViewById(AppResources.id.filterSectionsContainer);

        // Filters need a non-empty section list and a non-null currentSection; an empty
        // currentSection still counts, and addFilterSectionRows then selects the first row.
        filtersActive = filterSections != null && !filterSections.isEmpty() && currentSection != null;

        // Is filtering by section enabled
        if (filtersActive)
        {
            addFilterSectionRows();
        }
        else
        {
            filterSectionsContainer.setVisibility(View.GONE);
        }

        searchListView = (AtomSearchListView) findViewById(AppResources.id.searchListView);
        searchBox = (AtomSearchBox) findViewById(AppResources.id.searchBox);
        emptyView = View.inflate(SearchActivity.this, AppResources.layout.search_empty_message, null);

        // The same Runnable instance is created once so removeCallbacks can find and drop the
        // pending search on every new edit.
        Runnable seachTextRunnable = () -> onSearchTextChanged();

        searchBox.getSearchEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}

            @Override
            public void afterTextChanged(Editable s)
            {
                // If text field is empty and I have filters
                if (s.toString().trim().isEmpty() && filtersActive)
                {
                    //Remove Empty view
                    if (searchListView.getHeaderViewsCount() > 0){
                        searchListView.removeHeaderView(emptyView);
                    }

                    filterSectionsContainer.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);

                }
                // Search one second after the last edit
                handler.removeCallbacks(seachTextRunnable);
                // Debounce: typing "abc" in quick steps cancels the first two posts and runs one
                // search a second after the "c".
                handler.postDelayed(seachTextRunnable, 1000);
            }
        });
        // Shows the keyboard one second after creation through clearSearchText.
        handler.postDelayed(() -> clearSearchText(),1000);

    }

    @Override
    public void onStop()
    {
        super.onStop();

        // request holds only the most recent search, since loadSearchResults overwrites it each
        // time.
        if (request != null && request.isInProgress())
        {
            request.cancel();
        }
    }

    /**
     * Adds filter section to layout based on what's coming in the intent
     */
    public final void addFilterSectionRows()
    {
        LinearLayout sectionsList = (LinearLayout) findViewById(AppResources.id.filterSectionsList);

        int i = 0;
        for (final Section s : filterSections)
        {
            // Inflating with sectionsList as root attaches the row and returns the parent, so the
            // new row is read back as the last child.
            View.inflate(SearchActivity.this, AppResources.layout.home_filter_section_row, sectionsList);
            View sectionView = sectionsList.getChildAt(sectionsList.getChildCount() - 1);

            TextView title = (TextView) sectionView.findViewById(AppResources.id.filterSectionTitle);
            TextView count = (TextView) sectionView.findViewById(AppResources.id.filterSectionCount);

            title.setText(s.getTitle());
            count.setText(String.valueOf(s.getProductionCount()));

            // Title match ignores case, e.g. currentSection "comedy" selects a row titled
            // "Comedy".
            if (!TextUtils.isEmpty(currentSection) && currentSection.equalsIgnoreCase(s.getTitle()))
            {
                sectionView.setSelected(true);
            }
            // No Section was selected, default to the first and mark as selected
            else if (TextUtils.isEmpty(currentSection) && i == 0)
            {
                sectionView.setSelected(true);
            }

            sectionView.setOnClickListener(v -> onSectionClicked(s, v));
            i++;
        }
    }

    private void clearSearchText(){
        searchBox.showKeyboard();
    }

    public final void onSearchTextChanged()
    {
        if(searchBox != null)
        {
            String searchText = searchBox.getSearchEditText().getText().toString().trim();
            runSearch(searchText);
        }
    }

    private void runSearch(String searchText)
    {

        // The empty-results header from a previous search is removed before a new one so it cannot
        // be added twice.
        if(searchListView.getHeaderViewsCount() > 0)
        {
            searchListView.removeHeaderView(emptyView);
        }

        // Needs at least three characters: "ab" sends nothing and the previous results stay on
        // screen, while "abc" is logged and searched.
        if (searchText.length() > 2)
        {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(
                    new AnalyticsEvents.EventHit().setCategory("Search").setClickLabel("Search").setStringValue(searchText).toMap()
            );

            loadSearchResults(searchText);

        }
    }
    public final void loadSearchResults(String search)
    {
        // The request is stored in the field before setUrl so onStop can cancel it while it runs.
        request =
                new DiscoverySearchRequest(SearchActivity.this, search, true)
        {
            @Override
            public void onSuccess(SearchResult result)
            {
                // A response that arrives after the activity starts finishing is dropped so no
                // views are updated.
                if (isFinishing())
                {
                    return;
                }

                showResults(result);
            }
        }.setDaysAhead(0);

        request.setUrl();
    }

    public final void showResults(SearchResult searchResult)
    {

        filterSectionsContainer.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);

        // With no productions and no venues, the empty message is shown as a list header instead
        // of rows.
        if(searchResult.getProductions().size() == 0 && searchResult.getVenues().size() == 0)
        {
            searchListView.addHeaderView(emptyView);
        }

        // Mixed list of header strings and model objects; e.g. two productions and one venue give
        // [movies header, p1, p2, venues header, v1].
        List<Object> resultList = new LinkedList<>();

        if (searchResult.getProductions().size() > 0) {
            resultList.add(getString(AppResources.string.search_list_header_movies));

            for (Production p : searchResult.getProductions()) {
                resultList.add(p);
            }
        }

        if (searchResult.getVenues().size() > 0) {
            resultList.add(getString(AppResources.string.search_list_header_venues));

            for (Venue v : searchResult.getVenues()) {
                resultList.add(v);
            }
        }

        searchListView.setItems(resultList);

    }

    /**
     * The user clicked on a section row, take them back to the previous screen.
     */
    public final void onSectionClicked(Section section, View view)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit().setClickLabel("Categories").setStringValue(section.getTitle()).toMap()
        );
        AtomAnalytics.logGtmEvent("gateway_section_click");

        Intent returnIntent = new Intent();
        // The caller receives the chosen section's title under "newSection" with RESULT_OK.
        returnIntent.putExtra("newSection", section.getTitle());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down);
    }


    /**
     * Returns to previous screen and cancels the current operation
     */
    private void onCloseClicked(View view)
    {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit().setClickLabel("Close").toMap()
        );

        dismiss();
    }

    private void dismiss()
    {
        // Closing reports RESULT_CANCELED so the caller can tell it apart from a section pick.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(0, org.welnovan.androidclient.app.R.anim.slide_down);
    }

}
