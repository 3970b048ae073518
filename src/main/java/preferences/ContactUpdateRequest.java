/*
 * Saves one settings group by writing the Preference into a JSON body and PUTting it from the
 * constructor. An IOException while writing stops before the PUT and is reported through postError
 * as SERVER_ERROR. parseResponse yields null, so a success carries no value.
 */
package preferences;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.settings.Preference;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * PUT customer/preferences with {"preferenceGroup", "preferences": {key: value}}: saves one group
 * of the customer's settings (name, communications, reward balance use). The reply body is ignored.
 */
public abstract class ContactUpdateRequest extends BaseRequest<Void> {

    public ContactUpdateRequest(BaseActivity activity, Preference preference) {
        setActivity(activity);
        try {
            StringWriter out = new StringWriter();
            JsonWriter writer = new JsonWriter(out);
            writer.beginObject();
            writer.name("preferenceGroup").value(preference.getPreferenceGroup());
            writer.name("preferences").beginObject();
            // Entries are written in the map's iteration order. Every key and value is cast to
            // String, so the map must hold only strings; a null value is written as JSON null.
            for (Object entry : preference.getPreferences().entrySet()) {
                writer.name((String) ((Map.Entry) entry).getKey()).value((String) ((Map.Entry) entry).getValue());
            }
            writer.endObject();
            writer.endObject();
            writer.close();
            put("/customer/preferences", out.toString());
        } catch (IOException e) {
            postError(new RequestError("SERVER_ERROR", e.getMessage()));
        }
    }

    @Override
    public Void parseResponse(JsonReader reader) {
        return null;
    }
}
