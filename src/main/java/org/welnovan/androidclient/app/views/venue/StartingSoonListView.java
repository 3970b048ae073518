/*
 * Lists upcoming showtimes, one row for each showtime in the given order. setData builds a map
 * from production id to production and creates a new adapter. Each row takes its showtime by
 * position, finds that showtime's production in the map, and passes both, along with the venue and
 * extras, to a StartingSoonView.
 */
package org.welnovan.androidclient.app.views.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import app.content.ItemViewHolder;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.Venue;

public class StartingSoonListView extends RecyclerView {

    public StartingSoonAdapter adapter;
    public List<Showtime> showtimes;
    public Venue venue;
    /**
     * Keyed by production id. A later production with the same id replaces an earlier one.
     */
    public HashMap<Object, Production> productionsById;
    public List extras;

    public StartingSoonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<Production> productions, List<Showtime> showtimes, Venue venue, List extras) {
        this.showtimes = showtimes;
        this.venue = venue;
        this.extras = extras;

        productionsById = new HashMap<>();
        for (Production production : productions) {
            productionsById.put(production.getProductionId(), production);
        }

        this.adapter = new StartingSoonAdapter();
        setAdapter(adapter);
    }

    public class StartingSoonAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private StartingSoonAdapter() {}

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {


            StartingSoonView startingSoonView = (StartingSoonView) holder.itemView;

            // A showtime whose production id is not in the map gets a null production.
            startingSoonView.setData(showtimes.get(position), productionsById.get(showtimes.get(position).getProductionId()), venue, extras);

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent, R.layout.starting_soon_view);
        }

        @Override
        public int getItemCount() {
            // Reads showtimes directly, so it must not be null when setData installs the adapter.
            return showtimes.size();
        }



    }
}
