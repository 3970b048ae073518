/*
 * Asks the server for a set of configuration keys and reads back two settings: a seat-map enabled
 * flag and a list of device-id credentials. The constructor serializes the keys and posts the body
 * itself, so creating the object sends the request. The reply is parsed in two levels.
 * parseResponse finds the configs object and hands the reader to readConfigs, which fills a
 * response whose fields otherwise keep their defaults of false and an empty list.
 */
package adrequest;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.ads.AdCredentials;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class ConfigSearchRequest extends BaseRequest<ConfigSearchRequest.ConfigSearchResponse>
{
    public static class ConfigSearchResponse
    {
        public boolean showtimesSeatmapEnabled;
        /**
         * Defaults to an empty list so callers get a list even when the reply has no device-id
         * entry.
         */
        public List deviceIdVariables = new LinkedList();

        public boolean isShowtimesSeatmapEnabled()
        {
            return showtimesSeatmapEnabled;
        }

        public List getDeviceIdVariables()
        {
            return deviceIdVariables;
        }

        public void setShowtimesSeatmapEnabled(boolean showtimesSeatmapEnabled)
        {
            this.showtimesSeatmapEnabled = showtimesSeatmapEnabled;
        }

        public void setDeviceIdVariables(List deviceIdVariables)
        {
            this.deviceIdVariables = deviceIdVariables;
        }

        public ConfigSearchResponse()
        {
        }
    }


    /**
     * Builds the body as an object holding a configKeys array with one key object per string; for
     * example ["a","b"] gives {"configKeys":[{"key":"a"},{"key":"b"}]}. Any exception thrown while
     * building or posting, including the NullPointerException from a null list, is recorded to
     * Crashlytics instead of propagating.
     */
    public ConfigSearchRequest(List<String> stringList)
    {
        try
        {
            StringWriter stringwriter = new StringWriter();
            JsonWriter jsonwriter = new JsonWriter(stringwriter);
            jsonwriter.beginObject();
            jsonwriter.name("configKeys");
            jsonwriter.beginArray();
            Iterator iterator = stringList.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                String configKey = (String)iterator.next();
                jsonwriter.beginObject();
                jsonwriter.name("key").value(configKey);
                jsonwriter.endObject();
            } while (true);

            jsonwriter.endArray();
            jsonwriter.endObject();
            post("/configs/search", stringwriter.toString());
        }
        catch (Exception exception)
        {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Expects the reader positioned at the value of the configs name and consumes that object
     * through its closing brace, so the caller can continue with the next name. Values under names
     * it does not recognise are skipped whole.
     */
    public static void readConfigs(JsonReader jsonreader, ConfigSearchResponse configsearchresponse)
            throws IOException
    {
        jsonreader.beginObject();
        do
        {
            if (!jsonreader.hasNext())
            {
                break;
            }
            String nextName = jsonreader.nextName();
            if (nextName.equals("changeShowtimesSeatmap"))
            {
                // Nested object in which only isEnabled is read, as a boolean; a non-boolean value
                // there makes nextBoolean throw.
                jsonreader.beginObject();
                do
                {
                    if (!jsonreader.hasNext())
                    {
                        break;
                    }
                    String configName = jsonreader.nextName();
                    if (configName.equals("isEnabled"))
                    {
                        configsearchresponse.setShowtimesSeatmapEnabled(jsonreader.nextBoolean());
                    }
                    else
                    {
                        jsonreader.skipValue();
                    }
                } while (true);
                jsonreader.endObject();
            }
            else if (nextName.equals("obfuscatedDeviceIdVariables"))
            {
                // Replaces the default empty list with whatever the credential parser returns.
                configsearchresponse.setDeviceIdVariables(AdCredentials.parseCredentialList(jsonreader));
            }
            else
            {
                jsonreader.skipValue();
            }
        } while (true);
        jsonreader.endObject();
    }

    /**
     * If the reply has no configs field, both settings stay at their defaults.
     */
    @Override
    public ConfigSearchResponse parseResponse(JsonReader jsonreader)
            throws IOException
    {
        ConfigSearchResponse configsearchresponse = new ConfigSearchResponse();
        jsonreader.beginObject();
        do
        {
            if (!jsonreader.hasNext())
            {
                break;
            }
            String nextName = jsonreader.nextName();
            if (nextName.equals("configs"))
            {
                readConfigs(jsonreader, configsearchresponse);
            }
            else
            {
                jsonreader.skipValue();
            }
        } while (true);
        jsonreader.endObject();
        return configsearchresponse;
    }
}
