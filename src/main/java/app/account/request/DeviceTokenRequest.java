/*
 * Registers a push device token by posting a JSON body from the constructor. The reply is not read
 * and parses to null.
 */
package app.account.request;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class DeviceTokenRequest extends BaseRequest<Void> {

    public DeviceTokenRequest(String deviceToken) {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.beginObject();
            jsonWriter.name("deviceToken").value(deviceToken);
            jsonWriter.name("platform").value("android");
            // Besides the token, the body always carries a fixed platform name, false for the
            // default contact method flag, and a fixed client version string.
            jsonWriter.name("setPushAsDefaultContactMethod").value(false);
            jsonWriter.name("clientVersion").value("5.11.0.1349");
            jsonWriter.endObject();
            post("/customer/deviceTokens", stringWriter.toString());
        } catch (IOException e) {
        }
    }

    @Override
    public Void parseResponse(JsonReader jsonReader) {
        return null;
    }
}
