/*
 * Builds a record from one JSON object read through Android's JsonReader, keeping only the url
 * string. startOffset and endOffset stay at -1 because parse never sets them.
 */
package json.reader

import android.util.JsonReader
import java.io.IOException

class UrlRecord {
    var url: String? = null
    var startOffset = -1
    var endOffset = -1

    companion object {
        // Reads only the "url" field of the object; every other field is skipped.
        @Throws(IOException::class)
        fun parse(reader: JsonReader): UrlRecord {
            val result = UrlRecord()
            // beginObject and endObject bracket the loop so the reader ends just past this object;
            // if the object has no url, url stays null.
            reader.beginObject()
            while (reader.hasNext()) {
                val type = reader.nextName()
                if (type == "url") {
                    result.url = reader.nextString()
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            return result
        }
    }
}
