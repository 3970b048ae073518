/*
 * Fetches the wallet's client token with a GET issued in the constructor, then reads it out of the
 * reply object.
 */
package wallet.requests;

import android.util.JsonReader;

import java.io.IOException;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

/**
 * Get a client token for the customer's wallet.
 */
public abstract class ClientTokenRequest extends BaseRequest<String>
{
    public ClientTokenRequest(BaseActivity activity)
    {
        setActivity(activity);
        get("/customer/wallet/client-token");
    }

    @Override
    public String parseResponse(JsonReader reader) throws IOException
    {
        // Stays null when the reply has no clientToken key; a repeated key keeps the last value,
        // and every other value is skipped.
        String clientToken = null;
        reader.beginObject();
        while (reader.hasNext())
        {
            if ("clientToken".equals(reader.nextName()))
            {
                clientToken = reader.nextString();
            }
            else
            {
                reader.skipValue();
            }
        }
        reader.endObject();
        return clientToken;
    }
}
