/*
 * Horizontal RecyclerView of production posters. setProductionData, or one of its two narrower
 * wrappers, stores the list, flags, promotions, favorites and venue on the view and installs a new
 * PosterAdapter. The adapter holds no data of its own and reads the view's fields through the
 * static accessors when counting, creating and binding. Poster size and margins come from
 * dimension resources read in onFinishInflate, which must run before any holder is created.
 */
package org.welnovan.androidclient.app.views.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;

import app.content.ItemViewHolder;

public class ProductionsHorizontalListView extends RecyclerView {
    public int itemMargin;
    public int posterWidth;
    public int posterHeight;

    public List productions = new ArrayList();
    public List promotions;

    public PosterAdapter adapter;

    public boolean showPosterBumper = false;
    /**
     * onBindViewHolder calls contains on this set, so every load must supply a non-null set;
     * setProductionsWithAds passes an empty one.
     */
    public Set favoriteIds;

    public Venue venue;

    /**
     * Maps production id to AdUnit and is looked up for each bound poster; setProductionsWithAds
     * replaces it as a whole.
     */
    public Map adsByProductionId = new HashMap();

    public ProductionsHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class PosterAdapter extends RecyclerView.Adapter<ItemViewHolder>{
        private PosterAdapter() {
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
            ProductionPosterView productionPosterView = (ProductionPosterView)itemViewHolder.itemView;
            productionPosterView.setShowPosterBumper(isShowPosterBumper(ProductionsHorizontalListView.this));
            Production production = (Production) getProductions(ProductionsHorizontalListView.this).get(position);
            // The poster is marked promoted when PromotionFilter finds the production id among the
            // promotions, and favorite when the id is in favoriteIds.
            productionPosterView.bindProductionBasic(production, PromotionFilter.hasProductionTarget(production.getProductionId(), getPromotions(ProductionsHorizontalListView.this)), getFavoriteIds(ProductionsHorizontalListView.this).contains(production.getProductionId()));

            //If we have access to a map of Production Ids and Ad Broadcasts and it contains the current Production, bind.
            if(getAdsByProductionId(ProductionsHorizontalListView.this).containsKey(production.getProductionId())) {
                productionPosterView.setAd((AdUnit) getAdsByProductionId(ProductionsHorizontalListView.this).get(production.getProductionId()));
            }

            // Like setAd, setVenue is called only when there is a value; loadProductions and
            // setProductionsWithAds leave the venue null.
            if(getVenue(ProductionsHorizontalListView.this) != null) {
                productionPosterView.setVenue(getVenue(ProductionsHorizontalListView.this));
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ProductionPosterView view = (ProductionPosterView)LayoutInflater.from(viewGroup.getContext())
                .inflate(AppResources.layout.production_poster_view, viewGroup, false);
            // Width and height come from the values read in onFinishInflate, so every poster in
            // the strip has the same size.
            view.getLayoutParams().width = getPosterWidth(ProductionsHorizontalListView.this);
            view.getLayoutParams().height = getPosterHeight(ProductionsHorizontalListView.this);
            // The cast relies on inflation against the RecyclerView parent yielding
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (LayoutParams)view.getLayoutParams();
            // Both side margins are itemMargin, so neighbours sit two margins apart: with an 8 px
            // smallGap posters are 16 px apart, with 8 px at each end of the strip.
            params.setMargins(getItemMargin(ProductionsHorizontalListView.this), 0, getItemMargin(ProductionsHorizontalListView.this), 0);
            view.setLayoutParams(params);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return getProductions(ProductionsHorizontalListView.this).size();
        }
    }

    public void setProductionsWithAds(List productions, Map adsByProductionId) {
        this.adsByProductionId = adsByProductionId;
        // Strips filled this way get no poster bumper, no promotions and no favorites, so ads are
        // the only extra data their posters carry.
        loadProductions(productions, false, null, new HashSet());
    }

    public void loadProductions(List productions, boolean showPosterBumper, List promotionTargets, Set favoriteIds) {
        // Passing null here clears any venue set by an earlier setProductionData call.
        setProductionData(productions, showPosterBumper, promotionTargets, favoriteIds, null);
    }

    public void setProductionData(List productions, boolean showPosterBumper, List promotions, Set favoriteIds, Venue venue) {
        this.productions = productions;
        this.showPosterBumper = showPosterBumper;
        this.promotions = promotions;
        this.favoriteIds = favoriteIds;
        this.venue = venue;

        // A new adapter is installed on every load, so the strip rebinds all items from the newly
        // stored fields.
        this.adapter = new PosterAdapter();
        setAdapter(adapter);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Read once at inflation; the adapter applies these pixel sizes to every holder it
        // creates.
        posterWidth = getResources().getDimensionPixelSize(AppResources.dimen.browsePosterImageWidth);
        posterHeight = getResources().getDimensionPixelSize(AppResources.dimen.browsePosterImageHeight);
        itemMargin = getResources().getDimensionPixelSize(AppResources.dimen.smallGap);
    }

    /**
     * These static accessors are how PosterAdapter reads the outer view's state.
     */
    public static int getItemMargin(ProductionsHorizontalListView view) {
        return view.itemMargin;
    }

    public static Map getAdsByProductionId(ProductionsHorizontalListView view) {
        return view.adsByProductionId;
    }

    public static int getPosterHeight(ProductionsHorizontalListView view) {
        return view.posterHeight;
    }

    public static int getPosterWidth(ProductionsHorizontalListView view) {
        return view.posterWidth;
    }

    public static Set getFavoriteIds(ProductionsHorizontalListView view) {
        return view.favoriteIds;
    }

    public static List getProductions(ProductionsHorizontalListView view) {
        return view.productions;
    }

    public static List getPromotions(ProductionsHorizontalListView view) {
        return view.promotions;
    }

    public static boolean isShowPosterBumper(ProductionsHorizontalListView view) {
        return view.showPosterBumper;
    }

    public static Venue getVenue(ProductionsHorizontalListView view) {
        return view.venue;
    }
}
