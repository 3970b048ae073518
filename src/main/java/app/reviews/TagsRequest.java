/*
 * Fetches an item's tags with a GET and returns the strings found in the reply's tags array.
 */
package app.reviews;

import android.content.Context;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class TagsRequest extends BaseRequest<List<String>> {

    private List parseStringList(JsonReader reader) throws IOException {
        List list = new LinkedList();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(reader.nextString());
        }
        reader.endArray();

        return list;
    }

    public TagsRequest(Context context, String itemId) {
        get(String.format("/items/%s/tags", itemId));
    }

    @Override
    public List<String> parseResponse(JsonReader reader) throws IOException {

        // Starts empty, so a reply without a tags field yields an empty list rather than null.
        List list = new LinkedList();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "tags":
                    // If tags appears more than once, the later array replaces the earlier one.
                    list = parseStringList(reader);
                    break;
                default:
                    // Other fields are skipped so that the loop can read the next name.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return list;
    }
}
