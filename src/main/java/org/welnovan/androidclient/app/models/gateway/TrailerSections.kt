/*
 * Reads the top level of a trailer listing: an object whose "trailerSections" array holds section
 * objects. fromJson forwards to parse, which hands that array to parseSections. Each element then
 * goes through TrailerSection.parse and down to TrailerProduction.parse, all on the same
 * JsonReader.
 */
package org.welnovan.androidclient.app.models.gateway

import android.util.JsonReader
import java.util.LinkedList

class TrailerSections {
    /**
     * This stays an empty list if the key is missing. If the key appears twice, the later array
     * replaces the earlier list.
     */
    var trailerSections: MutableList<TrailerSection> = LinkedList()

    companion object {
        @JvmStatic
        fun fromJson(reader: JsonReader): TrailerSections {
            return parse(reader)
        }

        fun parseSections(reader: JsonReader): MutableList<TrailerSection> {
            val trailerSections = LinkedList<TrailerSection>()
            reader.beginArray()
            while (reader.hasNext()) {
                trailerSections.add(TrailerSection.parse(reader))
            }
            reader.endArray()
            return trailerSections
        }

        fun parse(reader: JsonReader): TrailerSections {
            val trailerSections = TrailerSections()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "trailerSections" -> trailerSections.trailerSections = parseSections(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return trailerSections
        }
    }
}
