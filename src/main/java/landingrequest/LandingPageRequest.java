/*
 * Requests one landing page's layout by id as soon as the request is constructed, and hands the
 * JSON reply to PageLayout.parse.
 */
package landingrequest;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.notifications.PageLayout;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * GET content/landingPages/{id}: the layout of a landing page that a notification opens.
 */
public abstract class LandingPageRequest extends BaseRequest<PageLayout> {

    /**
     * The GET is issued from the constructor, so each new instance starts its own call.
     */
    public LandingPageRequest(BaseActivity activity, String landingPageId) {
        setActivity(activity);
        get(String.format("/content/landingPages/%s", landingPageId));
    }

    @Override
    public PageLayout parseResponse(JsonReader reader) throws IOException {
        return PageLayout.parse(reader);
    }
}
