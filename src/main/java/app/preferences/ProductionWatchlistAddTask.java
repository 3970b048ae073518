package app.preferences;

import android.util.JsonReader;

import org.json.JSONObject;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * PUT customer/preferences/productions/watchlist with {"productionId": ...}. Adds a production to
 * the customer's watchlist; the reply body is ignored.
 */
public abstract class ProductionWatchlistAddTask extends BaseRequest<Void> {

    public ProductionWatchlistAddTask(String productionId) {
        put("/customer/preferences/productions/watchlist", "{\"productionId\":" + JSONObject.quote(productionId) + "}");
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
