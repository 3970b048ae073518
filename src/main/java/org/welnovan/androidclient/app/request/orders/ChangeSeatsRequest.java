/*
 * Builds a seat change for an order: the constructor turns the seat map into a JSON body of the
 * form {"seatMap": {seat: value, ...}} and passes it to put with the order's changeSeats path.
 * Response parsing always yields null. The class is abstract, so a subclass has to be created to
 * use it.
 */
package org.welnovan.androidclient.app.request.orders;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class ChangeSeatsRequest extends BaseRequest<Void>
{
    public ChangeSeatsRequest(BaseActivity activity, String orderHash, Map<String, String> seatMap)
    {
        setActivity(activity);

        try
        {
            String seatsJson;
            {
                StringWriter out = new StringWriter();
                JsonWriter writer = new JsonWriter(out);

                writer.beginObject();
                    writer.name("seatMap");
                    writer.beginObject();
                    // Each key becomes a property name holding its mapped value. An empty map
                    // writes "seatMap": {}, and property order follows the map's own key order.
                    for (String currentSeat : seatMap.keySet())
                    {
                        writer.name(currentSeat).value(seatMap.get(currentSeat));
                    }
                    writer.endObject();
                writer.endObject();

                seatsJson = out.toString();
            }

            put(String.format("/customer/orders/%s/changeSeats", orderHash), seatsJson);
        }
        catch (IOException e)
        {
            // Noop. JSON writer, writes to stringWriter, no IO errors should be possible.
        }
    }

    @Override
    public Void parseResponse(JsonReader reader)
    {
        return null;
    }
}
