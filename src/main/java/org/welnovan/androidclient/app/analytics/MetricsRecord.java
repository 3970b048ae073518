/*
 * A map of string fields that writes itself out as one flat JSON object for AtomAnalytics.accept.
 */
package org.welnovan.androidclient.app.analytics;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class MetricsRecord
{
    /**
     * Concurrent map, so fields can be put from several threads; it rejects null keys and values.
     */
    public Map fields = new java.util.concurrent.ConcurrentHashMap();

    public MetricsRecord()
    {
    }

    public String put(String key, String value)
    {
        return (String)fields.put(key, value);
    }

    /**
     * Writes each field, then "datetime" and "timestamp", both set to the same current epoch
     * milliseconds; fields come out in the map's order, not in insertion order.
     */
    public JsonWriter writeJson(JsonWriter writer)
            throws IOException
    {
        writer.beginObject();
        String key;
        String value;
        for(Iterator<Map.Entry<String, String>> it = fields.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)it.next();
            key = (String)entry.getKey();
            value = (String)entry.getValue();
            writer.name(key).value(value);
        }
        long timestamp = new Date().getTime();
        writer.name("datetime").value(timestamp);
        writer.name("timestamp").value(timestamp);
        writer.endObject();

        return writer;
    }
}
