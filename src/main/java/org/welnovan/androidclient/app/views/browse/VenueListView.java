/*
 * Shows a discovery search result as a scrolling list of venues in two sections, favorites and
 * then nearby, each under a text header, with ad rows placed between venues. setModelData flattens
 * the result into one list of header strings, Venue objects and AdUnit markers, records up to
 * eight ad row indexes in the placement fields, installs a new VenueAdapter and replaces the
 * scroll listener. The adapter picks a row type from each item's class and binds an ad row by
 * matching its index against those fields. The scroll listener refreshes the same slots and
 * reports scroll direction to analytics. setLifecycle must run before any ad row binds, because
 * bound ad rows are added to the stored lifecycle as observers.
 */
package org.welnovan.androidclient.app.views.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.request.DiscoverySearchRequest;
import org.welnovan.androidclient.app.views.ads.ListTarget;
import org.welnovan.androidclient.app.views.ads.RecyclerViewWithPlacements;
import org.welnovan.androidclient.app.views.search.VenueResult;

import app.content.ItemViewHolder;

public class VenueListView extends RecyclerViewWithPlacements implements LifecycleObserver {

  /**
   * Set through setLifecycle; ad rows are added to it and removed from it as observers, so it must
   * be non-null before any ad row is bound or detached.
   */
  public Lifecycle lifecycle;

  /**
   * Replaced on each setModelData call and null before the first one, which is why getCount and
   * onResume check it.
   */
  public VenueAdapter adapter;

  /**
   * Adapter index of the first ad row, or -1 when none was assigned; the eight slot fields fill
   * strictly in order, so a later field is set only once every earlier one is.
   */
  public int firstPlacementPosition = -1;

  public int secondPlacementPosition = -1;

  public int thirdPlacementPosition = -1;

  public int fourthPlacementPosition = -1;

  public int fifthPlacementPosition = -1;

  public int sixthPlacementPosition = -1;

  public int seventhPlacementPosition = -1;

  public int eighthPlacementPosition = -1;

  /**
   * Number of real rows (headers, venues and ad markers) from the last setModelData, taken before
   * the empty placeholder is added; 0 switches the adapter into its single empty-card mode.
   */
  public int listSize;

  /**
   * Visible range and last reported direction (1 for Down, 0 for Up, -1 for none yet) from the
   * previous scroll callback; setModelData does not reset them, so they carry over from one result
   * to the next.
   */
  public int lastFirstVisiblePosition = -1, lastLastVisiblePosition = -1, lastScrollDirection = -1;

  public VenueListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Counts header, ad and placeholder rows as well as venues, and gives 0 before any data is set.
   */
  public int getCount() {
    return adapter == null ? 0 : adapter.getItemCount();
  }

  /**
   * A strength of zero turns off the fading edge at the bottom of the list.
   */
  @Override
  public float getBottomFadingEdgeStrength() {
    return 0f;
  }

  /**
   * Runs when the observed lifecycle resumes: it passes the primary slot's key and index to
   * onAdPositionHidden, then does the same for each later slot that was assigned and lies within
   * the item count. Example: with slots at 3 and 8 and ten rows, both keys are reported, while a
   * slot at 12 would be skipped.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    if (adapter != null) {
      if (adapter.getItemCount() >= firstPlacementPosition) {
        onAdPositionHidden("locations_list", firstPlacementPosition);
        if (adapter.getItemCount() >= secondPlacementPosition &&
            secondPlacementPosition != -1) {
          onAdPositionHidden("locations_list_secondary", secondPlacementPosition);
        }
        if (adapter.getItemCount() >= thirdPlacementPosition &&
            thirdPlacementPosition != -1) {
          onAdPositionHidden("locations_list_three", thirdPlacementPosition);
        }
        if (adapter.getItemCount() >= fourthPlacementPosition &&
            fourthPlacementPosition != -1) {
          onAdPositionHidden("locations_list_four", fourthPlacementPosition);
        }
        if (adapter.getItemCount() >= fifthPlacementPosition &&
            fifthPlacementPosition != -1) {
          onAdPositionHidden("locations_list_five", fifthPlacementPosition);
        }
        if (adapter.getItemCount() >= sixthPlacementPosition &&
            sixthPlacementPosition != -1) {
          onAdPositionHidden("locations_list_six", sixthPlacementPosition);
        }
        if (adapter.getItemCount() >= seventhPlacementPosition &&
            seventhPlacementPosition != -1) {
          onAdPositionHidden("locations_list_seven", seventhPlacementPosition);
        }
        if (adapter.getItemCount() >= eighthPlacementPosition &&
            eighthPlacementPosition != -1) {
          onAdPositionHidden("locations_list_eight", eighthPlacementPosition);
        }
      }
    }
  }

  /**
   * Stores the lifecycle and registers this view on it, which is what makes onResume fire.
   */
  public void setLifecycle(Lifecycle lifecycle) {
    this.lifecycle = lifecycle;
    this.lifecycle.addObserver(this);
  }

  /**
   * Row view types returned by getItemViewType; TYPE_VENUE is the fallback for any item that is
   * not a header, an ad marker or the empty placeholder.
   */
  private static final int TYPE_VENUE = 0;

  private static final int TYPE_PLACEMENT = 1;

  private static final int TYPE_TITLE = 2;

  private static final int TYPE_EMPTY = 3;

  /**
   * Rebuilds the list from a search result; venues in the A/B hide list are skipped in both
   * passes. The first pass keeps supported favorites that have at least one production; the second
   * keeps non-favorites and unsupported favorites that have productions, so no venue appears
   * twice, and a supported favorite without productions appears in neither. Example: three
   * favorites and no nearby venues give the header at 0, venues at 1 and 2, an AdUnit at 3
   * (firstPlacementPosition = 3) and the third venue at 4.
   */
  public void setModelData(DiscoverySearchRequest.SearchResult result) {

    // All slot indexes go back to -1, so slots from a previous result cannot match rows of this
    // one.
    firstPlacementPosition = -1;
    secondPlacementPosition = -1;
    thirdPlacementPosition = -1;
    fourthPlacementPosition = -1;
    fifthPlacementPosition = -1;
    sixthPlacementPosition = -1;
    seventhPlacementPosition = -1;
    eighthPlacementPosition = -1;
    // Favorite rows go here and nearby rows into a separate list that is appended later; position
    // keeps counting across both, so the recorded indexes match the final combined list.
    List<Object> dataList = new LinkedList<>();
    // An ad slot is placed after the 2nd, 6th, 10th, ... venue; position tracks the adapter index.
    int count = 0;
    int position = 0;
    for (Venue venue : result.getVenues()) {
      if (ABTesting.getHideVenuesList().contains(venue.getVenueId())) {
        continue;
      }
      List<Production> productions = result.getVenueProductions().get(venue.getVenueId());
      if (venue.isFavorite() && venue.isSupported() && productions!=null && productions.size() > 0) {
        // The favorites header is added only when the first qualifying venue turns up, so an empty
        // section gets no header.
        if (dataList.size() == 0) {
          dataList.add(getContext().getString(AppResources.string.favoriteTheaters));
          position++;
        }
        // The ad goes in before the venue, once count venues have already been added; this loop
        // checks values only up to 22, while the checks after it go up to 30.
        if (count == 2 || count == 6 || count == 10 || count == 14 || count == 18 || count == 22) {
          dataList.add(new AdUnit());
          // Each new ad takes the first slot field still at -1, so slots are numbered in list
          // order.
          if (firstPlacementPosition == -1) {
            firstPlacementPosition = position;
          } else if (secondPlacementPosition == -1) {
            secondPlacementPosition = position;
          } else if (thirdPlacementPosition == -1) {
            thirdPlacementPosition = position;
          } else if (fourthPlacementPosition == -1) {
            fourthPlacementPosition = position;
          } else if (fifthPlacementPosition == -1) {
            fifthPlacementPosition = position;
          } else if (sixthPlacementPosition == -1) {
            sixthPlacementPosition = position;
          } else if (seventhPlacementPosition == -1) {
            seventhPlacementPosition = position;
          } else if (eighthPlacementPosition == -1) {
            eighthPlacementPosition = position;
          }
          position++;
        }
        dataList.add(venue);
        count++;
        position++;
      }
    }
    // Closes the favorites section with an ad when its venue count lands on a slot value; for
    // example, exactly two favorites give the header at 0, venues at 1 and 2 and an AdUnit at 3.
    if (count == 2 || count == 6 || count == 10 || count == 14 || count == 18 || count == 22 ||
        count == 26 || count == 30) {
      dataList.add(new AdUnit());
      if (firstPlacementPosition == -1) {
        firstPlacementPosition = position;
      } else if (secondPlacementPosition == -1) {
        secondPlacementPosition = position;
      } else if (thirdPlacementPosition == -1) {
        thirdPlacementPosition = position;
      } else if (fourthPlacementPosition == -1) {
        fourthPlacementPosition = position;
      } else if (fifthPlacementPosition == -1) {
        fifthPlacementPosition = position;
      } else if (sixthPlacementPosition == -1) {
        sixthPlacementPosition = position;
      } else if (seventhPlacementPosition == -1) {
        seventhPlacementPosition = position;
      } else if (eighthPlacementPosition == -1) {
        eighthPlacementPosition = position;
      }
      position++;
    }
    List<Object> dataListNearby = new LinkedList<>();
    for (Venue venue : result.getVenues()) {
      if (ABTesting.getHideVenuesList().contains(venue.getVenueId())) {
        continue;
      }
      List<Production> productions = result.getVenueProductions().get(venue.getVenueId());
      // Picks up the venues the first pass turned away for being non-favorite or unsupported,
      // provided they have productions.
      if (!venue.isFavorite() || (venue.isFavorite() && !venue.isSupported())) {
        if (productions != null && productions.size() > 0) {
          // Adding the nearby header makes this list's size 1, so the size > 1 check below keeps
          // an ad from directly following the header, even when the favorites section ended on a
          // slot count.
          if (dataListNearby.size() == 0) {
            dataListNearby.add(getContext().getString(AppResources.string.nearbyTheaters));
            position++;
          }
          if (dataListNearby.size() > 1) {
            // count still includes the favorites. For example, one favorite leaves count at 2 when
            // the second nearby venue comes up, so the ad lands at index 4, between the two nearby
            // venues at 3 and 5.
            if (count == 2 || count == 6 || count == 10 || count == 14 || count == 18 ||
                count == 22 || count == 26 || count == 30) {
              dataListNearby.add(new AdUnit());
              if (firstPlacementPosition == -1) {
                firstPlacementPosition = position;
              } else if (secondPlacementPosition == -1) {
                secondPlacementPosition = position;
              } else if (thirdPlacementPosition == -1) {
                thirdPlacementPosition = position;
              } else if (fourthPlacementPosition == -1) {
                fourthPlacementPosition = position;
              } else if (fifthPlacementPosition == -1) {
                fifthPlacementPosition = position;
              } else if (sixthPlacementPosition == -1) {
                sixthPlacementPosition = position;
              } else if (seventhPlacementPosition == -1) {
                seventhPlacementPosition = position;
              } else if (eighthPlacementPosition == -1) {
                eighthPlacementPosition = position;
              }
              position++;
            }
          }
          dataListNearby.add(venue);
          count++;
          position++;
        }
      }
    }
    // Closes the nearby section with an ad under the same count rule; position is not advanced
    // here because no more rows are added after it.
    if (dataListNearby.size() > 1) {
      if (count == 2 || count == 6 || count == 10 || count == 14 || count == 18 ||
          count == 22 || count == 26 || count == 30) {
        dataListNearby.add(new AdUnit());
        if (firstPlacementPosition == -1) {
          firstPlacementPosition = position;
        } else if (secondPlacementPosition == -1) {
          secondPlacementPosition = position;
        } else if (thirdPlacementPosition == -1) {
          thirdPlacementPosition = position;
        } else if (fourthPlacementPosition == -1) {
          fourthPlacementPosition = position;
        } else if (fifthPlacementPosition == -1) {
          fifthPlacementPosition = position;
        } else if (sixthPlacementPosition == -1) {
          sixthPlacementPosition = position;
        } else if (seventhPlacementPosition == -1) {
          seventhPlacementPosition = position;
        } else if (eighthPlacementPosition == -1) {
          eighthPlacementPosition = position;
        }
      }
    }
    dataList.addAll(dataListNearby);
    // listSize is taken before the placeholder is added, so an empty result reads as 0.
    listSize = dataList.size();
    // A bare Object fills row 0 so that the adapter can show the empty card there.
    if (listSize == 0) {
      dataList.add(new Object());
    }
    // The adapter holds the result's maps and promotions list directly, and it looks up the
    // pre-order map as its tags by venue id.
    adapter = new VenueAdapter(dataList, result.getVenueProductions(), result.getPromotions(),
        result.getPreOrderMap());
    setAdapter(adapter);
    // Passes all eight ad keys in slot order, together with the first slot's index.
    loadAdsAt(Arrays.asList("locations_list", "locations_list_secondary", "locations_list_three",
        "locations_list_four", "locations_list_five", "locations_list_six", "locations_list_seven",
        "locations_list_eight"), firstPlacementPosition);
    // The previous result's listener goes, so each scroll is handled once.
    clearOnScrollListeners();
    // Refreshes the assigned ad slots on each movement, then compares the visible range with the
    // previous callback to find the scroll direction.
    addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A callback whose dx + dy sums to zero counts as no movement: no ad is refreshed and no
        // direction is reported, though the visible range is still recorded.
        boolean updated = dx + dy != 0;
        // Each slot is refreshed through its own wrapper; when refreshAdAt returns IMPRESSION and
        // the slot's row is laid out as a ListTarget, its video resumes. A row that is off screen
        // gives null from findViewByPosition and is skipped.
        if (updated && getResultsAdapter().getItemCount() >= getFirstPlacementPosition()) {
          String key = "locations_list";
          int position = getFirstPlacementPosition();
          if (refreshLocationsList(key, getFirstPlacementPosition()) ==
              RecyclerViewWithPlacements.RefreshStatus.IMPRESSION) {
            if (recyclerView.getLayoutManager().findViewByPosition(position) != null && recyclerView.getLayoutManager().findViewByPosition(
                getFirstPlacementPosition()) instanceof ListTarget) {
              (
                  (ListTarget) recyclerView.getLayoutManager().findViewByPosition(getFirstPlacementPosition())).resumeVideo();
            }
          }
          // Later slots are checked only inside the primary slot's branch, and only once they have
          // been assigned.
          if (getResultsAdapter().getItemCount() >= getSecondPlacementPosition() &&
              secondPlacementPosition != -1) {
            if (refreshLocationsListSecondary(
                "locations_list_secondary", getSecondPlacementPosition()) ==
                RecyclerViewWithPlacements.RefreshStatus.IMPRESSION) {
              if (recyclerView.getLayoutManager().findViewByPosition(getSecondPlacementPosition()) != null &&
                  recyclerView.getLayoutManager().findViewByPosition(getSecondPlacementPosition()) instanceof ListTarget) {
                ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(getSecondPlacementPosition())).resumeVideo();
              }
            }
          }
          if (getResultsAdapter().getItemCount() >= getThirdPlacementPosition() &&
              thirdPlacementPosition != -1) {
            if (refreshLocationsListThird("locations_list_three", getThirdPlacementPosition()) ==
                RefreshStatus.IMPRESSION) {
              if (recyclerView.getLayoutManager().findViewByPosition(getThirdPlacementPosition()) != null &&
                  recyclerView.getLayoutManager().findViewByPosition(getThirdPlacementPosition()) instanceof ListTarget) {
                ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(getThirdPlacementPosition())).resumeVideo();
              }
            }
          }
          if (getResultsAdapter().getItemCount() >= getFourthPlacementPosition() &&
              fourthPlacementPosition != -1) {
            if (refreshLocationsListFourth(
                "locations_list_four", getFourthPlacementPosition()) ==
                RecyclerViewWithPlacements.RefreshStatus.IMPRESSION) {
              if (recyclerView.getLayoutManager().findViewByPosition(getFourthPlacementPosition()) != null &&
                  recyclerView.getLayoutManager().findViewByPosition(getFourthPlacementPosition()) instanceof ListTarget) {
                ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(getFourthPlacementPosition())).resumeVideo();
              }
            }
          }
          if (getResultsAdapter().getItemCount() >= getFifthPlacementPosition() &&
              fifthPlacementPosition != -1) {
            if (refreshLocationsListFifth(
                "locations_list_five", getFifthPlacementPosition()) ==
                RecyclerViewWithPlacements.RefreshStatus.IMPRESSION) {
              if (recyclerView.getLayoutManager().findViewByPosition(getFifthPlacementPosition()) != null &&
                  recyclerView.getLayoutManager().findViewByPosition(getFifthPlacementPosition()) instanceof ListTarget) {
                ((ListTarget) recyclerView.getLayoutManager().findViewByPosition(getFifthPlacementPosition())).resumeVideo();
              }
            }
          }
          if (getResultsAdapter().getItemCount() >= getSixthPlacementPosition() &&
              sixthPlacementPosition != -1) {
            if (refreshLocationsListSixth(
                "locations_list_six", getSixthPlacementPosition()) ==
                RecyclerViewWithPlacements.RefreshStatus.IMPRESSION) {
              if (recyclerView.getLayoutManager().findViewByPosition(getSixthPlacementPosition()) != null &&
                  recyclerView.getLayoutManager().findViewByPosition(getSixthPlacementPosition()) instanceof ListTarget) {
                (
                    (ListTarget) recyclerView.getLayoutManager().findViewByPosition(getSixthPlacementPosition())).resumeVideo();
              }
            }
          }
          if (getResultsAdapter().getItemCount() >= getSeventhPlacementPosition() &&
              seventhPlacementPosition != -1) {
            if (refreshLocationsListSeventh(
                "locations_list_seven", getSeventhPlacementPosition()) ==
                RecyclerViewWithPlacements.RefreshStatus.IMPRESSION) {
              if (recyclerView.getLayoutManager().findViewByPosition(getSeventhPlacementPosition()) != null &&
                  recyclerView.getLayoutManager().findViewByPosition(getSeventhPlacementPosition()) instanceof ListTarget) {
                (
                    (ListTarget) recyclerView.getLayoutManager().findViewByPosition(getSeventhPlacementPosition())).resumeVideo();
              }
            }
          }
          if (getResultsAdapter().getItemCount() >= getEighthPlacementPosition() &&
              eighthPlacementPosition != -1) {
            if (refreshLocationsListEighth(
                "locations_list_eight", getEighthPlacementPosition()) ==
                RecyclerViewWithPlacements.RefreshStatus.IMPRESSION) {
              if (recyclerView.getLayoutManager().findViewByPosition(getEighthPlacementPosition()) != null &&
                  recyclerView.getLayoutManager().findViewByPosition(getEighthPlacementPosition()) instanceof ListTarget) {
                (
                    (ListTarget) recyclerView.getLayoutManager().findViewByPosition(getEighthPlacementPosition())).resumeVideo();
              }
            }
          }
        }
        // Report scroll direction changes to analytics once per change.
        LinearLayoutManager layoutManager =
            (LinearLayoutManager) getLayoutManager();
        // Needs a LinearLayoutManager on this view for the cast above. If both ends move to lower
        // indexes, or one moves lower and the other stays, the list moved toward its top and is
        // labelled Down; if either end moves higher, it is labelled Up. Example: range 3..8
        // followed by 2..7 sends Down, and an unchanged range sends nothing.
        if (updated) {
          if (layoutManager.findFirstVisibleItemPosition() <= lastFirstVisiblePosition &&
              layoutManager.findLastVisibleItemPosition() <= lastLastVisiblePosition) {
            if (layoutManager.findFirstVisibleItemPosition() < lastFirstVisiblePosition ||
                layoutManager.findLastVisibleItemPosition() < lastLastVisiblePosition) {
              // lastScrollDirection stops repeats, so each tracker gets one hit per change of
              // direction. It starts at -1, and both remembered positions also start at -1, so the
              // first movement always counts as Up and is sent.
              if (lastScrollDirection != 1) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setSwipeLabel("Down").toMap());
                AtomAnalytics.getTracker("ShowtimeHits_prod").dispatch(new EventHit().setSwipeLabel("Down").toMap());
                lastScrollDirection = 1;
              }
            }
          } else {
            if (lastScrollDirection != 0) {
              AtomAnalytics.getTracker("PageHits_prod").dispatch(new EventHit().setSwipeLabel("Up").toMap());
              AtomAnalytics.getTracker("ShowtimeHits_prod").dispatch(new EventHit().setSwipeLabel("Up").toMap());
              lastScrollDirection = 0;
            }
          }
        }
        // Stored on every callback, including zero-sum ones, as the baseline for the next
        // comparison.
        lastFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastLastVisiblePosition = layoutManager.findLastVisibleItemPosition();
      }
    });
  }

  /**
   * Adapter over the flat list built by setModelData; each row's type comes from its item's class,
   * and ad rows are matched to their slot by adapter index through the outer view's placement
   * fields.
   */
  public class VenueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed rows: String headers, Venue objects, AdUnit markers, or the single placeholder Object.
     */
    public List data;

    public Map productionsByVenue;

    public List promotions;

    /**
     * Looked up by venue id to give each venue row a set of strings; setModelData fills it from
     * the result's pre-order map.
     */
    public Map tagsByVenue;

    /**
     * Keeps the given collections by reference; none of them is copied.
     */
    public VenueAdapter(
        List<Object> data,
        Map<String, List<Production>> productionsByVenue,
        List<Promotion> promotions,
        Map<String, Set<String>> tagsByVenue) {
      new HashMap<>();
      this.data = data;
      this.productionsByVenue = productionsByVenue;
      this.promotions = promotions;
      this.tagsByVenue = tagsByVenue;
    }

    /**
     * TYPE_VENUE and any unrecognised type get the venue result layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      switch (viewType) {
        case TYPE_TITLE:
          return new ItemViewHolder(parent, AppResources.layout.atom_list_view_header);
        case TYPE_PLACEMENT:
          return new ItemViewHolder(parent, AppResources.layout.list_placement);
        case TYPE_EMPTY:
          return new ItemViewHolder(parent, AppResources.layout.empty_locations_card);
      }
      return new ItemViewHolder(parent, AppResources.layout.search_result_venue);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      switch (holder.getItemViewType()) {
        case TYPE_PLACEMENT:
          ListTarget target = ((ListTarget) holder.itemView);
          // The view is reset before any slot is matched, so an ad row whose index matches no slot
          // is left reset and unloaded.
          target.reset();
          // The ad comes from the session's ad map, under the key of the slot whose index equals
          // this position.
          if (position == getFirstPlacementPosition()) {
            target.setPlacement(
                CustomerSession.getInstance().getAdsByKey().get("locations_list"));
          } else if (position == getSecondPlacementPosition()) {
            target.setPlacement(
                CustomerSession.getInstance().getAdsByKey().get("locations_list_secondary"));
          } else if (position == getThirdPlacementPosition()) {
            target.setPlacement(
                CustomerSession.getInstance().getAdsByKey().get("locations_list_three"));
          } else if (position == getFourthPlacementPosition()) {
            target.setPlacement(
                CustomerSession.getInstance().getAdsByKey().get("locations_list_four"));
          } else if (position == getFifthPlacementPosition()) {
            target.setPlacement(
                CustomerSession.getInstance().getAdsByKey().get("locations_list_five"));
          } else if (position == getSixthPlacementPosition()) {
            target.setPlacement(
                CustomerSession.getInstance().getAdsByKey().get("locations_list_six"));
          } else if (position == getSeventhPlacementPosition()) {
            target.setPlacement(
                CustomerSession.getInstance().getAdsByKey().get("locations_list_seven"));
          } else if (position == getEighthPlacementPosition()) {
            target.setPlacement(
                CustomerSession.getInstance().getAdsByKey().get("locations_list_eight"));
          } else {
            return;
          }
          // This observer registration is undone in onViewDetachedFromWindow, and it needs
          // setLifecycle to have run already.
          getLifecycleOf(VenueListView.this).addObserver(target);
          target.loadPlacement();
          break;
        // Header rows hold the section title strings that setModelData added.
        case TYPE_TITLE:
          ((TextView) holder.itemView).setText(((String) data.get(position)));
          break;
        case TYPE_EMPTY:
          break;
        default:
          VenueResult venueResult = (VenueResult) holder.itemView;
          Venue venue = (Venue) data.get(position);
          // A venue with no entry gets an empty set instead of null.
          Set tags = (Set) tagsByVenue.get(venue.getVenueId());
          if (tags == null) {
            tags = new HashSet();
          }
          venueResult.bindVenue(
              venue, (List) productionsByVenue.get(venue.getVenueId()),
              promotions, tags);
          // Keeps the row's adapter index as the view tag.
          venueResult.setTag(position);
      }
    }

    @Override
    public int getItemViewType(int position) {
      int type = TYPE_VENUE;
      // Checked first, because the placeholder at row 0 is a bare Object that the class checks
      // below would treat as a venue.
      if (position == 0 && getListSize() == 0) {
        type = TYPE_EMPTY;
      } else if (data.get(position) instanceof String) {
        type = TYPE_TITLE;
      } else if (data.get(position) instanceof AdUnit) {
        type = TYPE_PLACEMENT;
      }
      return type;
    }

    @Override
    public int getItemCount() {
      // An empty result still shows one row, the empty card.
      return getListSize() == 0 ? 1 : data.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
      // Only rows still bound to an adapter position are handled; an ad row pauses its video and
      // stops observing the lifecycle, reversing what binding set up.
      if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
        if (holder.getItemViewType() == TYPE_PLACEMENT) {
          ListTarget target = ((ListTarget) holder.itemView);
          target.pauseVideo();
          getLifecycleOf(VenueListView.this).removeObserver(target);
        }
      }
    }
  }

  private int getSecondPlacementPosition() {
    return secondPlacementPosition;
  }

  private int getThirdPlacementPosition() {
    return thirdPlacementPosition;
  }

  private int getFourthPlacementPosition() {
    return fourthPlacementPosition;
  }

  private int getFifthPlacementPosition() {
    return fifthPlacementPosition;
  }

  private int getSixthPlacementPosition() {
    return sixthPlacementPosition;
  }

  private int getSeventhPlacementPosition() {
    return seventhPlacementPosition;
  }

  private int getEighthPlacementPosition() {
    return eighthPlacementPosition;
  }

  /**
   * Each of the eight refresh methods only passes the given slot key and index on to refreshAdAt.
   */
  private RecyclerViewWithPlacements.RefreshStatus refreshLocationsList(
      String key, int position) {
    return refreshAdAt(key, position);
  }

  private RecyclerViewWithPlacements.RefreshStatus refreshLocationsListSecondary(
      String key, int position) {
    return refreshAdAt(key, position);
  }

  private RefreshStatus refreshLocationsListThird(String key, int position) {
    return refreshAdAt(key, position);
  }

  private RefreshStatus refreshLocationsListFourth(String key, int position) {
    return refreshAdAt(key, position);
  }

  private RefreshStatus refreshLocationsListFifth(String key, int position) {
    return refreshAdAt(key, position);
  }

  private RefreshStatus refreshLocationsListSixth(String key, int position) {
    return refreshAdAt(key, position);
  }

  private RefreshStatus refreshLocationsListSeventh(String key, int position) {
    return refreshAdAt(key, position);
  }

  private RefreshStatus refreshLocationsListEighth(String key, int position) {
    return refreshAdAt(key, position);
  }

  private int getFirstPlacementPosition() {
    return firstPlacementPosition;
  }

  /**
   * Real row count; 0 when the list shows only the empty card.
   */
  private int getListSize() {
    return listSize;
  }

  private VenueAdapter getResultsAdapter() {
    return adapter;
  }

  /**
   * Returns the given view's lifecycle field, which is null until setLifecycle has been called on
   * that view.
   */
  private Lifecycle getLifecycleOf(VenueListView venueListView) {
    return venueListView.lifecycle;
  }
}
