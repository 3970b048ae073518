/*
 * Releases a held promotion. The constructor writes {"clientRequestId": id} and passes it to put
 * with the promotions release path. The success callback does nothing. Unlike the other requests
 * here, this class is concrete and can be created directly.
 */
package org.welnovan.androidclient.app.request.orders;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.request.BaseRequest;

public class ReleasePromotionRequest extends BaseRequest<Void>
{

    public ReleasePromotionRequest(String clientRequestId)
    {
        try
        {
            String json;
            {
                StringWriter out = new StringWriter();
                JsonWriter writer = new JsonWriter(out);

                writer.beginObject();
                // A null clientRequestId is written by JsonWriter as a JSON null value.
                writer.name("clientRequestId").value(clientRequestId);
                writer.endObject();

                json = out.toString();
            }

            put("/customer/promotions/release", json);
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

    @Override
    public void onSuccess(Void response)
    {
        // Nothing to handle on success.
    }
}
