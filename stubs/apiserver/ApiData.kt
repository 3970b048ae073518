/*
 * Stand-in data for the app's own API server (https://api.example/api/<version>/...), which can't be had
 * here: the small data set that ApiServer serves (cities, theatres, films, auditoriums, concessions). The
 * schedule is built from it relative to today, so that showtimes always lie ahead.
 */
package apiserver

import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class City(val id: String, val name: String, val state: String, val postalCode: String, val lat: Double, val lon: Double)

class VenueRecord(
    val id: String, val name: String, val city: City, val address: String,
    val lat: Double, val lon: Double, val auditoriums: Int, val circuit: String, val programIds: List<String> = emptyList(),
)

class Film(
    val id: String, val title: String, val runtime: Int, val rating: String, val genres: List<String>,
    val releaseOffsetDays: Long, val cast: List<String>, val synopsis: String,
    /** What the film's page shows beyond its trailer: its other videos, how many stills it has, its goofs, quotes ("Who: line") and trivia. */
    val videos: List<String> = emptyList(), val stills: Int = 0,
    val goofs: List<String> = emptyList(), val quotes: List<String> = emptyList(), val trivia: List<String> = emptyList(),
)

class ProductRecord(
    val id: String, val name: String, val category: String, val price: BigDecimal, val calories: Int,
    val type: String = if (category == "Merchandise") "Merchandise" else "Concession", val program: String? = null,
)

/** A promotion: a code that takes a percentage or an amount off each unit of its target (a film's tickets or a product). */
class PromotionRecord(
    val id: String, val code: String, val name: String, val description: String, val targetType: String, val targetValue: String,
    val percentOff: Int?, val amountOff: BigDecimal?,
)

class CriticRecord(val filmId: String, val critic: String, val publication: String, val score: Int, val quote: String, val daysAfterRelease: Long)

class EventCategory(val id: String, val name: String, val shortName: String)

/** A local event that is no film (a concert, a talk, a market), held at one of the theatres; its ticket prices are in cents, as the app reads them. */
class LocalEvent(
    val id: String, val name: String, val categoryId: String, val venue: VenueRecord, val dayOffset: Long, val hour: Int,
    val hours: Int, val minPrice: Int, val maxPrice: Int, val seriesId: String?, val description: String,
)

class ShowtimeRecord(val id: String, val venue: VenueRecord, val film: Film, val auditoriumId: String, val start: LocalDateTime) {
    /** The ticket product of a showtime carries the showtime's id; its ticket types are products "<id>:<type>". */
    val productId get() = id
}

class TicketType(val offerId: String, val name: String, val price: BigDecimal)

/** A showtime attribute: a format or feature that some showtimes have ("PRIMARY" ones head their own block). */
class AttributeRecord(val name: String, val type: String, val friendlyName: String, val description: String)

object ApiData {
    val cities = listOf(
        City("c1", "Springfield", "IL", "62701", 39.7817, -89.6501),
        City("c2", "Riverton", "WY", "82501", 43.0250, -108.3801),
    )

    val venues = listOf(
        VenueRecord("v1", "Capitol Cinema 8", cities[0], "100 Main St", 39.7990, -89.6440, 3, "Capitol"),
        VenueRecord("v2", "Lakeside Screens", cities[0], "42 Lake Rd", 39.7600, -89.6800, 2, "Showplace", listOf("ExtrasPlus")),
        VenueRecord("v3", "Wind River Theatre", cities[1], "7 Federal Blvd", 43.0240, -108.3800, 2, "Independent"),
    )

    val films = listOf(
        Film("p1", "The Long Harvest", 128, "PG-13", listOf("Drama"), -20,
            listOf("Ada Marsh", "Tom Reyes", "Nell Brook", "Carl Whit", "Rosa Lind"), "A farm family weathers a hard year.",
            videos = listOf("Teaser", "Making the harvest"), stills = 3,
            goofs = listOf("The tractor changes colour between two shots.", "A modern water bottle stands on the porch."),
            quotes = listOf("Ruth: We plant anyway.", "Eli: Rain owes us nothing."),
            trivia = listOf("Shot in one growing season.", "The farm belongs to the director's uncle.")),
        Film("p2", "Orbit Runners", 104, "PG", listOf("Animation", "Family"), -6, listOf("Lia Chen"), "Two kids race a comet home."),
        Film("p3", "Night Ledger", 117, "R", listOf("Thriller"), -2, listOf("Sam Okafor", "Ines Duval"), "An accountant finds the wrong numbers."),
        Film("p4", "Paper Kingdoms", 96, "PG", listOf("Comedy"), 21, listOf("June Park"), "A mapmaker invents a country."),
        Film("p5", "Deep Current", 133, "PG-13", listOf("Adventure"), 45, listOf("Rafael Ortiz"), "Divers chase a lost signal."),
    )

    val ticketTypes = listOf(
        TicketType("adult", "Adult", BigDecimal("12.50")),
        TicketType("child", "Child", BigDecimal("9.00")),
        TicketType("senior", "Senior", BigDecimal("10.00")),
    )

    val products = listOf(
        ProductRecord("k1", "Popcorn", "Snacks", BigDecimal("7.25"), 600),
        ProductRecord("k2", "Nachos", "Snacks", BigDecimal("8.00"), 750),
        ProductRecord("k3", "Fountain Drink", "Drinks", BigDecimal("5.50"), 250),
        ProductRecord("k4", "Bottled Water", "Drinks", BigDecimal("3.75"), 0),
    )

    // Merchandise has no calories: -1, which the app reads as none.
    val merchandise = listOf(
        ProductRecord("m1", "Poster", "Merchandise", BigDecimal("15.00"), -1),
        ProductRecord("gc25", "eGift Card", "Merchandise", BigDecimal("25.00"), -1, type = "GiftCard"),
    )

    /**
     * Subscription plans of the programs the app offers (Megapass with its standard and premium SKUs, ExtrasPlus):
     * each cycle of 30 days holds TICKETS_PER_CYCLE tickets.
     */
    val plans = listOf(
        ProductRecord("999999SKU0005", "Megapass", "Subscription", BigDecimal("19.99"), 0, type = "SUBSCRIPTION-PLAN", program = "Megapass"),
        ProductRecord("999999SKU0011", "Megapass Premium", "Subscription", BigDecimal("29.99"), 0, type = "SUBSCRIPTION-PLAN", program = "Megapass"),
        ProductRecord("999999SKU0020", "Extras Plus", "Subscription", BigDecimal("9.99"), 0, type = "SUBSCRIPTION-PLAN", program = "ExtrasPlus"),
    )
    const val TICKETS_PER_CYCLE = 3
    const val CYCLE_DAYS = 30L
    /** Plan gift codes sold on the gift shop's site, with the cycles of the plan that each prepays. */
    val planGiftCodes = mapOf("MEGAGIFT3" to 3, "MEGAGIFT6" to 6)

    /** Credit that a customer buys in a marketplace (the app's "US" and "CANADA") and later spends. */
    val credits = listOf(
        ProductRecord("cash10", "Credit 10", "Credit", BigDecimal("10.00"), 0, type = "ATOM-CASH", program = "US"),
        ProductRecord("cash25", "Credit 25", "Credit", BigDecimal("25.00"), 0, type = "ATOM-CASH", program = "US"),
        ProductRecord("cash10ca", "Credit 10 CAD", "Credit", BigDecimal("10.00"), 0, type = "ATOM-CASH", program = "CANADA"),
    )

    val promotions = listOf(
        PromotionRecord("promo1", "FAMILY20", "Family matinee", "20% off tickets to Orbit Runners", "Production", "p2", 20, null),
        PromotionRecord("promo2", "POP2", "Popcorn deal", "2.00 off each popcorn", "Product", "k1", null, BigDecimal("2.00")),
    )

    val critics = listOf(
        CriticRecord("p1", "R. Vale", "Prairie Review", 82, "Patient and generous.", 3),
        CriticRecord("p1", "M. Okoro", "City Screen", 71, "Slow, then moving.", 5),
        CriticRecord("p2", "L. Brandt", "Family Film Weekly", 88, "Bright and quick.", 1),
        CriticRecord("p3", "D. Iqbal", "The Ledger", 64, "Tense but thin.", 2),
    )

    /** Tags that a reviewer picks, by polarity. */
    val goodTags = listOf("Funny", "Moving", "Great cast", "Beautiful", "Smart")
    val badTags = listOf("Too long", "Predictable", "Loud", "Confusing")

    /** Distributors' reward programs that a customer links with a token: id and name. */
    val distributorPrograms = listOf("studio-club" to "Studio Club", "family-films" to "Family Films Rewards")

    val eventCategories = listOf(
        EventCategory("music", "Live music", "Music"),
        EventCategory("talk", "Talks and readings", "Talks"),
        EventCategory("market", "Markets and fairs", "Markets"),
    )

    /** Rows A..F of ten seats each in every auditorium. */
    val seatRows = listOf("A", "B", "C", "D", "E", "F")
    const val SEATS_PER_ROW = 10

    val localEvents: List<LocalEvent> by lazy {
        listOf(
            LocalEvent("x1", "Jazz at the Capitol", "music", venues[0], 1, 21, 2, 1250, 3000, "jazz", "A quartet plays standards after the late show."),
            LocalEvent("x2", "Jazz at the Capitol", "music", venues[0], 8, 21, 2, 1250, 3000, "jazz", "A quartet plays standards after the late show."),
            LocalEvent("x3", "Director's talk: The Long Harvest", "talk", venues[1], 2, 18, 1, 0, 0, null, "The director on making a film in one season."),
            LocalEvent("x4", "Lakeside night market", "market", venues[1], 4, 17, 4, 0, 500, null, "Food stalls and crafts in the theatre's lot."),
            LocalEvent("x5", "Wind River fiddle night", "music", venues[2], 3, 20, 3, 1000, 2000, null, "Local fiddlers on the theatre's stage."),
        )
    }

    fun event(id: String?) = localEvents.firstOrNull { it.id == id }

    private val showTimes = listOf(LocalTime.of(13, 0), LocalTime.of(16, 30), LocalTime.of(19, 45))
    private val stamp: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")

    val today: LocalDate get() = LocalDate.now(ZoneOffset.UTC)

    fun releaseDate(film: Film): LocalDate = today.plusDays(film.releaseOffsetDays)

    fun nowPlaying(film: Film) = film.releaseOffsetDays <= 0

    /**
     * Seven days of showtimes: each film that plays now, in each theatre, three times a day; then, at the first
     * theatre, a short showing every 20 minutes round the clock (at :15, :35 and :55, the films in turn), so that
     * whatever the hour its "starting soon" strip has more than four showtimes, the next within 20 minutes; last, the
     * first coming film's opening day at the first theatre, on sale before its release (a pre-order).
     */
    val showtimes: List<ShowtimeRecord> by lazy {
        val list = ArrayList<ShowtimeRecord>()
        val playing = films.filter(::nowPlaying)
        fun add(venue: VenueRecord, index: Int, start: LocalDateTime, film: Film = playing[index]) = list.add(ShowtimeRecord(
            "s-${venue.id}-${film.id}-${start.format(stamp)}", venue, film, "${venue.id}-a${index % venue.auditoriums + 1}", start))
        for (day in 0L until 7L) {
            val date = today.plusDays(day)
            for (venue in venues) {
                for (index in playing.indices) {
                    for (time in showTimes) add(venue, index, LocalDateTime.of(date, time))
                }
            }
        }
        for (slot in 0 until 7 * 24 * 3) {
            add(venues[0], slot % playing.size, today.atStartOfDay().plusMinutes(15L + 20L * slot))
        }
        val coming = films.first { !nowPlaying(it) }
        for (time in showTimes) add(venues[0], 0, LocalDateTime.of(releaseDate(coming), time), coming)
        list
    }

    /** The first theatre's first auditorium is its grand screen. */
    val grandScreen = AttributeRecord("GRAND-SCREEN", "PRIMARY", "Grand Screen", "Our largest screen, with laser projection and reclining seats.")

    fun attributes(s: ShowtimeRecord): List<AttributeRecord> = if (s.auditoriumId == "v1-a1") listOf(grandScreen) else emptyList()

    fun venue(id: String?) = venues.firstOrNull { it.id == id }
    fun film(id: String?) = films.firstOrNull { it.id == id }
    fun showtime(id: String?) = showtimes.firstOrNull { it.id == id?.substringBefore(':') }
    fun product(id: String?) = (products + merchandise + plans + credits).firstOrNull { it.id == id }
    fun ticketType(offerId: String?) = ticketTypes.firstOrNull { offerId != null && offerId.endsWith(":" + it.offerId) }

    fun seatIds(): List<String> = seatRows.flatMap { row -> (1..SEATS_PER_ROW).map { "$row$it" } }

    /** Great-circle distance in miles. */
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = 3958.8
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
        return 2 * r * Math.asin(Math.sqrt(a))
    }
}
