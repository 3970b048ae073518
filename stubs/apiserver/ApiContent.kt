/*
 * Stand-in for the app's own API server (see ApiServer.kt): the home feed's sections, landing pages,
 * theatres by circuit and the local events that are no films (their categories, search and details), all
 * computed from the data set in ApiData and, for a signed-in customer, their watchlist.
 */
package apiserver

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import java.time.LocalDateTime

private fun JsonObject.text(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

private fun category(c: EventCategory) = mapOf("id" to c.id, "name" to c.name, "shortName" to c.shortName)

private fun eventVenue(v: VenueRecord) = mapOf(
    "id" to v.id, "name" to v.name,
    "location" to mapOf("lat" to v.lat, "lon" to v.lon),
    "address" to mapOf(
        "city" to v.city.name, "state" to v.city.state, "zipCode" to v.city.postalCode, "country" to "US",
        "localizedAddressDisplay" to v.address + ", " + v.city.name + ", " + v.city.state,
        "location" to mapOf("lat" to v.lat, "lon" to v.lon),
    ),
)

internal fun ApiServer.eventStart(e: LocalEvent): LocalDateTime = ApiData.today.plusDays(e.dayOffset).atTime(e.hour, 0)

private fun ApiServer.localEvent(e: LocalEvent, here: Pair<Double, Double>?, rank: Int): Map<String, Any?> {
    val start = eventStart(e)
    val end = start.plusHours(e.hours.toLong())
    val category = ApiData.eventCategories.first { it.id == e.categoryId }
    return mapOf(
        "id" to e.id, "name" to e.name, "description" to e.description, "venueId" to e.venue.id, "seriesId" to e.seriesId,
        "categoryIds" to listOf(category.id), "classifications" to listOf(category.name),
        "start" to mapOf("date" to iso(start), "localDate" to start.format(localFormat), "timezone" to "UTC"),
        "end" to mapOf("date" to iso(end), "localDate" to end.format(localFormat), "timezone" to "UTC"),
        "tickets" to listOf(mapOf("ticketType" to "General", "currency" to "USD", "min" to e.minPrice, "max" to e.maxPrice)),
        "distance" to here?.let { ApiData.distance(it.first, it.second, e.venue.lat, e.venue.lon) },
        "rank" to rank, "sortOrder" to rank, "score" to reviewsOf(e.id).map { it.starRating.toDouble() }.average().takeIf { !it.isNaN() },
        "isVerified" to true, "isFeatured" to false, "isPromoted" to false, "isBlacklisted" to false,
        // Where the event's tickets are sold: the theatre's box office page (a reserved example address).
        "source" to mapOf("id" to e.id, "apiName" to "BoxOffice", "name" to e.venue.name, "url" to "https://tickets.example/" + e.venue.id + "/" + e.id),
    )
}

private fun ApiServer.eventCollections(events: List<LocalEvent>, here: Pair<Double, Double>?) = mapOf(
    "categories" to ApiData.eventCategories.filter { c -> events.any { it.categoryId == c.id } }.associate { it.id to category(it) },
    "events" to events.mapIndexed { i, e -> localEvent(e, here, i + 1) },
    "venues" to events.map { it.venue }.distinct().associate { it.id to eventVenue(it) },
)

internal fun ApiServer.contentRoutes() {
    route("GET", "discovery/events/categories") { _, _ -> ApiData.eventCategories.map(::category) }
    route("GET", "discovery/events/supported") { call, _ ->
        val here = location(call)
        mapOf("isSupported" to ApiData.localEvents.any { e ->
            here == null || ApiData.distance(here.first, here.second, e.venue.lat, e.venue.lon) <= EVENT_AREA_MILES
        })
    }
    route("POST", "discovery/events/search") { call, _ ->
        val body = call.obj()
        val here = location(call)
        val radius = body.text("maxDistance")?.toDoubleOrNull() ?: 20.0
        val from = day(body.text("startDate"))
        val to = day(body.text("endDate"))
        val max = (body["maxEvents"] as? JsonPrimitive)?.intOrNull ?: 100
        val categories = body.array("categoryIds").mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        val found = ApiData.localEvents.filter { e ->
            val date = eventStart(e).toLocalDate()
            (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to)) &&
                (categories.isEmpty() || e.categoryId in categories) &&
                (here == null || ApiData.distance(here.first, here.second, e.venue.lat, e.venue.lon) <= radius)
        }.sortedBy { eventStart(it) }.take(max)
        eventCollections(found, here)
    }
    route("GET", "content/events/([^/]+)/details") { call, (id) ->
        val event = ApiData.event(id) ?: throw ApiError(404, "EVENT_NOT_FOUND", "No such event")
        val series = ApiData.localEvents.filter { it.seriesId != null && it.seriesId == event.seriesId && it.id != id }
        val sameVenue = ApiData.localEvents.filter { it.venue.id == event.venue.id && it.id != id && it !in series }
        mapOf(
            "eventId" to event.id,
            "data" to eventCollections(listOf(event) + series + sameVenue, location(call)),
            "relatedEvents" to listOfNotNull(
                // The groups the app reads by name: all dates of the event's series (itself among them), and other events at its theatre.
                series.takeIf { it.isNotEmpty() }?.let { mapOf("groupId" to "BY_SERIES", "eventIds" to (listOf(event) + it).map { e -> e.id }) },
                sameVenue.takeIf { it.isNotEmpty() }?.let { mapOf("groupId" to "BY_VENUE", "eventIds" to it.map { e -> e.id }) },
            ),
        )
    }
    route("GET", "discovery/venues") { call, _ ->
        val circuit = call.q("circuitId")
        val account = accountOrNull(call)
        mapOf("venues" to ApiData.venues.filter { circuit == null || it.circuit.equals(circuit, ignoreCase = true) }.map { venueDetails(it, account) })
    }
    route("GET", "aggregation/gateway") { call, _ ->
        val account = accountOrNull(call)
        val playing = showtimesFor(call, venuesNear(call).map { it.id }, null).map { it.film }.distinct()
        val soon = ApiData.films.filter { !ApiData.nowPlaying(it) }.sortedBy { it.releaseOffsetDays }
        val sections = listOfNotNull(
            mapOf("sectionId" to "now-playing", "title" to "Now playing near you", "productionIds" to playing.map { it.id }),
            mapOf("sectionId" to "coming-soon", "title" to "Coming soon", "productionIds" to soon.map { it.id }),
            account?.watchlist?.toList()?.takeIf { it.isNotEmpty() }?.let { mapOf("sectionId" to "watchlist", "title" to "Your watchlist", "productionIds" to it) },
        )
        val ids = sections.flatMap { @Suppress("UNCHECKED_CAST") (it["productionIds"] as List<String>) }.distinct()
        mapOf(
            "sections" to sections,
            "productions" to ids.mapNotNull { ApiData.film(it) }.map { production(it) + ("inWatchlist" to (account?.watchlist?.contains(it.id) ?: false)) },
            "trailerSections" to listOf(playing to "In theatres", soon to "Coming soon").filter { it.first.isNotEmpty() }.map { (films, name) ->
                mapOf("displayName" to name, "productions" to films.map { mapOf("productionId" to it.id, "videoId" to trailerId(it)) })
            },
            "promotions" to promotionsFor(ids),
        )
    }
    route("GET", "content/landingPages/([^/]+)") { _, (id) ->
        val film = ApiData.film(id)
        when {
            film != null -> mapOf(
                "pageTitle" to film.title, "category" to if (ApiData.nowPlaying(film)) "NowPlaying" else "ComingSoon",
                "widgets" to listOf(
                    mapOf("type" to "SectionHeader", "data" to mapOf("text" to film.title)),
                    mapOf("type" to "HtmlLabel", "data" to mapOf("content" to "<p>" + film.synopsis + "</p><p>" +
                        film.genres.joinToString(", ") + ", " + film.runtime + " min, " + film.rating + "</p>")),
                    mapOf("type" to "HtmlLabel", "data" to mapOf("content" to if (ApiData.nowPlaying(film)) "<p>In theatres now</p>" else
                        "<p>Opens " + ApiData.releaseDate(film) + "</p>")),
                ),
            )
            id == "now-playing" || id == "coming-soon" -> {
                val films = ApiData.films.filter { ApiData.nowPlaying(it) == (id == "now-playing") }
                mapOf(
                    "pageTitle" to if (id == "now-playing") "Now playing" else "Coming soon", "category" to id,
                    "widgets" to films.map { mapOf("type" to "HtmlLabel", "data" to mapOf("content" to "<b>" + it.title + "</b> " + it.synopsis)) },
                )
            }
            else -> throw ApiError(404, "PAGE_NOT_FOUND", "No such page")
        }
    }
}

internal const val EVENT_AREA_MILES = 50.0
