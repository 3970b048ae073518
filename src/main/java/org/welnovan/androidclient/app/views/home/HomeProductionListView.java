/*
 * Shows productions two per row in a RecyclerView, with a section title or a section selector at
 * the top and ad placeholders at fixed list positions. bindProductions rebuilds the shared
 * rowItems list, installs a new HomeRowAdapter that reads that list live by position, hands the ad
 * keys to the superclass and sets a scroll listener that refreshes those ads. The adapter picks a
 * layout from the Java type of each item in rowItems. setLifecycle has to run before any ad row
 * binds, because binding and detaching ad rows add and remove them as observers of that lifecycle;
 * it also registers this view so onResume runs on ON_RESUME.
 */
package org.welnovan.androidclient.app.views.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.content.ItemViewHolder;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.views.ads.ListTarget;
import org.welnovan.androidclient.app.views.ads.RecyclerViewWithPlacements;

public class HomeProductionListView extends RecyclerViewWithPlacements implements LifecycleObserver
{
	/**
	 * Loaded once in onFinishInflate and set as this view's background only when bindProductions
	 * takes the section-selector branch; a bind before inflation finishes would set a null
	 * background.
	 */
	public Drawable headerDrawable;

	// Adapter
	public HomeRowAdapter rowAdapter;
	/**
	 * Handed unchanged to the section selector row on each bind, with sectionIndex as its selected
	 * entry.
	 */
	public HomeListSectionSelector.SectionSelectedListener sectionListener;
	public int sectionIndex;

	/**
	 * Raw list of mixed items: a String title, a List of sections, a Pair of one or two
	 * productions per row, or an AdUnit placeholder; getItemViewType decides the layout from which
	 * of these sits at a position.
	 */
	public List rowItems = new LinkedList<>();

	/**
	 * Kept from the last bind and passed to every production row as it binds, so rows bound later
	 * while scrolling get the same values.
	 */
	public List productionExtras;
	public String sectionTitle;
	public Set selectedIds;
	/**
	 * Set by setLifecycle; must be non-null before any ad row binds or detaches, since both use it
	 * directly.
	 */
	public Lifecycle screenLifecycle;

	/**
	 * Ad positions in the final rowItems list, in ascending order; the n-th slot goes with the
	 * n-th key of the loadAdsAt list, and the same key-to-position pairs are repeated in the
	 * scroll listener, onResume and onBindViewHolder, so moving a slot means changing all four
	 * places. The insertion for the first slot uses the literal 3.
	 */
	public final int slotHomeList = 3;
	public final int slotSpecial = 4;
	public final int slotSecondary = 7;
	public final int slotStreaming = 8;
	public final int slotThree = 11;
	public final int slotHent = 12;
	public final int slotFour = 15;
	public final int slotFive = 18;
	public final int slotSix = 21;
	public final int slotSeven = 24;
	public final int slotEight = 27;


	public HomeProductionListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public float getBottomFadingEdgeStrength()
	{
		return 0;
	} // no edge

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		// Runs after XML inflation; the drawable is fetched once here and reused by every bind.
		this.headerDrawable = ContextCompat.getDrawable(getContext(), AppResources.drawable.list_section_header);
	}

	/**
	 * Replaces all list content: stores the inputs, rebuilds rowItems from the top row, production
	 * pairs and ad slots, then installs a fresh adapter and scroll listener. productions must be
	 * non-null; sections is read only when the treatment is on.
	 */
	public void bindProductions(String sectionTitle, List<Production> productions, List productionExtras, Set selectedIds,
								List sections, HomeListSectionSelector.SectionSelectedListener sectionSelector, int selectedIndex)
	{
		this.productionExtras = productionExtras;
		this.selectedIds = selectedIds;
		this.sectionTitle = sectionTitle;
		this.sectionListener = sectionSelector;
		this.sectionIndex = selectedIndex;

		// Cleared in place rather than replaced, because the adapter reads this same list object.
		rowItems.clear();

		// Under the treatment the first row is the section selector, left out when there are no
		// sections, and the header background is applied; otherwise the first row is the plain
		// title, added only when there are productions.
		if (ABTesting.isGatewaySectionsTreatment()) {
			if (sections.size() > 0) {
				rowItems.add(sections);
			}
			setBackground(this.headerDrawable);
		} else {
			if (productions.size() > 0)
			{
				rowItems.add(sectionTitle);
			}
		}

		// Two productions per row; an odd count leaves the last row with a null second, e.g. 5
		// productions give (p0,p1), (p2,p3), (p4,null).
		for (int i = 0; i < productions.size(); i += 2)
		{
			if (i + 1 < productions.size())
			{
				rowItems.add(new Pair<>(productions.get(i), productions.get(i + 1)));
			}
			else
			{
				rowItems.add(new Pair<>(productions.get(i), null));
			}
		}

		// Insert ad placeholders at the fixed slot positions
		try {
			// Each slot k follows one rule: with items past k, an AdUnit goes in at k and pushes
			// them down; if the list ends exactly at k with a full pair, one is appended. Slots
			// are visited in ascending order, so later inserts never shift an earlier ad and each
			// ad stays at its slot position. Example: a title plus 14 productions gives 8 items
			// and ends with 14, ads at 3, 4, 7, 8, 11 and 12 and the last pair at 13.
			if (rowItems.size() > 3) {
				rowItems.add(3,new AdUnit());
			}

			// The cast expects the last item to be a Pair; when it is something else, such as an
			// AdUnit appended by the previous slot, it throws and the catch below ends all later
			// insertions, keeping the ads already placed.
			if (rowItems.size() == 3 && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(3,new AdUnit());
			}

			if (rowItems.size() > slotSpecial) {
				rowItems.add(slotSpecial, new AdUnit());
			}

			if (rowItems.size() == slotSpecial && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotSpecial,new AdUnit());
			}

			// Slots 7 and 8, like 3 and 4 and 11 and 12, are adjacent, so when both are filled two
			// ad rows follow each other.
			if (rowItems.size() > slotSecondary) {
				rowItems.add(slotSecondary,new AdUnit());
			}

			if (rowItems.size() == slotSecondary && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotSecondary,new AdUnit());
			}

			if (rowItems.size() > slotStreaming) {
				rowItems.add(slotStreaming, new AdUnit());
			}

			if (rowItems.size() == slotStreaming && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotStreaming,new AdUnit());
			}

			if (rowItems.size() > slotThree) {
				rowItems.add(slotThree,new AdUnit());
			}

			if (rowItems.size() == slotThree && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotThree,new AdUnit());
			}

			if (rowItems.size() > slotHent) {
				rowItems.add(slotHent,new AdUnit());
			}

			if (rowItems.size() == slotHent && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotHent,new AdUnit());
			}

			if (rowItems.size() > slotFour) {
				rowItems.add(slotFour,new AdUnit());
			}

			if (rowItems.size() == slotFour && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotFour,new AdUnit());
			}

			if (rowItems.size() > slotFive) {
				rowItems.add(slotFive,new AdUnit());
			}

			if (rowItems.size() == slotFive && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotFive,new AdUnit());
			}

			if (rowItems.size() > slotSix) {
				rowItems.add(slotSix,new AdUnit());
			}

			if (rowItems.size() == slotSix && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotSix,new AdUnit());
			}

			if (rowItems.size() > slotSeven) {
				rowItems.add(slotSeven,new AdUnit());
			}

			if (rowItems.size() == slotSeven && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotSeven,new AdUnit());
			}

			if (rowItems.size() > slotEight) {
				rowItems.add(slotEight,new AdUnit());
			}

			// Past position 27 no more placeholders are added; all remaining rows are production
			// pairs.
			if (rowItems.size() == slotEight && ((Pair) rowItems.get(rowItems.size() - 1)).second != null) {
				rowItems.add(slotEight,new AdUnit());
			}
		} catch (Exception e) {
			// Ignored
		}

		// Must follow the rebuild above, because the adapter's count and view types come straight
		// from rowItems.
		setAdapter(rowAdapter = new HomeRowAdapter());

		// The eleven keys are listed in slot order and start at slotHomeList, matching the
		// positions filled above.
		loadAdsAt(Arrays.asList("home_list", "home_list_special", "home_list_secondary",
				"home_list_streaming", "home_list_three", "home_list_hent",
				"home_list_four", "home_list_five", "home_list_six", "home_list_seven",
				"home_list_eight"), slotHomeList);

		// Runs only on actual movement. For each slot it refreshes the ad once the adapter has at
		// least that many items. On an impression it resumes video, but only if the view at that
		// position is a ListTarget, because the position may hold a production row when no ad was
		// inserted there. The previous bind's listener goes first, so each scroll is handled once.
		clearOnScrollListeners();
		addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dx != 0 || dy != 0) {
					if (rowAdapter.getItemCount() >= slotHomeList) {
						if (refreshAdAt("home_list", slotHomeList) == RefreshStatus.IMPRESSION) {
							// findViewByPosition returns null for positions not currently laid
							// out, so only an ad that is on screen is resumed.
							if (recyclerView.getLayoutManager().findViewByPosition(slotHomeList) != null && recyclerView.getLayoutManager().findViewByPosition(slotHomeList) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotHomeList)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotSpecial) {
						if (refreshAdAt("home_list_special", slotSpecial) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotSpecial) != null && recyclerView.getLayoutManager().findViewByPosition(slotSpecial) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotSpecial)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotSecondary) {
						if (refreshAdAt("home_list_secondary", slotSecondary) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotSecondary) != null && recyclerView.getLayoutManager().findViewByPosition(slotSecondary) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotSecondary)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotStreaming) {
						if (refreshAdAt("home_list_streaming", slotStreaming) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotStreaming) != null && recyclerView.getLayoutManager().findViewByPosition(slotStreaming) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotStreaming)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotThree) {
						if (refreshAdAt("home_list_three", slotThree) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotThree) != null && recyclerView.getLayoutManager().findViewByPosition(slotThree) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotThree)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotHent) {
						if (refreshAdAt("home_list_hent", slotHent) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotHent) != null && recyclerView.getLayoutManager().findViewByPosition(slotHent) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotHent)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotFour) {
						if (refreshAdAt("home_list_four", slotFour) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotFour) != null && recyclerView.getLayoutManager().findViewByPosition(slotFour) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotFour)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotFive) {
						if (refreshAdAt("home_list_five", slotFive) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotFive) != null && recyclerView.getLayoutManager().findViewByPosition(slotFive) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotFive)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotSix) {
						if (refreshAdAt("home_list_six", slotSix) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotSix) != null && recyclerView.getLayoutManager().findViewByPosition(slotSix) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotSix)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotSeven) {
						if (refreshAdAt("home_list_seven", slotSeven) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotSeven) != null && recyclerView.getLayoutManager().findViewByPosition(slotSeven) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotSeven)).resumeVideo();
							}
						}
					}
					if (rowAdapter.getItemCount() >= slotEight) {
						if (refreshAdAt("home_list_eight", slotEight) == RefreshStatus.IMPRESSION) {
							if (recyclerView.getLayoutManager().findViewByPosition(slotEight) != null && recyclerView.getLayoutManager().findViewByPosition(slotEight) instanceof ListTarget) {
								((ListTarget)recyclerView.getLayoutManager().findViewByPosition(slotEight)).resumeVideo();
							}
						}
					}
				}
			}
		});
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	public void onResume() {
		// The adapter is null until the first bind, so a resume before that does nothing.
		if (rowAdapter != null) {
			// Rebinds the laid-out items, so each visible ad row runs reset and loadPlacement
			// again.
			rowAdapter.notifyDataSetChanged();
			// Every other slot is above slotHomeList, so when the list holds fewer than 3 items
			// this one check skips all of them.
			if (rowAdapter.getItemCount() >= slotHomeList) {
				onAdPositionHidden("home_list", slotHomeList);

				if (rowAdapter.getItemCount() >= slotSpecial) {
					onAdPositionHidden("home_list_special", slotSpecial);
				}

				if (rowAdapter.getItemCount() >= slotSecondary) {
					onAdPositionHidden("home_list_secondary", slotSecondary);
				}

				if (rowAdapter.getItemCount() >= slotStreaming) {
					onAdPositionHidden("home_list_streaming", slotStreaming);
				}
				if (rowAdapter.getItemCount() >= slotThree) {
					onAdPositionHidden("home_list_three", slotThree);
				}
				if (rowAdapter.getItemCount() >= slotHent) {
					onAdPositionHidden("home_list_hent", slotHent);
				}
				if (rowAdapter.getItemCount() >= slotFour) {
					onAdPositionHidden("home_list_four", slotFour);
				}
				if (rowAdapter.getItemCount() >= slotFive) {
					onAdPositionHidden("home_list_five", slotFive);
				}
				if (rowAdapter.getItemCount() >= slotSix) {
					onAdPositionHidden("home_list_six", slotSix);
				}
				if (rowAdapter.getItemCount() >= slotSeven) {
					onAdPositionHidden("home_list_seven", slotSeven);
				}
				if (rowAdapter.getItemCount() >= slotEight) {
					onAdPositionHidden("home_list_eight", slotEight);
				}
			}
		}
	}

	//region Inner Classes
	public class HomeRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		static final int VIEW_TYPE_ROW = 0;
		static final int VIEW_TYPE_AD = 1;
		static final int VIEW_TYPE_SECTION = 2;
		static final int VIEW_TYPE_SECTIONS_SELECT = 3;

		private HomeRowAdapter() {}

		@Override
		public int getItemCount()
		{
			return rowItems.size();
		}

		@Override
		public
		int getItemViewType(int position)
		{
			// A Pair is neither String, AdUnit nor List, so production rows fall through to
			// VIEW_TYPE_ROW.
			if (rowItems.get(position) instanceof String)
			{
				return VIEW_TYPE_SECTION;
			}
			else if (rowItems.get(position) instanceof AdUnit)
			{
				return VIEW_TYPE_AD;
			}
			else if (rowItems.get(position) instanceof List)
			{
				return VIEW_TYPE_SECTIONS_SELECT;
			}
			return VIEW_TYPE_ROW;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// The root views of these layouts must be a ListTarget, a TextView, a
			// HomeListSectionSelector and a HomeProductionRow, because onBindViewHolder casts
			// itemView to those types.
			switch (viewType)
			{

				case VIEW_TYPE_AD:
					return new ItemViewHolder(parent, AppResources.layout.list_placement);
				case VIEW_TYPE_SECTION:
					return new ItemViewHolder(parent, AppResources.layout.list_section_header);
				case VIEW_TYPE_SECTIONS_SELECT:
					return new ItemViewHolder(parent, AppResources.layout.home_list_sections_selector);
				case VIEW_TYPE_ROW:
				default:
					return new ItemViewHolder(parent, AppResources.layout.home_production_row);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			switch (holder.getItemViewType())
			{
				case VIEW_TYPE_ROW:
					HomeProductionRow row = (HomeProductionRow) holder.itemView;
					// The second production is null for the last row of an odd count, and the row
					// receives it as null.
					row.setProductions((Production) ((Pair) rowItems.get(position)).first, (Production) ((Pair) rowItems.get(position)).second, productionExtras, selectedIds, sectionTitle);
					break;
				case VIEW_TYPE_AD:
					// Each ad holder is reset and given the placement whose key matches its
					// position; since each AdUnit sits at its slot position, one branch always
					// matches.
					ListTarget adUnit = (ListTarget) holder.itemView;
					adUnit.reset();
					if (position == slotHomeList) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list"));
					} else if (position == slotSpecial) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_special"));
					} else if (position == slotSecondary) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_secondary"));
					} else if (position == slotStreaming) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_streaming"));
					} else if (position == slotThree) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_three"));
					} else if (position == slotHent) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_hent"));
					} else if (position == slotFour) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_four"));
					} else if (position == slotFive) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_five"));
					} else if (position == slotSix) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_six"));
					} else if (position == slotSeven) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_seven"));
					} else if (position == slotEight) {
						adUnit.setPlacement(CustomerSession.getInstance().getAdsByKey().get("home_list_eight"));
					}
					// Registered here and removed in onViewDetachedFromWindow, so only ads that
					// are bound and attached receive screen lifecycle events.
					screenLifecycle.addObserver(adUnit);
					adUnit.loadPlacement();
					break;
				case VIEW_TYPE_SECTION:
					TextView view = (TextView) holder.itemView;
					view.setText((String)rowItems.get(position));
					// getItemCount counts every row, header and ads included, so the spoken count
					// is the number of list items rather than productions.
					view.setContentDescription(getResources().getString(AppResources.string.ada_home_list_header, (String)rowItems.get(position), getItemCount()));
					break;
				case VIEW_TYPE_SECTIONS_SELECT:
					HomeListSectionSelector sectionSelector = (HomeListSectionSelector) holder.itemView;
					// The selector gets the title, the sections list, the listener and the
					// selected index from the last bind.
					sectionSelector.showSections(sectionTitle, (List) rowItems.get(position), sectionListener, sectionIndex);
					break;
			}
		}

		@Override
		public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
			// Only production rows release their posters, and only while the holder still has a
			// known adapter position; a holder whose position is lost skips the release.
			if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && holder.getItemViewType() == VIEW_TYPE_ROW) {
				HomeProductionRow html = (HomeProductionRow) holder.itemView;
				html.releasePosters();
			};
		}

		@Override
		public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
			// Video pauses as soon as an ad leaves the window, and the ad stops receiving
			// lifecycle events until it is bound again, also when a new adapter or a data change
			// has already taken its position.
			if (holder.getItemViewType() == VIEW_TYPE_AD) {
				ListTarget placement = (ListTarget) holder.itemView;
				placement.pauseVideo();
				screenLifecycle.removeObserver(placement);
			};
		}
	}
	//endregion

	public void setLifecycle(Lifecycle lifecycle) {
		// Must run before ad rows bind. If the lifecycle is already resumed, adding the observer
		// dispatches ON_RESUME to it at once, so onResume runs immediately and does nothing while
		// there is no adapter.
		this.screenLifecycle = lifecycle;
		lifecycle.addObserver(this);
	}

}
