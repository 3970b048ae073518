/*
 * Issues a GET to /friends/production/{productionId} and parses the JSON object response into two
 * contact lists. parseResponse reads the keys inWatched and inWatchlist into a FriendsResult and
 * skips every other key.
 */
package app.contacts;

import android.content.Context;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class FriendsRequest extends BaseRequest<FriendsRequest.FriendsResult> {
    /**
     * Both lists start empty, so a key missing from the response leaves an empty list rather than
     * null.
     */
    public static class FriendsResult {
        public List<Contact> watched = new LinkedList();
        public List<Contact> watchlist = new LinkedList();

        public List<Contact> getWatched() {
            return this.watched;
        }

        public List<Contact> getWatchlist() {
            return this.watchlist;
        }

        public void setWatched(List<Contact> contacts) {
            this.watched = contacts;
        }

        public void setWatchlist(List<Contact> contacts) {
            this.watchlist = contacts;
        }
    }

    @Override
    public FriendsResult parseResponse(JsonReader reader) throws IOException {
        FriendsResult friendsResult = new FriendsResult();
        // The response must be a JSON object, or beginObject throws IOException.
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            if (nextName.equals("inWatched")) {
                friendsResult.setWatched(Contact.readContactList(reader));
            } else if (nextName.equals("inWatchlist")) {
                friendsResult.setWatchlist(Contact.readContactList(reader));
            } else {
                // Unknown keys are skipped so the reader stays positioned at the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return friendsResult;
    }

    public FriendsRequest(Context context, String productionId) {
        // productionId is formatted into the path as given. The context argument is not used.
        get(String.format("/friends/production/%s", productionId));
    }
}
