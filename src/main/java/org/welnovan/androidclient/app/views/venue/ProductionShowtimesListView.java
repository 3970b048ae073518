/*
 * Shows a venue's productions as a vertical list with ad slots placed among them at positions 2,
 * 7, 12 and so on up to 37, eight slots in all. setShowtimeData stores the data, builds a new
 * ShowtimesAdapter and installs a scroll listener. The adapter decides whether each list position
 * is an ad slot, an empty-state card or a production row, and finds a row's production by
 * subtracting the ad slots that come before it. setLifecycle must run before any ad row is bound,
 * because binding and detaching register and unregister each ad view on that lifecycle; this view
 * also reacts to ON_RESUME. The scroll listener refreshes ad slots and reports changes in swipe
 * direction to analytics.
 */
package org.welnovan.androidclient.app.views.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.content.ItemViewHolder;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.views.ads.ListTarget;
import org.welnovan.androidclient.app.views.ads.RecyclerViewWithPlacements;

public class ProductionShowtimesListView extends RecyclerViewWithPlacements implements LifecycleObserver {

    public ShowtimesAdapter adapter;
    /**
     * Replaced as a whole by setShowtimeData. The adapter reads it at the list position minus the
     * ad slots that come before that position.
     */
    public List<Production> productions = new ArrayList<>();
    public Venue venue;
    public List dateFilters;
    public List formatFilters;
    public int listIndex;

    /**
     * Size of productions, taken when setShowtimeData runs. getItemCount and getItemViewType read
     * this value, not the list, so later edits to the list are not counted until setShowtimeData
     * runs again.
     */
    public int productionCount;
    /**
     * First and last visible positions from the previous scroll callback, -1 until the first
     * callback. The listener compares them with the current range to tell the scroll direction.
     */
    public int firstVisiblePosition = -1;
    public int lastVisiblePosition = -1;
    /**
     * -1 before any swipe event, 1 after a "Down" event and 0 after an "Up" event. A new event is
     * sent only when the direction differs from this value.
     */
    public int scrollDirection = -1;

    /**
     * Set through setLifecycle. Ad rows are added to it as observers when bound and removed from
     * it when detached.
     */
    public Lifecycle lifecycle;

    public ProductionShowtimesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning 0 stops the bottom fading edge from being drawn.
     */
    @Override
    public float getBottomFadingEdgeStrength() {
        return 0;
    }


    /**
     * Passes each ad slot position to onAdPositionHidden, going further down the list only as the
     * item count reaches each slot's position. With 10 items, for example, only positions 2 and 7
     * are passed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (adapter != null && adapter.getItemCount() >= 2) {
            onAdPositionHidden("venue_list", 2);
            if (adapter.getItemCount() >= 7) {
                onAdPositionHidden("venue_list_secondary", 7);
            }
            if (adapter.getItemCount() >= 12) {
                onAdPositionHidden("venue_list_three", 12);
            }
            if (adapter.getItemCount() >= 17) {
                onAdPositionHidden("venue_list_four", 17);
            }
            if (adapter.getItemCount() >= 22) {
                onAdPositionHidden("venue_list_five", 22);
            }
            if (adapter.getItemCount() >= 27) {
                onAdPositionHidden("venue_list_six", 27);
            }
            if (adapter.getItemCount() >= 32) {
                onAdPositionHidden("venue_list_seven", 32);
            }
            if (adapter.getItemCount() >= 37) {
                onAdPositionHidden("venue_list_eight", 37);
            }

        }
    }


    /**
     * Replaces all the data and rebuilds the adapter, so the whole list binds again. productions
     * must not be null, because its size is read at once. Each call also puts a fresh scroll
     * listener in place.
     */
    public void setShowtimeData(Venue venue, List<Production> productions, List dateFilters, List formatFilters, int listIndex) {
        this.venue = venue;
        this.productions = productions;
        this.dateFilters = dateFilters;
        this.formatFilters = formatFilters;
        this.listIndex = listIndex;

        this.productionCount = productions.size();

        // Because the adapter is new, getItemCount uses the new productionCount at once, with no
        // change notification needed.
        adapter = new ShowtimesAdapter();
        setAdapter(adapter);

        if (this.adapter.getItemCount() > 0) {
            // Asks for all eight slot keys at once, in list order, whatever the length of the
            // list.
            loadAdsAt(Arrays.asList("venue_list", "venue_list_secondary", "venue_list_three", "venue_list_four", "venue_list_five", "venue_list_six", "venue_list_seven", "venue_list_eight"), 1);
        }

        // Runs on every scroll callback. It refreshes the ad slots and sends a swipe event only
        // when the direction changes. The previous call's listener goes first, so each scroll is
        // handled once.
        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx and dy are both zero when the callback reports no movement, such as the call
                // RecyclerView makes after a layout. No ad refresh or swipe event happens then,
                // but the visible range is still recorded below.
                boolean scrolled = dx + dy != 0;

                if (scrolled && adapter.getItemCount() > 1) {
                    // For each slot, refreshAdAt is called for that slot's key and position. When
                    // it returns IMPRESSION and the view at that position is a ListTarget, that
                    // view's video resumes. Each later check first requires more items than one
                    // less than the slot position, for example more than 6 items for position 7.
                    if (refreshAdAt("venue_list", 2) == RefreshStatus.IMPRESSION && recyclerView.getLayoutManager().findViewByPosition(2) != null && recyclerView.getLayoutManager().findViewByPosition(2) instanceof ListTarget) {
                        ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(2)).resumeVideo();

                    }
                    if (adapter.getItemCount() > 6 && refreshAdAt("venue_list_secondary", 7) == RefreshStatus.IMPRESSION && recyclerView.getLayoutManager().findViewByPosition(7) != null && recyclerView.getLayoutManager().findViewByPosition(7) instanceof ListTarget) {
                        ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(7)).resumeVideo();
                    }
                    if (adapter.getItemCount() > 11 && refreshAdAt("venue_list_three", 12) == RefreshStatus.IMPRESSION && recyclerView.getLayoutManager().findViewByPosition(12) != null && recyclerView.getLayoutManager().findViewByPosition(12) instanceof ListTarget) {
                        ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(12)).resumeVideo();
                    }
                    if (adapter.getItemCount() > 16 && refreshAdAt("venue_list_four", 17) == RefreshStatus.IMPRESSION && recyclerView.getLayoutManager().findViewByPosition(17) != null && recyclerView.getLayoutManager().findViewByPosition(17) instanceof ListTarget) {
                        ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(17)).resumeVideo();
                    }
                    if (adapter.getItemCount() > 21 && refreshAdAt("venue_list_five", 22) == RefreshStatus.IMPRESSION && recyclerView.getLayoutManager().findViewByPosition(22) != null && recyclerView.getLayoutManager().findViewByPosition(22) instanceof ListTarget) {
                        ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(22)).resumeVideo();
                    }
                    if (adapter.getItemCount() > 26 && refreshAdAt("venue_list_six", 27) == RefreshStatus.IMPRESSION && recyclerView.getLayoutManager().findViewByPosition(27) != null && recyclerView.getLayoutManager().findViewByPosition(27) instanceof ListTarget) {
                        ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(27)).resumeVideo();
                    }
                    if (adapter.getItemCount() > 31 && refreshAdAt("venue_list_seven", 32) == RefreshStatus.IMPRESSION && recyclerView.getLayoutManager().findViewByPosition(32) != null && recyclerView.getLayoutManager().findViewByPosition(32) instanceof ListTarget) {
                        ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(32)).resumeVideo();
                    }
                    if (adapter.getItemCount() > 36 && refreshAdAt("venue_list_eight", 37) == RefreshStatus.IMPRESSION && recyclerView.getLayoutManager().findViewByPosition(37) != null && recyclerView.getLayoutManager().findViewByPosition(37) instanceof ListTarget) {
                        ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(37)).resumeVideo();
                    }
                }

                // The layout manager must be a LinearLayoutManager, or this cast throws.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

                if (scrolled) {

                    // Neither edge of the visible range moved down the list. Example: a previous
                    // range of 4..9 and a current range of 3..8 sends "Down" once and sets
                    // scrollDirection to 1. Further upward moves send nothing until an "Up" event
                    // changes it. A range with both edges unchanged also lands here but sends
                    // nothing, because the inner check needs a strict decrease.
                    if (layoutManager.findFirstVisibleItemPosition() <= firstVisiblePosition && layoutManager.findLastVisibleItemPosition() <= lastVisiblePosition) {
                        // Visible range moved toward the top of the list
                        if ((layoutManager.findFirstVisibleItemPosition() < firstVisiblePosition || layoutManager.findLastVisibleItemPosition() < lastVisiblePosition) && scrollDirection != 1) {
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                    .setSwipeLabel("Down")
                                    .toMap());
                            AtomAnalytics.getTracker("ShowtimeHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                    .setSwipeLabel("Down")
                                    .toMap());

                            scrollDirection = 1;
                        }

                    } else {
                        // Reached when either edge moved further down the list. While the stored
                        // range is still -1..-1, any visible range lands here.
                        if (scrollDirection != 0) {
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                    .setSwipeLabel("Up")
                                    .toMap());
                            AtomAnalytics.getTracker("ShowtimeHits_prod").dispatch(new AnalyticsEvents.EventHit()
                                    .setSwipeLabel("Up")
                                    .toMap());

                            scrollDirection = 0;
                        }
                    }
                }

                // Stored on every callback, with or without movement, so the next comparison uses
                // the latest layout.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

    }


    /**
     * Registers this view for ON_RESUME and keeps the lifecycle for ad rows. Call this before the
     * adapter binds any ad slot.
     */
    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    /**
     * Arranges the rows as ad slots at fixed positions 2, 7, ..., 37, a single empty card when
     * there are no productions, and production rows everywhere else.
     */
    public class ShowtimesAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private ShowtimesAdapter() {}

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            int viewType = holder.getItemViewType();

            // Ad slot: the recycled view is reset first. Then the placement for this position's
            // key is looked up in the session's ads map, and the view is added as a lifecycle
            // observer and loads the placement.
            if (viewType == 1) {
                ListTarget adHolder = (ListTarget) holder.itemView;
                adHolder.reset();

                if (position == 2) {
                    adHolder.setPlacement(CustomerSession.getInstance().getAdsByKey().get("venue_list"));
                } else if (position == 7) {
                    adHolder.setPlacement(CustomerSession.getInstance().getAdsByKey().get("venue_list_secondary"));
                } else if (position == 12) {
                    adHolder.setPlacement(CustomerSession.getInstance().getAdsByKey().get("venue_list_three"));
                } else if (position == 17) {
                    adHolder.setPlacement(CustomerSession.getInstance().getAdsByKey().get("venue_list_four"));
                } else if (position == 22) {
                    adHolder.setPlacement(CustomerSession.getInstance().getAdsByKey().get("venue_list_five"));
                } else if (position == 27) {
                    adHolder.setPlacement(CustomerSession.getInstance().getAdsByKey().get("venue_list_six"));
                } else if (position == 32) {
                    adHolder.setPlacement(CustomerSession.getInstance().getAdsByKey().get("venue_list_seven"));
                } else if (position == 37) {
                    adHolder.setPlacement(CustomerSession.getInstance().getAdsByKey().get("venue_list_eight"));
                }

                lifecycle.addObserver(adHolder);
                adHolder.loadPlacement();

            } else if (viewType != 2) {

                // Number of ad slots that come before this position
                int pos = 0;
                // Example: position 9 lies between the slots at 7 and 12, so pos is 2 and the row
                // shows productions index 7. Positions 0 and 1 keep pos at 0.
                if (position > 2 && position < 7) {
                    pos = 1;
                } else if (position > 7 && position < 12) {
                    pos = 2;
                } else if (position > 12 && position < 17) {
                    pos = 3;
                } else if (position > 17 && position < 22) {
                    pos = 4;
                } else if (position > 22 && position < 27) {
                    pos = 5;
                } else if (position > 27 && position < 32) {
                    pos = 6;
                } else if (position > 32 && position < 37) {
                    pos = 7;
                } else if (position > 37) {
                    pos = 8;
                }

                ProductionShowtimeList listView = (ProductionShowtimeList) holder.itemView;
                Production production = productions.get(position - pos);

                // Showtimes and preorder data come from the venue, looked up by production id. The
                // filters and listIndex are passed on unchanged.
                listView.setProductionData(venue.getShowtimesFor(production.getProductionId()), venue.getPreorder(production.getProductionId()), production, venue, dateFilters, formatFilters, listIndex);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is an ad slot, type 2 the empty-state card and type 0 a production row;
            // onCreateViewHolder and onBindViewHolder branch on the same numbers. Type 2 occurs
            // only at position 0 with no productions, where getItemCount returns exactly one row.
            if (position == 2 || position == 7 || position == 12 || position == 17 || position == 22 || position == 27 || position == 32 || position == 37) {
                return 1;
            } else if(position == 0 && productionCount == 0) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new ItemViewHolder(parent, R.layout.list_placement);
            } else if(viewType == 2) {
                return new ItemViewHolder(parent, R.layout.empty_showtimes_card);
            } else {
                return new ItemViewHolder(parent, R.layout.production_showtime_list);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ItemViewHolder holder) {
            // A holder that no longer has an adapter position is left as it is, so the pause and
            // the observer removal are skipped.
            if(holder.getBindingAdapterPosition() == -1) {
                return;
            }

            // A detached ad view stops its video and receives no more lifecycle events until it is
            // bound again.
            if (holder.getItemViewType() == 1) {
                ListTarget adHolder = (ListTarget) holder.itemView;
                adHolder.pauseVideo();
                lifecycle.removeObserver(adHolder);
            }
        }

        // Production rows plus the ad slots placed among them
        @Override
        public int getItemCount() {
            // Fewer than two productions give a single row: the empty card for zero productions,
            // or the one production row.
            if(productionCount<2){
                return 1;
            }
            // Above that, each band of four productions adds one ad slot. Example: 12 productions
            // give 15 rows, with ad slots at 2, 7 and 12 and production rows covering indices 0 to
            // 11.
            if(productionCount > 9 && productionCount < 14){
                return productionCount + 3;
            }
            if(productionCount > 13 && productionCount < 18){
                return productionCount + 4;
            }
            if(productionCount > 17 && productionCount < 22){
                return productionCount + 5;
            }
            if(productionCount > 21 && productionCount < 26){
                return productionCount + 6;
            }
            if(productionCount > 25 && productionCount < 30){
                return productionCount + 7;
            }
            // 30 or more productions use all eight slots, the last one at position 37.
            if(productionCount > 29){
                return productionCount + 8;
            }

            // 2 to 5 productions add only the slot at position 2. 6 to 9 productions also add the
            // slot at position 7.
            return productionCount > 5 ? productionCount + 2 : productionCount+1;
        }

    }

}
