package app.preferences;

import android.util.JsonReader;

import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * DELETE customer/preferences/productions/watchlist/{productionId}. Removes a production from the
 * customer's watchlist; the reply body is ignored.
 */
public abstract class ProductionWatchlistRemoveTask extends BaseRequest<Void> {

    public ProductionWatchlistRemoveTask(String productionId) {
        delete(String.format("/customer/preferences/productions/watchlist/%s", productionId));
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
