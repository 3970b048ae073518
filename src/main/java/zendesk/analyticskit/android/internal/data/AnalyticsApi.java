/*
 * Declares one HTTP call that posts an EventsRequest body to /frontendevents/dl, with the client
 * string as a query parameter.
 */
package zendesk.analyticskit.android.internal.data;

import events.EventsRequest;

import http.Body;
import http.Post;
import http.Query;

import kotlin.A_2;
import kotlin.coroutines.c_2;

public interface AnalyticsApi {
    @Post("/frontendevents/dl")
    Object sendEvents(@Query("client") String client, @Body EventsRequest events, c_2<? super A_2> continuation);
}
