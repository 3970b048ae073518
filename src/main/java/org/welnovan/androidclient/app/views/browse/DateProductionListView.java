/*
 * Builds a scrolling list of month rows from a flat list of productions. loadProductions sorts the
 * productions by release date and groups them into an ordered map of month label to (date key to
 * productions), with an optional featured bucket first, then installs a MonthAdapter over that
 * map. Each month row gets its inner map plus the map kept in productionsByDate, which only the
 * featured bucket passes on to its posters as ads by production id.
 */
package org.welnovan.androidclient.app.views.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class DateProductionListView extends ListView {
    /**
     * Set on every loadProductions call, even an empty one, and read by each month row at bind
     * time as its promotion broadcasts.
     */
    public Map productionsByDate;

    public static Map getProductionsByDate(DateProductionListView dateProductionListView) {
        return dateProductionListView.productionsByDate;
    }

    public DateProductionListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void loadProductions(List productions, List featuredProductions, Map productionsByDate) {
        this.productionsByDate = productionsByDate;
        // With no productions the method returns before any adapter is built, so featured
        // productions are not shown and an adapter from an earlier call stays installed.
        if(productions.size() == 0) {
            return;
        }

        // productionsByMonth: {Month: {Date:[Shows]}}, so each month's dateProductions is a new map.
        Map productionsByMonth = new LinkedHashMap();
        Map dateProductions = new LinkedHashMap();

        // -------------------------------------
        // Sort productions by release date so they are in order when inserted into productions list
        // -------------------------------------
        Collections.sort(productions, new Comparator<Production>() {
            // Null release dates sort first, so undated productions form the first month run; the
            // caller's list is reordered in place.
            public int compare(Production production1, Production production2) {
                return (production1.getReleaseDate() == null && production2.getReleaseDate() == null) ? 0 :
                        (production1.getReleaseDate() == null) ? -1 :
                                (production2.getReleaseDate() == null) ? 1 :
                                        production1.getReleaseDate().compareTo(production2.getReleaseDate());
            }
        });

        // ---------------------------------------------
        // Featured Production bucket with featured ads
        // ---------------------------------------------
        if(!featuredProductions.isEmpty()) {
            // The key "featured" is what MonthContainerView checks to hide date labels and pass on
            // ads; a fresh map follows so dated productions don't join this bucket.
            dateProductions.put("featured", featuredProductions);
            productionsByMonth.put(getContext().getString(AppResources.string.comingSoonFeaturedReleases), dateProductions);
            dateProductions = new LinkedHashMap();
        }
        // ---------------------------------------------
        // Process all other productions
        // ---------------------------------------------

        String currentMonth = monthOf((Production) productions.get(0));

        for(Production production : (List<Production>)productions) {
            String month = monthOf(production);
            // If we hit a new month, add the existing dateShows from last month to the month
            if(!currentMonth.equalsIgnoreCase(month)) {
                productionsByMonth.put(currentMonth, dateProductions);
                dateProductions = new LinkedHashMap();
                currentMonth = month;
            }
            // Add this Show to the processed list mapping the date to all the shows with that date
            String date = String.valueOf(production.getReleaseDate());
            if(dateProductions.get(date) == null) {
                dateProductions.put(date, new ArrayList());
            }
            ((List) dateProductions.get(date)).add(production);
        }
        // Add the shows of the last month
        productionsByMonth.put(currentMonth, dateProductions);
        // Inflate Adapter with month key
        setAdapter(new MonthAdapter(productionsByMonth));
    }

    /** The month label of a production; one without a release date goes in an unlabelled month (sorted first). */
    private static String monthOf(Production production) {
        return production.getReleaseDate() == null ? "" : DateHelper.formatMonthYear(production.getReleaseDate());
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        // Zero strength turns off the list's bottom fading edge.
        return 0.0f;
    }

    @Override
    public int getCount(){
        // Asks the current adapter directly, giving zero before loadProductions has installed one.
        Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    public class MonthAdapter extends BaseAdapter {

        /**
         * Iterates in insertion order because loadProductions builds LinkedHashMaps, which is what
         * makes a position map to the right month.
         */
        public Map productionsByMonth;

        public MonthAdapter(Map<String, HashMap<String, List<Production>>> productionsByMonth) {
            this.productionsByMonth = productionsByMonth;
        }

        public int getCount() {
            return productionsByMonth.size();
        }

        public Object getItem(int position) {
            // The key set is copied to an array on each call, so a position is the month's
            // insertion index, featured first when present.
            return productionsByMonth.get(productionsByMonth.keySet().toArray()[position]);
        }

        public long getItemId(int position) {
            return position;
        }

        public final View getMonthView(int position, View view, ViewGroup parent) {
            if(view == null) {
                // A recycled row is reused as is; the inflated layout's root must be a
                // MonthContainerView for the cast below.
                view = View.inflate(getContext(), AppResources.layout.coming_soon_month_row, null);
            }

            MonthContainerView container = (MonthContainerView) view;
            String month = (String) productionsByMonth.keySet().toArray()[position];

            container.bindMonth(month, (Map) productionsByMonth.get(month), getProductionsByDate(DateProductionListView.this));
            container.setTag(Integer.valueOf(position));

            return view;
        }

        public View getView(int position, View view, ViewGroup parent) {
            return getMonthView(position, view, parent);
        }

        public boolean isEnabled(int position) {
            // getItemViewType keeps BaseAdapter's default of 0, so this returns false for every
            // month row.
            return getItemViewType(position) == 1;
        }
    }
}
