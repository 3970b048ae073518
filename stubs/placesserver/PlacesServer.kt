/*
 * Stand-in for Google Places (autocomplete and place details under https://maps.googleapis.com/maps/api/place/), which
 * the app's address and location searches call and which can't be had here: a small working replacement on this
 * machine's loopback address. It searches a small gazetteer, the cities and theatre streets of the API server
 * replacement's data set, for the typed text, and answers in the shapes that the app's Place parser reads. The app
 * reaches it by setting PlaceSuggestionsRequest.placesUrl to url.
 */
package placesserver

import apiserver.ApiData
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class PlacesServer {
    /** A place: its id, its description ("street, city, state, country"), its Places types and where it is. */
    class Entry(val id: String, val description: String, val types: List<String>, val lat: Double, val lon: Double, val postalCode: String, val state: String)

    val entries: List<Entry> =
        ApiData.cities.map { Entry("city-" + it.id, "${it.name}, ${it.state}, USA", listOf("locality", "political"), it.lat, it.lon, it.postalCode, it.state) } +
            ApiData.venues.map { Entry("address-" + it.id, "${it.address}, ${it.city.name}, ${it.city.state}, USA", listOf("street_address"), it.lat, it.lon, it.city.postalCode, it.city.state) }

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The value for PlaceSuggestionsRequest.placesUrl that points the app at this server. */
    val url: String get() = "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + http.address.port + "/maps/api/place/"

    init {
        http.createContext("/maps/api/place/autocomplete/json") { exchange ->
            val query = query(exchange)
            val input = query["input"].orEmpty().trim()
            val kind = when (query["types"]) {
                "address" -> "street_address"
                "(regions)" -> "locality"
                else -> null
            }
            val found = entries.filter { (kind == null || kind in it.types) && input.isNotEmpty() && it.description.contains(input, ignoreCase = true) }
            reply(exchange, JsonObject(mapOf("status" to JsonPrimitive(if (found.isEmpty()) "ZERO_RESULTS" else "OK"), "predictions" to JsonArray(found.map {
                JsonObject(mapOf("place_id" to JsonPrimitive(it.id), "description" to JsonPrimitive(it.description), "types" to JsonArray(it.types.map(::JsonPrimitive))))
            }))))
        }
        http.createContext("/maps/api/place/details/json") { exchange ->
            val place = entries.firstOrNull { it.id == query(exchange)["place_id"] }
            reply(exchange, if (place == null) JsonObject(mapOf("status" to JsonPrimitive("NOT_FOUND"))) else JsonObject(mapOf(
                "status" to JsonPrimitive("OK"),
                "result" to JsonObject(mapOf(
                    "geometry" to JsonObject(mapOf("location" to JsonObject(mapOf("lat" to JsonPrimitive(place.lat), "lng" to JsonPrimitive(place.lon))))),
                    // "street, city, ST 12345, USA"
                    "formatted_address" to JsonPrimitive(place.description.replace(", ${place.state}, ", ", ${place.state} ${place.postalCode}, ")),
                )),
            )))
        }
    }

    fun start(): PlacesServer {
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun reply(exchange: HttpExchange, body: JsonObject) {
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
