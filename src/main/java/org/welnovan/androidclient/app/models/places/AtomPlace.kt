/*
 * Builds Place objects from JSON, mapping the server's key names onto Place fields. parse walks
 * one object and sends the nested "latlon" object to parseLatLon, which writes the coordinates
 * into the same result. parseList calls parse for each array element.
 */
package org.welnovan.androidclient.app.models.places

import android.util.JsonReader

class AtomPlace : Place() {
    companion object {
        /**
         * The reader must be at the start of the latlon object. Coordinates stay strings:
         * nextString returns a JSON number such as 40.7 as "40.7".
         */
        fun parseLatLon(reader: JsonReader, result: AtomPlace) {
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "lat" -> result.latitude = reader.nextString()
                    "lon" -> result.longitude = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        }

        fun parse(reader: JsonReader): AtomPlace {
            val result:AtomPlace = AtomPlace()
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "internalId" -> result.placeId = reader.nextString()
                    "latlon" -> parseLatLon(reader, result)
                    "city" -> {
                        result.city = reader.nextString()
                        // The city also becomes the display name, so the order in which keys
                        // arrive does not matter for it.
                        result.name = result.city
                    }
                    "state" -> result.state = reader.nextString()
                    "country" -> result.country = reader.nextString()
                    "selectionName" -> result.description = reader.nextString()
                    "postalCode" -> result.postalCode = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            return result
        }

        fun parseList(reader: JsonReader): List<AtomPlace> {
            // An empty JSON array yields an empty list.
            val res: MutableList<AtomPlace> = ArrayList<AtomPlace>()

            reader.beginArray()
            while (reader.hasNext()) {
                res.add(parse(reader))
            }
            reader.endArray()

            return res
        }
    }
}
