/*
 * Reports that a region's state is "Inside" and reads back whether monitoring is enabled. The
 * constructor only prepares the JSON body in requestBody. fetchRegions then posts it
 * synchronously, parses the reply into a MonitoringState and closes the response on every path.
 * onSuccess is empty, so callers take the result from fetchRegions' return value.
 */
package request;

import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import okhttp3.Response;

import org.welnovan.androidclient.app.request.BaseRequest;

public class MonitoringRequest extends BaseRequest<MonitoringRequest.MonitoringState> {
    public static final String logTag;
    public Writer requestBody;

    public static class MonitoringState
    {
        /**
         * Stays false unless the reply carries a monitoringEnabled key.
         */
        public boolean monitoringEnabled;

        public boolean getMonitoringEnabled()
        {
            return this.monitoringEnabled;
        }

        public void setMonitoringEnabled(boolean enabled)
        {
            this.monitoringEnabled = enabled;
        }

    }

    static {
        logTag = "j";
    }

    public MonitoringRequest(String regionIdentifier) {
        try {
            // The writer is kept in a field rather than a local so fetchRegions can later read the
            // finished JSON text through toString.
            this.requestBody = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(this.requestBody);
            jsonWriter.beginObject();
            jsonWriter.name("monitoringIdentifier").value(regionIdentifier);
            jsonWriter.name("state").value("Inside");
            jsonWriter.endObject();
        } catch (Exception e) {
            Log.e(logTag, "Exception creating request", e);
        }
    }

    @Override
    public void onSuccess(MonitoringState monitoringState) {
    }

    @Override
    public MonitoringState parseResponse(JsonReader jsonReader) throws IOException {
        MonitoringState monitoringState = new MonitoringState();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            if (!"monitoringEnabled".equals(nextName)) {
                jsonReader.skipValue();
            } else {
                monitoringState.setMonitoringEnabled(jsonReader.nextBoolean());
            }
        }
        jsonReader.endObject();
        return monitoringState;
    }

    /**
     * Returns null when postSync gives null, it is not successful, or parsing throws IOException;
     * callers must handle null.
     */
    public MonitoringState fetchRegions() {
        Response response = postSync("/customer/regions", this.requestBody.toString());
        // A null response and a status outside 200–299 both end as null; an existing response is
        // closed first so its connection is released.
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        String.format("onResponse %d %s", Integer.valueOf(response.code()), response.request().url());
        try {
            return parseResponse(new JsonReader(response.body().charStream()));
        } catch (IOException e) {
            Log.e(logTag, "Exception parsing response", e);
            return null;
        } finally {
            response.close();
        }
    }
}
