/*
 * Asks the server to prepare an order for one ticket. The constructor posts {"ticketId": id} to
 * the prepare endpoint. parseResponse returns the concessionPickupId from the reply, or null when
 * that key is absent.
 */
package request;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class PrepareOrderRequest extends BaseRequest<String>
{
    public PrepareOrderRequest(String ticketId)
    {
        try
        {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("ticketId").value(ticketId);
            jsonWriter.endObject();
            post("/customer/orders/prepare", stringWriter.toString());
        }
        catch(Exception e)
        {
            // Any exception while building the body or calling post is recorded with Crashlytics
            // instead of thrown, so the constructor returns normally.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public String parseResponse(JsonReader jsonReader) throws IOException
    {
        jsonReader.beginObject();
        String pickupId = null;
        while (jsonReader.hasNext())
        {
            String nextName = jsonReader.nextName();

            // Other keys are skipped whole, and if the pickup id key repeats, its last value is
            // kept.
            if ("concessionPickupId".equals(nextName))
                pickupId = jsonReader.nextString();
            else
                jsonReader.skipValue();
        }
        jsonReader.endObject();
        return pickupId;
    }
}
