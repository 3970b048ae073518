/*
 * Static helpers that read and flip a customer's favourite-venue and production-watchlist state
 * and report it to the user. State is read from two caches on the CustomerSession singleton, keyed
 * by venue or production id. The flag on the model object is used only when the cache has no
 * entry. The toggle methods pick add or remove from that current state. Their success callbacks
 * log analytics, write the new value into the cache and then update the model. The toast helpers
 * read the state at call time, so they show the outcome only once a toggle's callback has run.
 */
package org.welnovan.androidclient.app.viewhelpers;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.json.JSONObject;

import venues.AddFavoriteVenueRequest;
import venues.RemoveFavoriteVenueRequest;
import app.preferences.ProductionWatchlistAddTask;
import app.preferences.ProductionWatchlistRemoveTask;

public class FavoriteWatchlistHelper {

    /**
     * Maps the flag to one of two drawable ids; true gives the selected icon.
     */
    public static int getWatchlistIcon(boolean isSelected) {
        return isSelected ? R.drawable.ic_watchlist_selected : R.drawable.ic_watchlist_not_selected;
    }

    public static boolean isFavoriteVenue(Venue venue) {
        if (venue == null) {
            return false;
        }
        // The cache entry wins over venue.isFavorite(), so a change recorded under this id is
        // reported for every Venue object with the same id, even ones loaded before the change.
        if (CustomerSession.getInstance().getAdCache().containsKey(venue.getVenueId())) {
            return CustomerSession.getInstance().getAdCache().get(venue.getVenueId());
        } else {
            return venue.isFavorite();
        }
    }

    public static boolean isWatchlisted(Production production) {
        if (production == null) {
            return false;
        }
        // Same precedence as isFavoriteVenue: a cached value for the production id overrides
        // production.isInWatchlist().
        if (CustomerSession.getInstance().getProductCache().containsKey(production.getProductionId())) {
            return CustomerSession.getInstance().getProductCache().get(production.getProductionId());
        } else {
            return production.isInWatchlist();
        }
    }

    public static void showToast(Context context, String message) {

        // The custom layout is inflated with no parent and set as the toast's view, so the text
        // and look come from this layout rather than the default toast style.
        View layout = View.inflate(context, R.layout.atom_toast_message, null);
        TextView tv = layout.findViewById(R.id.toastMessage);
        tv.setText(message);

        Toast toast = new Toast(context);
        // Pins the toast to the bottom, stretched across the full width, and raises it by the
        // toastMessageBottomOffset dimension in pixels.
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen.toastMessageBottomOffset));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void showWatchlistToast(Context context, Production production) {
        // The message follows the state when this is called: after a successful add, the cache
        // holds true and the added text is chosen.
        showToast(context, context.getString(isWatchlisted(production) ? R.string.added_to_watchlist : R.string.removed_from_watchlist));
    }

    public static void showFavoriteToast(Context context, Venue venue) {
        showToast(context, context.getString(isFavoriteVenue(venue) ? R.string.added_to_favorite_theaters : R.string.removed_from_favorite_theaters));
    }

    public static void toggleFavoriteVenue(final Venue venue) {
        // The venue must not be null here: isFavoriteVenue returns false for null, which leads to
        // venue.getVenueId() on the add branch.
        if (isFavoriteVenue(venue)) {
            new RemoveFavoriteVenueRequest(venue.getVenueId()) {
                @Override
                public void onSuccess(Void result) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                            .setClickLabel("RemoveFavorite")
                            .setEntityName(venue.getName())
                            .setEntityId(venue.getVenueId())
                            .setVenueName(venue.getName())
                            .setVenueId(venue.getVenueId())
                            .toMap());
                    // The cache is written before the model, so isFavoriteVenue gives false for
                    // this id from now on, whatever other Venue copies hold.
                    CustomerSession.getInstance().getAdCache().put(venue.getVenueId(), false);
                    venue.updateFavorite(false);
                }
            };
        } else {
            new AddFavoriteVenueRequest(venue.getVenueId()) {
                @Override
                public void onSuccess(Void result) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                            .setClickLabel("AddFavorite")
                            .setEntityName(venue.getName())
                            .setEntityId(venue.getVenueId())
                            .setVenueName(venue.getName())
                            .setVenueId(venue.getVenueId())
                            .toMap());
                    CustomerSession.getInstance().getAdCache().put(venue.getVenueId(), true);
                    venue.updateFavorite(true);
                }
            };
        }
    }

    public static void toggleWatchlist(final Production production) {
        toggleWatchlistFlagged(production, false);
    }

    /**
     * Works like toggleFavoriteVenue for productions; _flagged is only passed through to
     * setInWatchlistNotifying, and toggleWatchlist always passes false.
     */
    public static void toggleWatchlistFlagged(final Production production, final boolean _flagged) {
        if (isWatchlisted(production)) {

            new ProductionWatchlistRemoveTask(production.getProductionId()) {
                @Override
                public void onSuccess(Void result) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                            .setClickLabel("RemoveFromWatch")
                            .setEntityName(production.getTitle())
                            .setEntityId(production.getProductionId())
                            .setProductionName(production.getTitle())
                            .setProductionId(production.getProductionId())
                            .toMap());
                    CustomerSession.getInstance().getProductCache().put(production.getProductionId(), false);
                    production.setInWatchlistNotifying(false, _flagged);
                }
            };
        } else {
            // These two events are logged when the add is started, before the task reports success
            // and whether or not it does; the remove branch logs nothing until success.
            AtomAnalytics.logPageView("AddToWatch", production.getTitle(), production.getProductionId());
            AtomAnalytics.logGtmEvent("add_to_watch_list");

            new ProductionWatchlistAddTask(production.getProductionId()) {
                @Override
                public void onSuccess(Void result) {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                            .setClickLabel("AddToWatch")
                            .setEntityName(production.getTitle())
                            .setEntityId(production.getProductionId())
                            .setProductionName(production.getTitle())
                            .setProductionId(production.getProductionId())
                            .toMap());

                    // Any exception from building the JSON properties or logging the custom event
                    // is caught and dropped, so the cache and model updates below still run.
                    try{
                        final BrazeProperties properties = new BrazeProperties(new JSONObject().put("productionId", production.getProductionId()).put("productionName", production.getTitle()));
                        final Braze braze = Braze.getInstance(CustomerSession.getInstance().getContext());
                        braze.logCustomEvent("Bookmarked_Prod_Id_SDK", properties);
                    }
                    catch (Exception e) {
                    }

                    // Writing true here is what makes isWatchlisted and showWatchlistToast report
                    // the production as added.
                    CustomerSession.getInstance().getProductCache().put(production.getProductionId(), true);
                    production.setInWatchlistNotifying(true, _flagged);
                }
            };
        }
    }
}
