/*
 * Stand-in for the app's own API server (see ApiServer.kt): what a film's page shows beyond its facts, in
 * both the list's and the details' reply: its share link, its videos (the trailer first), its critics'
 * score, its stills and its goofs, quotes and trivia, from the data set's films and critic reviews; and the
 * pre-orders of films not yet released that theatres already sell tickets for.
 */
package apiserver

import java.time.ZoneOffset

internal fun ApiServer.filmPage(film: Film): Map<String, Any?> {
    val videoIds = listOf(trailerId(film)) + film.videos.indices.map { film.id + "-v" + (it + 1) }
    val videoUrls = listOf(trailerUrl(film)) + film.videos.indices.map { mediaUrl("trailers/${film.id}-v${it + 1}.mp4") }
    val critics = ApiData.critics.filter { it.filmId == film.id }
    val score = critics.takeIf { it.isNotEmpty() }?.map { it.score }?.average()?.toInt()
    return mapOf(
        "shareLink" to "$host/m/${film.id}",
        "videoInfo" to mapOf(
            "primaryVideoId" to trailerId(film),
            "videoSections" to listOf(mapOf("sectionName" to "Videos", "videoIds" to videoIds)),
            "videoMap" to videoIds.indices.associate { i ->
                videoIds[i] to mapOf("videoId" to videoIds[i], "description" to (listOf("Trailer") + film.videos)[i], "url" to videoUrls[i],
                    "placeholderImageUrl" to mediaUrl("films/${film.id}/${videoIds[i]}"))
            },
        ),
        "metacritic" to score?.let {
            mapOf("reviewTotal" to critics.size, "metascore" to mapOf(
                "value" to it.toString(), "count" to critics.size, "url" to "$host/critics/${film.id}",
                "rating" to rating(it),
            ))
        },
        "images" to (1..film.stills).map { mapOf("size" to "LARGE", "url" to mediaUrl("films/${film.id}/still-$it")) },
        "detail" to mapOf(
            "goofs" to film.goofs.map { mapOf("text" to it) },
            "quotes" to film.quotes.mapIndexed { i, quote ->
                mapOf("quoteId" to "${film.id}-q${i + 1}.1", "characters" to quote.substringBefore(": "), "text" to quote.substringAfter(": "))
            },
            "trivia" to film.trivia.map { mapOf("text" to it) },
        ),
    )
}

/** Pre-orders at the given theatres (of the given films, or all): a coming film's days with showtimes on sale. */
internal fun ApiServer.preorders(venueIds: Collection<String>, filmIds: Collection<String>?): List<Map<String, Any?>> =
    ApiData.showtimes.filter { !ApiData.nowPlaying(it.film) && it.venue.id in venueIds && (filmIds == null || it.film.id in filmIds) }
        .groupBy { it.venue.id to it.film.id }.map { (key, shows) ->
            mapOf(
                "venueId" to key.first, "productionId" to key.second, "message" to "Tickets on sale now for opening day",
                "dateDetails" to shows.groupBy { it.start.toLocalDate() }.map { (date, list) ->
                    mapOf(
                        "date" to date.atStartOfDay().atOffset(ZoneOffset.UTC).format(isoUtc),
                        "localDate" to date.atStartOfDay().format(localFormat),
                        "firstShowtime" to list.minOf { it.start }.format(localFormat),
                    )
                },
            )
        }
