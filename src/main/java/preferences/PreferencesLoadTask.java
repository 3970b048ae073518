/*
 * Loads the customer's settings groups: the constructor issues the GET, and parseResponse passes
 * the reader unread to Preference.readListFromJson, which builds the list.
 */
package preferences;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.settings.Preference;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * GET customer/preferences?groups=a,b: the customer's settings in the named groups, as an array of
 * {"preferenceGroup", "preferences": {key: value}}.
 */
public abstract class PreferencesLoadTask extends BaseRequest<List<Preference>> {

    /**
     * groups goes out as a single query value that Uri.Builder percent-encodes, so a caller passes
     * the group names already joined.
     */
    public PreferencesLoadTask(BaseActivity activity, String groups) {
        setActivity(activity);
        get(new Uri.Builder().appendEncodedPath("customer/preferences").appendQueryParameter("groups", groups).build().toString());
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Preference> parseResponse(JsonReader reader) throws IOException {
        return Preference.readListFromJson(reader);
    }
}
