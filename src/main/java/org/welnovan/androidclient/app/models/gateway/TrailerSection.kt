/*
 * Reads one trailer section, a display name and its list of trailer productions, from a JSON
 * object. parse walks the object's keys and hands the "productions" array to parseProductions.
 * That method calls TrailerProduction.parse once per element and keeps the array's order.
 */
package org.welnovan.androidclient.app.models.gateway

import android.util.JsonReader
import java.util.LinkedList

class TrailerSection {
    /**
     * This is empty rather than null when the JSON has no displayName key.
     */
    var displayName: String = ""
    var productions: MutableList<TrailerProduction> = LinkedList()

    companion object {
        fun parseProductions(reader: JsonReader): MutableList<TrailerProduction> {
            val trailerProductions = LinkedList<TrailerProduction>()
            reader.beginArray()
            while (reader.hasNext()) {
                trailerProductions.add(TrailerProduction.parse(reader))
            }
            reader.endArray()
            return trailerProductions
        }

        fun parse(reader: JsonReader): TrailerSection {
            val trailerSection = TrailerSection()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "displayName" -> trailerSection.displayName = reader.nextString()
                    "productions" -> trailerSection.productions = parseProductions(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            return trailerSection
        }
    }
}
