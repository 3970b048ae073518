/*
 * Shows one production's showtimes as a vertical list: an optional image banner, a filter header,
 * an optional notice row for empty filter results, one row per venue, and up to eight ad rows
 * placed five positions apart. show() works out the ad positions, builds a new ShowtimesAdapter
 * and attaches a scroll listener. The adapter reads the enclosing view's fields directly (ad
 * indices, venues, banner values, lifecycle), so those fields are the state both classes share.
 * Scrolling refreshes the ad placements and reports the swipe direction to analytics, and a
 * lifecycle resume re-binds all rows. setBanner and setLifecycle need to be called before show()
 * so the banner offset and the ad rows work.
 */
package org.welnovan.androidclient.app.views.showtimes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.common.ShowtimeFilter;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.gateway.VenueData;
import org.welnovan.androidclient.app.views.ads.ListTarget;
import org.welnovan.androidclient.app.views.ads.RecyclerViewWithPlacements;
import org.welnovan.androidclient.app.views.common.ShowtimesFilterView;

import app.content.ItemViewHolder;

/**
 * The ad calls loadAdsAt, refreshAdAt and onAdPositionHidden are inherited from
 * RecyclerViewWithPlacements and are keyed by placement name plus adapter position.
 */
public class ShowtimesListView extends RecyclerViewWithPlacements implements LifecycleObserver {

    /**
     * Receives the banner's click label when the upsell banner row is tapped; it is called only
     * when both a listener and a label are set at click time.
     */
    public interface PlfUpsellBannerClickListener {
        void onBannerClick(String location);
    }

    /**
     * Adapter positions of the eight ad rows, production_list through production_list_eight. They
     * are -1 until show() sets them five apart, starting at 3, plus one for a banner and one more
     * for hasServerOnlyFormats; with both, they are 5, 10, 15 and so on up to 40.
     */
    private int productionListIndex = -1;
    private int secondaryIndex = -1;
    private int threeIndex = -1;
    private int fourIndex = -1;
    private int fiveIndex = -1;
    private int sixIndex = -1;
    private int sevenIndex = -1;
    private int eightIndex = -1;

    private ShowtimesAdapter adapter;
    private Production production;
    private ShowtimeFilter showtimeFilter;
    /**
     * Venues in display order from filterVenuesPrioritized; elements are cast to Venue when bound,
     * and venueCount caches the size for the adapter's count and type logic.
     */
    private List venues;
    /**
     * Passed unchanged to every ShowtimeList.populate call; stays the empty list from the
     * constructor if setPolledContactList is never called.
     */
    private List polledContacts;
    private int venueCount;
    private VenueData venueData;

    /**
     * Pixel margin above and below the empty-filter notice row; it is 0 until onFinishInflate
     * reads it.
     */
    private int itemGap;
    /**
     * Each bound ad row is added here as an observer and removed when detached; null until
     * setLifecycle runs, and ad rows dereference it.
     */
    private Lifecycle lifecycle;
    /**
     * The banner row exists only when this URL is non-empty and bannerClickLabel is non-null.
     */
    private String bannerImageUrl;
    private String bannerClickLabel;
    private PlfUpsellBannerClickListener plfUpsellBannerClickListener;

    // scroll state used to report the swipe direction
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    /**
     * -1 means no direction has been reported yet, 0 means Up was last reported and 1 means Down.
     * show() does not reset this or the two positions above, so they carry over between calls.
     */
    private int scrollDirection = -1;

    public ShowtimesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.venues = new LinkedList();
        this.polledContacts = new LinkedList();
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        // Returning 0 turns off the fading edge at the bottom of the list.
        return 0f;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        itemGap = getResources().getDimensionPixelSize(AppResources.dimen.largeGap);
    }

    /**
     * Re-binds every row, then calls onAdPositionHidden for each ad index that the item count
     * reaches. Before the first show() there is no adapter, so it does nothing. With no banner or
     * notice row and 7 items, only production_list at 3 passes, since 7 is below the secondary
     * index of 8.
     */
    public void refreshAds() {
        if (this.adapter == null) return;

        this.adapter.notifyDataSetChanged();


        if (this.adapter.getItemCount() >= productionListIndex) {
            onAdPositionHidden("production_list", productionListIndex);

            if (this.adapter.getItemCount() >= secondaryIndex && secondaryIndex != -1) {
                onAdPositionHidden("production_list_secondary", secondaryIndex);
            }

            if (this.adapter.getItemCount() >= threeIndex && threeIndex != -1) {
                onAdPositionHidden("production_list_three", threeIndex);
            }

            if (this.adapter.getItemCount() >= fourIndex && fourIndex != -1) {
                onAdPositionHidden("production_list_four", fourIndex);
            }

            if (this.adapter.getItemCount() >= fiveIndex && fiveIndex != -1) {
                onAdPositionHidden("production_list_five", fiveIndex);

            }

            if (this.adapter.getItemCount() >= sixIndex && sixIndex != -1) {
                onAdPositionHidden("production_list_six", sixIndex);
            }

            if (this.adapter.getItemCount() >= sevenIndex && sevenIndex != -1) {
                onAdPositionHidden("production_list_seven", sevenIndex);
            }

            if (this.adapter.getItemCount() >= eightIndex && eightIndex != -1) {
                onAdPositionHidden("production_list_eight", eightIndex);
            }
        }
    }

    /**
     * Shows the list with the header in Filter display and without the empty-filter notice row.
     */
    public void show(Production production, VenueData venueData, String priorityVenueId, ShowtimeFilter showtimeFilter) {
        show(production, venueData, priorityVenueId, true, showtimeFilter);
    }

    /**
     * Same as the full form with hasServerOnlyFormats false.
     */
    public void show(Production production, VenueData venueData, String priorityVenueId, boolean filterHighlight, ShowtimeFilter showtimeFilter) {
        show(production, venueData, priorityVenueId, filterHighlight, false, showtimeFilter);

    }

    /**
     * Replaces the list contents. filterHighlight picks the header's Filter display over Full, and
     * hasServerOnlyFormats adds the notice row after the header, which moves every ad one position
     * down. production and venueData must be non-null because they are dereferenced at once.
     */
    public void show(Production production, VenueData venueData, String priorityVenueId, boolean filterHighlight, boolean hasServerOnlyFormats, ShowtimeFilter showtimeFilter) {

        this.production = production;
        this.venueData = venueData;
        this.showtimeFilter = showtimeFilter;

        this.venues = venueData.filterVenuesPrioritized(production.getProductionId(), priorityVenueId);
        this.venueCount = venues.size();
        // Same test as the adapter's hasBanner(). setBanner has to come before this call so these
        // indices and the adapter's row layout agree on whether row 0 is the banner.
        boolean showBanner = !(bannerImageUrl == null || bannerImageUrl.isEmpty()) && bannerClickLabel != null;
        int banner = showBanner ? 1 : 0;
        // With no banner and no notice row the ads sit at 3, 8, 13 up to 38; a banner alone gives
        // 4, 9 up to 39.
        productionListIndex = hasServerOnlyFormats ? banner + 4 : banner + 3;
        secondaryIndex = hasServerOnlyFormats ? banner + 9 : banner + 8;
        threeIndex = hasServerOnlyFormats ? banner + 14 : banner + 13;
        fourIndex = hasServerOnlyFormats ? banner + 19 : banner + 18;
        fiveIndex = hasServerOnlyFormats ? banner + 24 : banner + 23;
        sixIndex = hasServerOnlyFormats ? banner + 29 : banner + 28;
        sevenIndex = hasServerOnlyFormats ? banner + 34 : banner + 33;
        eightIndex = hasServerOnlyFormats ? banner + 39 : banner + 38;

        // A new adapter on each call; filterHighlight becomes its filterMode and
        // hasServerOnlyFormats its extended flag.
        adapter = new ShowtimesAdapter(filterHighlight, hasServerOnlyFormats);
        setAdapter(adapter);
        // Requests all eight placement keys in one call, passing the first ad position.
        if (adapter.getItemCount() > 0)
            loadAdsAt(Arrays.asList("production_list", "production_list_secondary", "production_list_three",
                            "production_list_four", "production_list_five", "production_list_six",
                            "production_list_seven", "production_list_eight"),
                    productionListIndex);

        // The previous call's listener goes, so each scroll is handled once.
        clearOnScrollListeners();
        // Reads the ad indices and adapter from the fields at each callback, so it follows the
        // values set by this show() call.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // RecyclerView also calls onScrolled with dx and dy both 0 after a layout; that
                // call skips ad refreshes and direction reports but still records the visible
                // range at the end.
                boolean hasScrolled = (dx + dy) != 0;
                if (hasScrolled) {
                    // For each ad whose index the item count reaches, refreshAdAt runs on every
                    // scroll step. The video is resumed only when the refresh reports IMPRESSION
                    // and the row at that position is laid out as a ListTarget; findViewByPosition
                    // returns null for rows that are not laid out.
                    if (adapter.getItemCount() > (productionListIndex - 1))
                        if (refreshAdAt("production_list", productionListIndex) == RefreshStatus.IMPRESSION
                                && view.getLayoutManager().findViewByPosition(productionListIndex) != null
                                && view.getLayoutManager().findViewByPosition(productionListIndex) instanceof ListTarget)
                            ((ListTarget) view.getLayoutManager().findViewByPosition(productionListIndex)).resumeVideo();
                    if (adapter.getItemCount() > (secondaryIndex - 1))
                        if (refreshAdAt("production_list_secondary", secondaryIndex) == RefreshStatus.IMPRESSION
                                && view.getLayoutManager().findViewByPosition(secondaryIndex) != null
                                && view.getLayoutManager().findViewByPosition(secondaryIndex) instanceof ListTarget)
                            ((ListTarget) view.getLayoutManager().findViewByPosition(secondaryIndex)).resumeVideo();
                    if (adapter.getItemCount() > (threeIndex - 1))
                        if (refreshAdAt("production_list_three", threeIndex) == RefreshStatus.IMPRESSION
                                && view.getLayoutManager().findViewByPosition(threeIndex) != null
                                && view.getLayoutManager().findViewByPosition(threeIndex) instanceof ListTarget)
                            ((ListTarget) view.getLayoutManager().findViewByPosition(threeIndex)).resumeVideo();
                    if (adapter.getItemCount() > (fourIndex - 1))
                        if (refreshAdAt("production_list_four", fourIndex) == RefreshStatus.IMPRESSION
                                && view.getLayoutManager().findViewByPosition(fourIndex) != null
                                && view.getLayoutManager().findViewByPosition(fourIndex) instanceof ListTarget)
                            ((ListTarget) view.getLayoutManager().findViewByPosition(fourIndex)).resumeVideo();
                    if (adapter.getItemCount() > (fiveIndex - 1))
                        if (refreshAdAt("production_list_five", fiveIndex) == RefreshStatus.IMPRESSION
                                && view.getLayoutManager().findViewByPosition(fiveIndex) != null
                                && view.getLayoutManager().findViewByPosition(fiveIndex) instanceof ListTarget)
                            ((ListTarget) view.getLayoutManager().findViewByPosition(fiveIndex)).resumeVideo();
                    if (adapter.getItemCount() > (sixIndex - 1))
                        if (refreshAdAt("production_list_six", sixIndex) == RefreshStatus.IMPRESSION
                                && view.getLayoutManager().findViewByPosition(sixIndex) != null
                                && view.getLayoutManager().findViewByPosition(sixIndex) instanceof ListTarget)
                            ((ListTarget) view.getLayoutManager().findViewByPosition(sixIndex)).resumeVideo();
                    if (adapter.getItemCount() > (sevenIndex - 1))
                        if (refreshAdAt("production_list_seven", sevenIndex) == RefreshStatus.IMPRESSION
                                && view.getLayoutManager().findViewByPosition(sevenIndex) != null
                                && view.getLayoutManager().findViewByPosition(sevenIndex) instanceof ListTarget)
                            ((ListTarget) view.getLayoutManager().findViewByPosition(sevenIndex)).resumeVideo();
                    if (adapter.getItemCount() > (eightIndex - 1))
                        if (refreshAdAt("production_list_eight", eightIndex) == RefreshStatus.IMPRESSION
                                && view.getLayoutManager().findViewByPosition(eightIndex) != null
                                && view.getLayoutManager().findViewByPosition(eightIndex) instanceof ListTarget)
                            ((ListTarget) view.getLayoutManager().findViewByPosition(eightIndex)).resumeVideo();
                }

                // The layout manager has to be a LinearLayoutManager; any other type fails this
                // cast.
                LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();


                if (hasScrolled) {

                    // Up means either visible edge moved to a higher position. A range of 2..6
                    // becoming 3..7 reports Up to both trackers unless Up was the last report, so
                    // further upward steps stay silent until a Down comes between.
                    if (llm.findFirstVisibleItemPosition() > firstVisiblePosition
                            || llm.findLastVisibleItemPosition() > lastVisiblePosition) {

                        if (scrollDirection != 0) {
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Up").toMap());
                            AtomAnalytics.getTracker("ShowtimeHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Up").toMap());
                            scrollDirection = 0;
                        }

                    } else if (llm.findFirstVisibleItemPosition() < firstVisiblePosition
                            || llm.findLastVisibleItemPosition() < lastVisiblePosition) {

                        // Reported only when the last report was not Down, so a long downward
                        // scroll sends one pair of Down events.
                        if (scrollDirection != 1) {
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Down").toMap());
                            AtomAnalytics.getTracker("ShowtimeHits_prod").dispatch(new AnalyticsEvents.EventHit().setSwipeLabel("Down").toMap());
                            scrollDirection = 1;
                        }

                    }
                }
                // Recorded after every callback, including zero-distance ones, so the next
                // comparison uses the latest range.
                firstVisiblePosition = llm.findFirstVisibleItemPosition();
                lastVisiblePosition = llm.findLastVisibleItemPosition();
            }

        });
    }

    /**
     * Stored only; the banner row and the index offset take effect on the next show().
     */
    public void setBanner(String bannerImageUrl, String bannerClickLabel) {
        this.bannerImageUrl = bannerImageUrl;
        this.bannerClickLabel = bannerClickLabel;
    }

    /**
     * Registers this view so ON_RESUME calls refreshAds; the same lifecycle is used for the ad
     * rows, so it must be non-null.
     */
    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        this.lifecycle.addObserver(this);
    }

    public void setPlfUpsellBannerClickListener(PlfUpsellBannerClickListener plfUpsellBannerClickListener) {
        this.plfUpsellBannerClickListener = plfUpsellBannerClickListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Re-binds rows and reports ad positions when the observed lifecycle resumes.
        refreshAds();
    }

    /**
     * Stored by reference and given to each venue row when bound; rows already on screen keep what
     * they were bound with until they are bound again.
     */
    public void setPolledContactList(List<Contact> contacts) {
        this.polledContacts = contacts;
    }

    /**
     * Every row is derived from the outer view's fields. View types: 5 banner, 4 empty-filter
     * notice, 3 filter header, 2 no-venue message, 1 ad placement, 0 one venue's showtimes.
     */
    public class ShowtimesAdapter extends Adapter<RecyclerView.ViewHolder> {

        private boolean filterMode;
        private boolean extended;

        public ShowtimesAdapter(boolean filterMode, boolean extended) {
            this.filterMode = filterMode;
            this.extended = extended;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The banner's click listener is attached once, when its view is created, and reads
            // the label only when clicked.
            switch (viewType) {
                case 5:
                    PlfUpsellBanner banner = (PlfUpsellBanner) LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.plf_upsell_banner, parent, false);
                    banner.setOnClickListener(v -> onBannerClicked(v));
                    return new ItemViewHolder(banner);
                case 4:
                    return new ItemViewHolder(parent, AppResources.layout.empty_showtime_filter_results);
                case 3:
                    ShowtimesFilterView showtimesFilterView = new ShowtimesFilterView(parent.getContext());
                    showtimesFilterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return new ItemViewHolder(showtimesFilterView);
                case 2:
                    return new EmptyShowtimesViewHolder(parent);
                case 1:
                    return new ItemViewHolder(parent, AppResources.layout.list_placement);
                default:
                    return new ItemViewHolder(parent, AppResources.layout.showtime_list);
            }
        }

        /**
         * Ignores the click when there is no listener or no label.
         */
        private void onBannerClicked(View v) {
            if (plfUpsellBannerClickListener == null || bannerClickLabel == null) return;
            plfUpsellBannerClickListener.onBannerClick(bannerClickLabel);
        }

        @Override
        public int getItemViewType(int position) {

            // Ad positions are checked first, so an ad index takes a position even if another type
            // would also match it.
            if (position == productionListIndex ||
                    position == secondaryIndex ||
                    position == threeIndex ||
                    position == fourIndex ||
                    position == fiveIndex ||
                    position == sixIndex ||
                    position == sevenIndex ||
                    position == eightIndex) return 1;

            // The banner takes row 0 only when hasBanner() holds; the filter header then follows
            // at row 1, otherwise it is row 0.
            if (position == 0 && hasBanner()) {
                return 5;
            }


            if (position == 0 && !hasBanner() || position == 1 && hasBanner()) {
                return 3;
            }

            // The row after the header shows the no-venue message when venueCount is 0. This check
            // comes before the notice row's, so with extended set and no venues that row is type
            // 2, not type 4.
            if (position == 1 && !hasBanner() && venueCount == 0 || position == 2 && hasBanner() && venueCount == 0) {
                return 2;
            }


            if (position == 1 && !hasBanner() && extended || position == 2 && hasBanner() && extended) {
                return 4;
            }

            // All remaining positions are venue rows.
            return 0;
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            // Undoes what binding an ad row did, also for a holder that a data change has already
            // left without a position: stops its video and drops the lifecycle observer
            // added in onBindViewHolder. lifecycle must have been set through setLifecycle before
            // any ad row is bound or detached.
            if (holder.getItemViewType() == 1) {
                ListTarget t = (ListTarget) holder.itemView;
                t.pauseVideo();
                lifecycle.removeObserver(t);
            }
        }

        @Override
        public int getItemCount() {
            //banner plus additional header row
            int countIncrement = hasBanner() ? 2 : 1;

            if (extended)
                countIncrement++;

            // Zero or one venue gives the leading rows plus one row and no ad. Otherwise the count
            // is venues plus leading rows plus the ads reached: with no banner or notice row and 6
            // venues, 6 is at least 8 - 2 but below 13 - 3, so the count is 6 + 1 + 2 = 9, ending
            // on the second ad at 8.
            return venueCount == 0 ? countIncrement + 1 :
                    venueCount == 1 ? countIncrement + 1 :
                            venueCount >= eightIndex - 8 ? venueCount + countIncrement + 8 :
                            venueCount >= sevenIndex - 7 ? venueCount + countIncrement + 7 :
                            venueCount >= sixIndex - 6 ? venueCount + countIncrement + 6 :
                                    venueCount >= fiveIndex - 5 ? venueCount + countIncrement + 5 :
                                            venueCount >= fourIndex - 4 ? venueCount + countIncrement + 4 :
                                                    venueCount >= threeIndex - 3 ? venueCount + countIncrement + 3 :
                                                            venueCount >= secondaryIndex - 2 ? venueCount + countIncrement + 2 :
                                                                    venueCount + countIncrement + 1;
        }

        /**
         * Evaluated on each call, so a banner set after show() changes the row types at once.
         */
        private boolean hasBanner() {
            return !(bannerImageUrl == null || bannerImageUrl.isEmpty()) && bannerClickLabel != null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //determine leading formats to figure out correct index to venues list
            int leadingCount = hasBanner() ? 2 : 1;

            if (extended)
                leadingCount++;

            // Example with no banner or notice row: position 9 gives 9 - 1 = 8, then lies between
            // 8 and 13, so two ads are subtracted to give venue 6. Positions before the first ad
            // keep the plain offset.
            int venuePosition = position - leadingCount;

            //if we have an ad, then modify the position
            if (position > productionListIndex && position < secondaryIndex) {
                //there is an ad above this item
                venuePosition = venuePosition - 1;
            } else if (position > secondaryIndex && position < threeIndex) {
                //there are ads above this item
                venuePosition = venuePosition - 2;
            } else if (position > threeIndex && position < fourIndex) {
                //there are ads above this item
                venuePosition = venuePosition - 3;

            } else if (position > fourIndex && position < fiveIndex) {
                //there are ads above this item
                venuePosition = venuePosition - 4;
            } else if (position > fiveIndex && position < sixIndex) {
                //there are ads above this item
                venuePosition = venuePosition - 5;
            } else if (position > sixIndex && position < sevenIndex) {
                //there are ads above this item
                venuePosition = venuePosition - 6;
            } else if (position > sevenIndex && position < eightIndex) {
                //there are ads above this item
                venuePosition = venuePosition - 7;
            } else if (position > eightIndex) {
                //there are ads above this item
                venuePosition = venuePosition - 8;
            }


            switch (holder.getItemViewType()) {
                case 5:
                    // The banner view was built for type 5, so this cast holds; only its image URL
                    // is set here.
                    PlfUpsellBanner b = (PlfUpsellBanner) holder.itemView;
                    b.setImageUrl(bannerImageUrl);
                    break;
                case 4:
                    // Margins use itemGap from onFinishInflate. showtimeFilter must be non-null
                    // here because its selected format fills the message.
                    TextView textView = (TextView) holder.itemView;
                    ((LayoutParams) textView.getLayoutParams()).topMargin = itemGap;
                    ((LayoutParams) textView.getLayoutParams()).bottomMargin = itemGap;
                    textView.setText(getResources().getString(AppResources.string.showtime_filter_empty_result_movie, showtimeFilter.getSelectedFormat()));
                    break;
                case 3:
                    ShowtimesFilterView showtimesFilterView = (ShowtimesFilterView) holder.itemView;
                    // Takes the header's placement from the session's ads under production_filter,
                    // sets the display type from filterMode, then applies the filter and refreshes
                    // its selectors before setting the production id.
                    showtimesFilterView.setFilterPlacement(CustomerSession.getInstance().getAdsByKey().get("production_filter"));
                    if (filterMode)
                        showtimesFilterView.setDisplayType(ShowtimesFilterView.Type.Filter);
                    else
                        showtimesFilterView.setDisplayType(ShowtimesFilterView.Type.Full);
                    showtimesFilterView.setFilter(showtimeFilter);
                    showtimesFilterView.refreshSelectors();
                    showtimesFilterView.setProductionId(production.getProductionId());
                    break;
                case 2:
                    // Binds the no-venue message to the production.
                    EmptyShowtimesViewHolder emptyShowtimesViewHolder = (EmptyShowtimesViewHolder) holder;
                    emptyShowtimesViewHolder.bind(production);
                    break;
                case 1:
                    // A recycled holder may have shown another ad position, so it is reset before
                    // it takes the placement for this position.
                    ListTarget c = (ListTarget) holder.itemView;
                    c.reset();
                    if (position == productionListIndex)
                        c.setPlacement(CustomerSession.getInstance().getAdsByKey().get("production_list"));
                    else if (position == secondaryIndex)
                        c.setPlacement(CustomerSession.getInstance().getAdsByKey().get("production_list_secondary"));
                    else if (position == threeIndex)
                        c.setPlacement(CustomerSession.getInstance().getAdsByKey().get("production_list_three"));
                    else if (position == fourIndex)
                        c.setPlacement(CustomerSession.getInstance().getAdsByKey().get("production_list_four"));
                    else if (position == fiveIndex)
                        c.setPlacement(CustomerSession.getInstance().getAdsByKey().get("production_list_five"));
                    else if (position == sixIndex)
                        c.setPlacement(CustomerSession.getInstance().getAdsByKey().get("production_list_six"));
                    else if (position == sevenIndex)
                        c.setPlacement(CustomerSession.getInstance().getAdsByKey().get("production_list_seven"));
                    else if (position == eightIndex)
                        c.setPlacement(CustomerSession.getInstance().getAdsByKey().get("production_list_eight"));

                    // Paired with removeObserver in onViewDetachedFromWindow; lifecycle must
                    // already be set through setLifecycle.
                    lifecycle.addObserver(c);
                    c.loadPlacement();
                    break;
                default:
                    // Positions outside the venue list return without populating the row. For
                    // example, with a notice row and no venues the count is 3, and row 2 maps to
                    // venue 0 of an empty list.
                    if (venuePosition >= 0 && venuePosition < venues.size()) {
                        ShowtimeList showtimeList = (ShowtimeList) holder.itemView;
                        Venue venue = (Venue) venues.get(venuePosition);
                        // Attributes from venueData are applied to the venue before its showtimes
                        // and preorder are read.
                        venue.setAttributes(venueData.getShowtimesByVenue());
                        // A new empty set is passed on each bind, together with the shared
                        // promotions, polled contacts and position from venueData.
                        showtimeList.populate(venue.getShowtimesFor(production.getProductionId()), venue.getPreorder(production.getProductionId()),
                                production, venue, new HashSet(), venueData.getPromotions(), polledContacts, venueData.getPosition());
                    } else {
                        return;
                    }
                    break;
            }
        }
    }
}
