package org.welnovan.androidclient.app.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

import org.welnovan.androidclient.app.activities.gateway.HomeActivity;
import org.welnovan.androidclient.app.models.notifications.NotificationIntents;

/**
 * The deep-link router. A link such as "/ViewPoll?pollId=12" names its action in the last path
 * segment (or, for "scheme://ViewPoll?pollId=12", in the host) and the action's values in its query;
 * it opens the screens that a push with the same action and values opens. A missing link, or one
 * whose action no screen answers, opens the home screen.
 */
public class DeepLinkActivity extends Activity
{
    private static final String EXTRA_VALIDATE_AUTH_TOKEN = "validateAuthToken";

    public static Intent buildDeepLinkIntent(Context context, Uri link, boolean validateAuthToken)
    {
        Intent intent = new Intent(context, DeepLinkActivity.class);
        intent.setData(link);
        intent.putExtra(EXTRA_VALIDATE_AUTH_TOKEN, validateAuthToken);
        return intent;
    }

    /**
     * The push-style payload of a link: "action" plus each query parameter (the first value of a
     * repeated one). Null for a null link.
     */
    public static HashMap<String, String> toPayload(Uri link)
    {
        if (link == null)
        {
            return null;
        }
        HashMap<String, String> payload = new HashMap<>();
        List<String> segments = link.getPathSegments();
        String action = !segments.isEmpty() ? segments.get(segments.size() - 1) : link.getHost();
        if (action != null)
        {
            payload.put("action", action);
        }
        if (link.isHierarchical())
        {
            for (String name : link.getQueryParameterNames())
            {
                payload.put(name, link.getQueryParameter(name));
            }
        }
        return payload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent[] intents = NotificationIntents.buildIntentsFromMap(this, toPayload(getIntent().getData()));
        if (intents == null)
        {
            intents = new Intent[]{HomeActivity.createIntent(this, getIntent().getBooleanExtra(EXTRA_VALIDATE_AUTH_TOKEN, false))};
        }
        startActivities(intents);
        finish();
    }
}
