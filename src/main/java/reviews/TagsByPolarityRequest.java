/*
 * Loads an item's pickable review tags; parseResponse turns every field of the reply object into a
 * map entry from the field's name to its list of strings.
 */
package reviews;

import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * GET items/{id}/tags/polarity: the tags that a reviewer may pick for an item, by polarity
 * ({"good": [...], "bad": [...]}).
 */
public abstract class TagsByPolarityRequest extends BaseRequest<Map> {

    public TagsByPolarityRequest(String itemId) {
        get(String.format("/items/%s/tags/polarity", itemId));
    }

    @Override
    public Map parseResponse(JsonReader reader) throws IOException {
        // Every field must hold an array of strings or the reader throws; a repeated polarity
        // replaces the earlier list. For {"good":["Fun"],"bad":[]} the map is good to [Fun] and
        // bad to [].
        Map<String, List<String>> tags = new HashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String polarity = reader.nextName();
            List<String> list = new LinkedList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(reader.nextString());
            }
            reader.endArray();
            tags.put(polarity, list);
        }
        reader.endObject();
        return tags;
    }
}
