/*
 * Stand-in for the app's own API server (https://api.example/api/<version>/<path>), which can't be had
 * here: a small working replacement on this machine's loopback address, built on the JDK's HTTP server.
 * It serves the endpoints that the app's request classes call, computing every reply from the data set in
 * ApiData and from what it has been sent (accounts, leases, orders, wallet, favourites, loyalty, referrals);
 * this file holds discovery, checkout and the first customer endpoints, and ApiAccounts, ApiOrders, ApiSocial
 * and ApiContent the others, with the records they keep in ApiState.
 * Request bodies come gzipped as the app sends them; errors carry the body that the app's parseError reads:
 * {code, description, extras: {message}}. The app reaches it by setting BaseRequest.urlFormat to urlFormat.
 */
package apiserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream

/** An error reply: the HTTP status and the body's code and message. */
class ApiError(val status: Int, val code: String, message: String) : Exception(message)

/** One request as the handlers see it. */
class ApiCall(
    val method: String,
    val version: String,
    val path: String,
    internal val query: Map<String, List<String>>,
    internal val headers: Map<String, String>,
    val body: JsonElement?,
) {
    fun q(name: String): String? = query[name]?.firstOrNull()?.takeIf { it.isNotEmpty() }
    fun qs(name: String): List<String> = query[name].orEmpty().flatMap { it.split(',') }.filter { it.isNotEmpty() }
    fun header(name: String): String? = headers[name.lowercase()]
    fun obj(): JsonObject = body as? JsonObject ?: throw ApiError(400, "INVALID_REQUEST", "A JSON object body is needed")
}

/** Decides whether a charge is paid. It answers unpaid unless a test sets it to approve. */
object PaymentProcessor {
    @Volatile
    @JvmStatic
    var approvesCharges = false
}

class ApiServer @JvmOverloads constructor(port: Int = 0) {

    internal class Route(val method: String, val pattern: Regex, val handler: (ApiCall, List<String>) -> Any?)

    internal class Account(
        val id: String, var firstName: String, var lastName: String, val email: String,
        @Volatile var passwordHash: String, @Volatile var salt: String,
    ) {
        val favoriteVenues: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
        val paymentMethods = ConcurrentHashMap<String, MutableMap<String, Any?>>()
        val loyaltyCards = ConcurrentHashMap<String, String>()
        val referrals = Collections.synchronizedList(ArrayList<Map<String, Any?>>())
        val identities = Collections.synchronizedList(ArrayList<IdentityRecord>())
        val deviceTokens: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
        val preferences = ConcurrentHashMap<String, MutableMap<String, String>>()
        val watchlist: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
        val requestedVenues: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
        val distributorPrograms = ConcurrentHashMap<String, String>()
        /** Contact values (emails, phones) of the people this customer invited, referred or gave tickets to. */
        val contacts: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
        val notifications = Collections.synchronizedList(ArrayList<Notice>())
        val credit = Collections.synchronizedList(ArrayList<CreditEntry>())
        val giftCards = ConcurrentHashMap<String, BigDecimal>()
        val subscriptions = Collections.synchronizedList(ArrayList<Subscription>())
    }

    internal class Lease(val clientRequestId: String, val showtimeId: String, val seats: List<String>, val expires: Long)

    internal class Order(
        val id: String, val eventId: String, val accountId: String, val showtime: ShowtimeRecord?,
        val items: MutableList<PricedItem>, val paid: Boolean, val created: Long, val paymentInstrumentId: String?,
    ) {
        @Volatile var canceled = false
        @Volatile var concessionPickupId: String? = null
        @Volatile var summaryRequests = 0
        @Volatile var tenders: List<Tender> = emptyList()
        val ticketId get() = "t" + id
        val seats: List<String> get() = items.flatMap { it.seats }
        val invitations = Collections.synchronizedList(ArrayList<Invitation>())
    }

    internal class PricedItem(val productId: String, val offerId: String?, val name: String, val quantity: Int, @Volatile var unit: BigDecimal, @Volatile var seats: List<String>) {
        val amount: BigDecimal get() = unit.multiply(BigDecimal(quantity))
        /** What its promotion takes off the list price. */
        val saved: BigDecimal get() = listUnit.subtract(unit).multiply(BigDecimal(quantity))
        var orderItemId: String = ""
        var promotion: PromotionRecord? = null
        var listUnit: BigDecimal = unit
        @Volatile var beneficiary: String? = null
    }

    internal val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    internal val routes = ArrayList<Route>()
    internal val accounts = ConcurrentHashMap<String, Account>()
    internal val tokens = ConcurrentHashMap<String, String>()
    internal val leases = ConcurrentHashMap<String, Lease>()
    internal val orders = ConcurrentHashMap<String, Order>()
    internal val reviews = Collections.synchronizedList(ArrayList<ReviewRecord>())
    internal val polls = ConcurrentHashMap<String, Poll>()
    internal val boards = ConcurrentHashMap<String, MutableList<BoardMessage>>()
    /** Codes sent by mail or text for verification, password reset and one-time sign-in: contact value to code. */
    internal val verificationCodes = ConcurrentHashMap<String, String>()
    internal val resetCodes = ConcurrentHashMap<String, String>()
    internal val oneTimeCodes = ConcurrentHashMap<String, String>()
    /** Sign-in tokens that work once their second factor is confirmed: token to account id. */
    internal val pendingTokens = ConcurrentHashMap<String, String>()
    /** A sign-in provider's identity that waits for the customer's email: session id and account type to identity. */
    internal val pendingLinks = ConcurrentHashMap<String, String>()
    /** Who reported being at each event's theatre (its monitoring identifier, the event id). */
    internal val presence = ConcurrentHashMap<String, MutableSet<String>>()
    /** Promotion codes held by a checkout (its clientRequestId) until the order is placed or released. */
    internal val promotionHolds = ConcurrentHashMap<String, String>()

    val port: Int get() = http.address.port

    /** The value for the app's BaseRequest.urlFormat that points it at this server. */
    val urlFormat: String get() = "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + port + "/api/%s"

    init {
        http.createContext("/") { exchange -> serve(exchange) }
        // The pictures it names, one placeholder a kind (ads' creative, the seat map's free seat, products, menu groups,
        // format icons, film stills), shipped in stubs/apiserver/media.
        for ((kind, file) in listOf("ads" to "placement.png", "seats" to "seat.png", "products" to "product.png",
                "groups" to "group.png", "attributes" to "attribute.png", "films" to "still.png")) {
            http.createContext("/media/$kind/") { exchange ->
                val bytes = java.io.File("stubs/apiserver/media/$file").readBytes()
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
        discoveryRoutes()
        checkoutRoutes()
        customerRoutes()
        accountRoutes()
        customerDataRoutes()
        orderRoutes()
        reviewRoutes()
        socialRoutes()
        contentRoutes()
    }

    fun start(): ApiServer {
        http.executor = Executors.newCachedThreadPool()
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    internal fun route(method: String, pattern: String, handler: (ApiCall, List<String>) -> Any?) {
        routes.add(Route(method, Regex(pattern), handler))
    }

    // ---- HTTP plumbing ----

    internal fun serve(exchange: HttpExchange) {
        var status = 200
        val reply: Any? = try {
            val call = readCall(exchange)
            val matches = routes.filter { it.pattern.matches(call.path) }
            if (matches.isEmpty()) throw ApiError(404, "NOT_FOUND", "No such endpoint: " + call.path)
            val route = matches.firstOrNull { it.method == call.method }
                ?: throw ApiError(405, "METHOD_NOT_ALLOWED", call.method + " is not served on " + call.path)
            route.handler(call, route.pattern.matchEntire(call.path)!!.groupValues.drop(1))
        } catch (e: ApiError) {
            status = e.status
            mapOf("code" to e.code, "description" to e.message, "extras" to mapOf("message" to e.message))
        } catch (e: Exception) {
            status = 400
            mapOf("code" to "INVALID_REQUEST", "description" to e.toString(), "extras" to mapOf("message" to e.toString()))
        }
        // A ByteArray reply is an image (a ticket's QR code); all else is JSON.
        val bytes = reply as? ByteArray ?: toJson(reply ?: emptyMap<String, Any>()).toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", if (reply is ByteArray) "image/png" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    internal fun readCall(exchange: HttpExchange): ApiCall {
        val segments = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
        if (segments.size < 3 || segments[0] != "api") throw ApiError(404, "NOT_FOUND", "Paths are /api/<version>/<path>")
        val query = LinkedHashMap<String, MutableList<String>>()
        exchange.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach { pair ->
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            val value = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
            query.getOrPut(key) { ArrayList() }.add(value)
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        var input = exchange.requestBody
        if (headers["content-encoding"].equals("gzip", ignoreCase = true)) input = GZIPInputStream(input)
        val text = input.use { String(it.readBytes(), Charsets.UTF_8) }
        val body = if (text.isBlank()) null else Json.parseToJsonElement(text)
        val path = segments.drop(2).joinToString("/") { URLDecoder.decode(it, "UTF-8") }
        return ApiCall(exchange.requestMethod.uppercase(), segments[1], path, query, headers, body)
    }

    internal fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is BigDecimal -> JsonPrimitive(value.setScale(2, RoundingMode.HALF_UP).toPlainString())
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.filter { it.value != null }.associate { it.key.toString() to toJson(it.value) })
        is Iterable<*> -> JsonArray(value.map { toJson(it) })
        else -> JsonPrimitive(value.toString())
    }

    internal fun JsonObject.str(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull
    internal fun JsonObject.int(name: String): Int? = (this[name] as? JsonPrimitive)?.intOrNull
    internal fun JsonObject.bool(name: String): Boolean? = (this[name] as? JsonPrimitive)?.booleanOrNull
    internal fun JsonObject.array(name: String): List<JsonElement> = (this[name] as? JsonArray).orEmpty()
    internal fun JsonElement.strings(): List<String> = (this as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.contentOrNull }

    // ---- what the replies are made of ----

    internal val isoUtc = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    internal val localFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    internal fun money(value: BigDecimal) = mapOf("value" to value, "currencyCode" to "USD")

    internal fun productType(id: String) = if (ApiData.showtime(id) != null) "Ticket" else ApiData.product(id)?.type

    internal fun production(film: Film) = mapOf(
        "starRating" to reviewsOf(film.id).takeIf { it.isNotEmpty() }?.map { it.starRating }?.average(),
        "numMFRatings" to reviewsOf(film.id).size,
        "productionId" to film.id,
        "title" to film.title,
        "runtime" to film.runtime,
        "mpaaRating" to film.rating,
        "productionGenres" to film.genres,
        "releaseDate" to ApiData.releaseDate(film).toString(),
        "cast" to film.cast,
        "synopsis" to film.synopsis,
    ) + filmPage(film)

    /** A film's trailer: its id, and where the video would be fetched (this server keeps no video files). */
    internal fun trailerId(film: Film) = film.id + "-trailer"
    internal fun trailerUrl(film: Film) = "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + port + "/media/trailers/" + film.id + ".mp4"
    /** Where a product's or a menu group's picture is fetched (a placeholder of its kind, served from stubs/apiserver/media). */
    internal fun productImageUrl(id: String) = ApiData.product(id)?.let { mediaUrl("products/" + it.id + ".png") }
    internal fun mediaUrl(path: String) = "$host/media/$path"
    /** A page of the service's web site, where the app's external links lead. */
    internal fun webPage(path: String) = "https://www.showtimes.example/$path"
    /** The word a critics' score is rated by, as the app colours it. */
    internal fun rating(score: Int) = if (score >= 75) "Positive" else if (score >= 50) "Mixed" else "Negative"
    /** This server's address, as the app reaches it. */
    internal val host: String get() = "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + port

    internal fun venue(v: VenueRecord, call: ApiCall, account: Account?): Map<String, Any?> {
        val here = location(call)
        return mapOf(
            "venueId" to v.id,
            "name" to v.name,
            "address" to v.address + ", " + v.city.name + ", " + v.city.state,
            "postal" to v.city.postalCode,
            "lat" to v.lat,
            "lon" to v.lon,
            "distance" to here?.let { ApiData.distance(it.first, it.second, v.lat, v.lon) },
            "distanceUnits" to "mi",
        ) + venueFlags(v, account)
    }

    /** A theatre in the details' form; its distance from the caller's place (here) when that is known. */
    internal fun venueDetails(v: VenueRecord, account: Account?, here: Pair<Double, Double>? = null) = mapOf(
        "venueId" to v.id,
        "name" to v.name,
        "address" to mapOf("address1" to v.address, "city" to v.city.name, "state" to v.city.state, "postal" to v.city.postalCode),
        "navigation" to here?.let { mapOf("distance" to ApiData.distance(it.first, it.second, v.lat, v.lon), "units" to "mi") },
        "latitude" to v.lat.toString(),
        "longitude" to v.lon.toString(),
        "programIds" to v.programIds,
    ) + venueFlags(v, account)

    /** What a theatre offers and what the customer marked it as, in both the list's and the details' form. */
    private fun venueFlags(v: VenueRecord, account: Account?) = mapOf(
        "isFavorite" to (account?.favoriteVenues?.contains(v.id) ?: false),
        "isRequested" to (account?.requestedVenues?.contains(v.id) ?: false),
        "isSupported" to true,
        "concessionsSupported" to true,
        "ticketScanningSupported" to true,
        "circuit" to mapOf("displayName" to v.circuit),
    )

    internal fun productionDetails(film: Film, account: Account?) = mapOf(
        "productionId" to film.id,
        "productionTitle" to film.title,
        "runtime" to film.runtime,
        "mpaaRating" to film.rating,
        "genres" to film.genres,
        "synopsis" to film.synopsis,
        "releaseDates" to listOf(mapOf("releaseDate" to ApiData.releaseDate(film).toString())),
        "cast" to film.cast.mapIndexed { i, name -> mapOf("contributorId" to film.id + "-c" + (i + 1), "role" to "Actor", "name" to name) },
        "starRating" to reviewsOf(film.id).takeIf { it.isNotEmpty() }?.map { it.starRating }?.average(),
        "numMFRatings" to reviewsOf(film.id).size,
        "inWatchlist" to (account?.watchlist?.contains(film.id) ?: false),
        "inWatched" to (account?.let { a -> watchedFilms(a).any { it.id == film.id } } ?: false),
    ) + filmPage(film)

    internal fun showtime(s: ShowtimeRecord): Map<String, Any?> {
        val cheapest = ApiData.ticketTypes.minByOrNull { it.price }!!
        return mapOf(
            "showtimeId" to s.id,
            "productionId" to s.film.id,
            "productId" to s.productId,
            "venueId" to s.venue.id,
            "auditoriumId" to s.auditoriumId,
            "showDatetime" to s.start.atOffset(ZoneOffset.UTC).format(isoUtc),
            "endDatetime" to s.start.plusMinutes(s.film.runtime.toLong()).atOffset(ZoneOffset.UTC).format(isoUtc),
            "localShowdatetime" to s.start.format(localFormat),
            "availableInventory" to availableSeats(s).size,
            "availableInventoryValid" to true,
            "reserved" to true,
            "formatType" to "Standard",
            "attributes" to ApiData.attributes(s).map { it.name },
            "offer" to mapOf(
                "offerId" to s.id + ":" + cheapest.offerId,
                "basePrice" to money(cheapest.price),
                "listPrice" to money(cheapest.price),
                "priceSchedule" to listOf(money(cheapest.price)),
            ),
            // The ticket types that checkout offers for the showtime, each its own product (the app keys them by productId).
            "offerInfo" to mapOf("offerDetails" to ApiData.ticketTypes.map {
                mapOf("label" to it.name, "productId" to s.productId + ":" + it.offerId,
                    "offer" to mapOf("offerId" to s.id + ":" + it.offerId, "basePrice" to money(it.price), "listPrice" to money(it.price),
                        "priceSchedule" to listOf(money(it.price))))
            }),
        )
    }

    internal fun showtimeData(list: List<ShowtimeRecord>) = mapOf("showtimes" to list.map(::showtime), "attributeMap" to attributeMap(list))

    /** One showtime with the attributes it names, as a ShowtimeInfo reads it. */
    internal fun showtimeInfo(s: ShowtimeRecord) = mapOf("showtime" to showtime(s), "attributeMap" to attributeMap(listOf(s)))

    /** The attributes that the showtimes name, by name; each is tagged with the format that the format picker offers for it. */
    internal fun attributeMap(list: List<ShowtimeRecord>) =
        // The app gives a showtime with no format attribute "STANDARD-FORMAT" and reads it from this map.
        mapOf("STANDARD-FORMAT" to mapOf("name" to "STANDARD-FORMAT", "attributeType" to "PRIMARY", "friendlyName" to "Standard", "tags" to listOf("Standard"))) +
            list.flatMap(ApiData::attributes).distinct().associate {
                it.name to mapOf("name" to it.name, "attributeType" to it.type, "friendlyName" to it.friendlyName,
                    "description" to it.description, "iconUrlV2" to mediaUrl("attributes/" + it.name.lowercase()), "tags" to listOf(it.friendlyName))
            }

    internal fun productEntry(p: ProductRecord) = mapOf(
        "productId" to p.id,
        "productName" to p.name,
        "productType" to p.type,
        "productImageUrl" to productImageUrl(p.id),
        "productCategory" to p.category,
        "minCalories" to p.calories,
        "offer" to mapOf("offerId" to p.id + ":std", "basePrice" to money(p.price), "listPrice" to money(p.price)),
    ) + if (p.type == "SUBSCRIPTION-PLAN") mapOf(
        // A plan's terms: its program and the group the app names it by.
        "planDetails" to mapOf("billingCycleInMonths" to 1, "programId" to p.program,
            "displayGroup" to mapOf("groupId" to p.program, "groupDisplayName" to p.name, "sortOrder" to 0)),
        // The terms that enrolment shows above its button, and the program's pages that its links open.
        "metadata" to mapOf("termsOfService" to "${p.name} renews each month at \$${p.price} plus tax until you cancel. Cancel any time from your account.",
            "termsOfServiceUrl" to webPage("${p.program?.lowercase()}/terms"),
            "privacyPolicyUrl" to webPage("privacy"),
            "faqUrl" to webPage("${p.program?.lowercase()}/faq")),
    ) else emptyMap()

    internal fun catalog(products: List<ProductRecord>): Map<String, Any?> {
        val groups = products.groupBy { it.category }
        val groupMap = LinkedHashMap<String, Any?>()
        // The root's tiles show their groups' labels.
        groupMap["root"] = mapOf("id" to "root", "title" to "Menu", "displayLabels" to true, "productGroupIds" to groups.keys.toList())
        for ((name, items) in groups) {
            groupMap[name] = mapOf("id" to name, "title" to name, "label" to name, "imageUrl" to mediaUrl("groups/$name.png"), "productIds" to items.map { it.id })
        }
        return mapOf(
            "rootProductGroup" to "root",
            "productGroupMap" to groupMap,
            "productMap" to products.associate { it.id to productEntry(it) },
            "productOptionMap" to emptyMap<String, Any>(),
            "badgeMap" to emptyMap<String, Any>(),
        )
    }

    // ---- shared rules ----

    /** The caller's place: the query's lat/lon, else the headers the app sends on every request. */
    internal fun location(call: ApiCall): Pair<Double, Double>? {
        val lat = (call.q("lat") ?: call.header("X-Atom-Lat"))?.toDoubleOrNull()
        val lon = (call.q("lon") ?: call.header("X-Atom-Lon"))?.toDoubleOrNull()
        return if (lat != null && lon != null) lat to lon else null
    }

    internal fun venuesNear(call: ApiCall): List<VenueRecord> {
        val here = location(call) ?: return ApiData.venues
        val radius = call.q("radius")?.toDoubleOrNull() ?: 20.0
        return ApiData.venues.filter { ApiData.distance(here.first, here.second, it.lat, it.lon) <= radius }
    }

    /** A date parameter as the app sends it (ISO date or date-time); only its date counts. */
    internal fun day(value: String?): LocalDate? =
        value?.takeIf { it.length >= 10 }?.let { runCatching { LocalDate.parse(it.substring(0, 10)) }.getOrNull() }

    /** A range's bound as the app sends it: a date-time is that time (at UTC where it gives an offset); a date alone is the day's start, or the end day's end. */
    internal fun bound(value: String?, end: Boolean): LocalDateTime? = value?.let {
        runCatching { OffsetDateTime.parse(it).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(it) }.getOrNull() ?: day(it)?.plusDays(if (end) 1 else 0)?.atStartOfDay()
    }

    internal fun inRange(s: ShowtimeRecord, from: LocalDateTime?, to: LocalDateTime?): Boolean =
        (from == null || !s.start.isBefore(from)) && (to == null || s.start.isBefore(to))

    internal fun showtimesFor(call: ApiCall, venueIds: Collection<String>?, filmIds: Collection<String>?): List<ShowtimeRecord> {
        val from = bound(call.q("startDate") ?: call.q("localDateStart"), false)
        val to = bound(call.q("endDate") ?: call.q("localDateEnd"), true)
        val now = LocalDateTime.now(ZoneOffset.UTC)
        // A theatre's showings of a film by start time (the data makes each day's three before the short ones); theatres and films keep their order.
        return ApiData.showtimes.filter {
            (venueIds == null || it.venue.id in venueIds) && (filmIds == null || it.film.id in filmIds) &&
                inRange(it, from, to) && it.start.isAfter(now)
        }.groupBy { it.venue.id to it.film.id }.values.flatMap { shows -> shows.sortedBy { it.start } }
    }

    internal fun soldSeats(showtimeId: String): Set<String> =
        orders.values.filter { it.showtime?.id == showtimeId && it.paid && !it.canceled }.flatMap { it.seats }.toSet()

    internal fun heldSeats(showtimeId: String, exceptRequest: String?): Set<String> {
        val now = System.currentTimeMillis()
        return leases.values.filter { it.showtimeId == showtimeId && it.expires > now && it.clientRequestId != exceptRequest }
            .flatMap { it.seats }.toSet()
    }

    internal fun availableSeats(s: ShowtimeRecord, exceptRequest: String? = null): List<String> {
        val taken = soldSeats(s.id) + heldSeats(s.id, exceptRequest)
        return ApiData.seatIds().filter { it !in taken }
    }

    internal fun accountOrNull(call: ApiCall): Account? = call.header("X-Atom-AuthToken")?.let { tokens[it] }?.let { accounts[it] }

    internal fun account(call: ApiCall): Account =
        accountOrNull(call) ?: throw ApiError(401, "UNAUTHORIZED", "Sign in to continue")

    internal fun hash(password: String, salt: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray()))

    internal fun newId(prefix: String) = prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12)

    // ---- discovery ----

    internal fun discoveryRoutes() {
        route("GET", "discovery/search") { call, _ ->
            val text = call.q("q")?.lowercase()
            val venues = venuesNear(call).filter {
                text == null || call.q("termSearchOnly") != "true" || it.name.lowercase().contains(text) || it.city.name.lowercase().contains(text)
            }
            val films = ApiData.films.filter { film ->
                text == null || film.title.lowercase().contains(text) || film.cast.any { it.lowercase().contains(text) } ||
                    film.genres.any { it.lowercase().contains(text) }
            }
            val shows = showtimesFor(call, venues.map { it.id }, films.map { it.id })
            val venueMap = venues.associate { v -> v.id to shows.filter { it.venue.id == v.id }.map { it.film.id }.distinct() }
            val playing = films.filter { f -> shows.any { it.film.id == f.id } }
            val account = accountOrNull(call)
            mapOf(
                "productions" to films.map(::production),
                "featuredProductions" to playing.take(1).map(::production),
                "venueProductions" to playing.map(::production),
                "venues" to venues.map { venue(it, call, account) },
                "venueMap" to venueMap,
                "promotions" to promotionsFor(playing.map { it.id }),
            )
        }
        route("GET", "discovery/showtimes") { call, _ ->
            val venueIds = call.qs("venueId").ifEmpty { null } ?: venuesNear(call).map { it.id }
            val shows = showtimesFor(call, venueIds, call.qs("productionId").ifEmpty { null })
                .let { list -> call.q("pageSize")?.toIntOrNull()?.let { list.take(it) } ?: list }
            val account = accountOrNull(call)
            val preorders = preorders(venueIds, call.qs("productionId").ifEmpty { null })
            mapOf(
                "venues" to (shows.map { it.venue } + preorders.mapNotNull { ApiData.venue(it["venueId"] as String) }).distinct().map { venue(it, call, account) },
                "showtimeData" to showtimeData(shows),
                "preOrderDetails" to preorders,
                "promotions" to promotionsFor(shows.map { it.film.id }.distinct()),
            )
        }
        route("GET", "discovery/productions/showtimes/dates") { call, _ ->
            val shows = showtimesFor(call, call.qs("venueIds").ifEmpty { null }, call.qs("productionIds").ifEmpty { null })
            val dates = shows.groupBy { it.start.toLocalDate() }.toSortedMap()
            mapOf("dates" to dates.map { (date, list) ->
                mapOf(
                    "localDate" to date.atStartOfDay().format(localFormat),
                    "date" to date.atStartOfDay().atOffset(ZoneOffset.UTC).format(isoUtc),
                    "firstShowtime" to list.minOf { it.start }.format(localFormat),
                )
            })
        }
        route("GET", "discovery/productions") { call, _ ->
            val ids = call.qs("ids")
            val account = accountOrNull(call)
            mapOf("productions" to ApiData.films.filter { ids.isEmpty() || it.id in ids }.map { productionDetails(it, account) })
        }
        route("GET", "discovery/browse/coming-soon") { call, _ ->
            val extra = call.qs("additionalProductionIds")
            val soon = ApiData.films.filter { !ApiData.nowPlaying(it) || it.id in extra }.sortedBy { it.releaseOffsetDays }
            mapOf("productions" to soon.map(::production), "featuredProductions" to soon.take(1).map(::production))
        }
        route("GET", "aggregation/venue-details") { call, _ ->
            val v = ApiData.venue(call.q("venueId")) ?: throw ApiError(404, "VENUE_NOT_FOUND", "No such theatre")
            val shows = showtimesFor(call, listOf(v.id), null)
            mapOf(
                "venue" to venueDetails(v, accountOrNull(call), location(call)),
                "simpleShowtimeData" to showtimeData(shows),
                "productions" to shows.map { it.film }.distinct().map(::production),
                "promotions" to promotionsFor(shows.map { it.film.id }.distinct()),
            )
        }
        route("GET", "discovery/location/suggestions") { call, _ ->
            val prefix = call.q("prefix")?.lowercase() ?: ""
            val max = call.q("maxResults")?.toIntOrNull() ?: 5
            mapOf("atomLocations" to ApiData.cities.filter {
                it.name.lowercase().startsWith(prefix) || it.postalCode.startsWith(prefix)
            }.take(max).map {
                mapOf(
                    "internalId" to it.id, "city" to it.name, "state" to it.state, "country" to "US",
                    "selectionName" to it.name + ", " + it.state, "postalCode" to it.postalCode,
                    "latlon" to mapOf("lat" to it.lat.toString(), "lon" to it.lon.toString()),
                )
            })
        }
        route("GET", "discovery/products") { _, _ -> catalog(ApiData.products) }
        route("GET", "discovery/products/merchandise") { _, _ -> catalog(ApiData.merchandise) }
        route("GET", "products/recommended") { _, _ ->
            val pick = ApiData.products.sortedBy { it.price }.take(2)
            mapOf(
                "upsellMessage" to "Add " + pick.joinToString(" and ") { it.name.lowercase() } + " to your night out",
                "products" to pick.map(::productEntry),
                "promotions" to promotionsFor(pick.map { it.id }),
            )
        }
        route("GET", "discovery/auditoriums") { call, _ ->
            val s = ApiData.showtime(call.q("showtimeId")) ?: throw ApiError(404, "SHOWTIME_NOT_FOUND", "No such showtime")
            val free = availableSeats(s, call.q("clientRequestId")).toSet()
            val rows = ApiData.seatRows.map { row ->
                (1..ApiData.SEATS_PER_ROW).map { n ->
                    mapOf("seatId" to "$row$n", "seatName" to "$row$n", "seatType" to "Standard", "isAvailable" to ("$row$n" in free))
                }
            }
            val wanted = call.q("tickets")?.toIntOrNull() ?: 0
            val me = accountOrNull(call)
            val people = me?.let { listOf(it) + friendsOf(it) }.orEmpty()
            val occupied = orders.values.filter { o -> o.showtime?.id == s.id && o.paid && !o.canceled && people.any { it.id == o.accountId } }
                .flatMap { o -> o.seats.map { it to contact(accounts[o.accountId]!!) } }.toMap()
            mapOf(
                "layoutArea" to mapOf("rows" to listOf(listOf(mapOf(
                    "rows" to rows, "rowsCount" to rows.size, "maxColumnCount" to ApiData.SEATS_PER_ROW,
                )))),
                "occupiedSeats" to occupied,
                "legend" to listOf(mapOf("seatType" to "Standard", "displayName" to "Standard seat", "imageUrl" to mediaUrl("seats/standard.png"))),
                "recommendedSeats" to recommend(free, wanted),
            )
        }
        route("GET", "inventory/concession/delivery") { call, _ ->
            val s = ApiData.showtime(call.q("showtimeId")) ?: throw ApiError(404, "SHOWTIME_NOT_FOUND", "No such showtime")
            val times = (1..3).map { s.start.minusMinutes(15L * it) }.reversed()
            mapOf(
                "deliveryType" to "ExpressPickup",
                "deliveryTimes" to times.map { mapOf("localTime" to it.format(localFormat), "utcTime" to it.atOffset(ZoneOffset.UTC).format(isoUtc)) },
                "suggestedDeliveryTime" to times.lastIndex,
            )
        }
        route("POST", "configs/search") { call, _ ->
            val keys = call.obj().array("configKeys").mapNotNull { (it as? JsonObject)?.str("key") }
            val configs = LinkedHashMap<String, Any?>()
            if ("changeShowtimesSeatmap" in keys) configs["changeShowtimesSeatmap"] = mapOf("isEnabled" to true)
            if ("obfuscatedDeviceIdVariables" in keys) configs["obfuscatedDeviceIdVariables"] = emptyList<Any>()
            mapOf("configs" to configs)
        }
        route("GET", "ads/placements") { call, _ ->
            val playing = ApiData.films.filter(ApiData::nowPlaying)
            // A filter placement shows only an image at its imagePath, and the data set serves none there: like an
            // ad server with nothing to show there, the server leaves such placements out.
            mapOf("placementMap" to call.qs("ids").filter { !it.endsWith("_filter") }.mapIndexed { i, id ->
                val film = playing[i % playing.size]
                id to mapOf("title" to "Now playing: " + film.title, "campaignId" to (call.q("campaignId") ?: film.id),
                    "customData" to mapOf("imagePath" to "ads/" + film.id, "videoUrl" to trailerUrl(film), "productionId" to film.id,
                        "imageUrl" to mediaUrl("ads/placement.png")))
            }.toMap())
        }
    }

    /** The best block of seats side by side: the row nearest the middle that has them, centred. */
    internal fun recommend(free: Set<String>, count: Int): List<String> {
        if (count <= 0) return emptyList()
        val middle = ApiData.seatRows.size / 2
        for (row in ApiData.seatRows.sortedBy { Math.abs(ApiData.seatRows.indexOf(it) - middle) }) {
            val starts = (1..ApiData.SEATS_PER_ROW - count + 1).sortedBy { Math.abs(it + count / 2 - ApiData.SEATS_PER_ROW / 2) }
            for (start in starts) {
                val block = (start until start + count).map { "$row$it" }
                if (block.all { it in free }) return block
            }
        }
        return emptyList()
    }

    // ---- leases and checkout ----

    /** Prices the order's line items from the data set; a user's mistake becomes an ApiError. */
    /** The promotion codes an order asks for: its promotionCodes and the customer's pending code (X-Atom-Promo). */
    internal fun promotionCodes(call: ApiCall, order: JsonObject): List<String> =
        (order["promotionCodes"]?.strings().orEmpty() + listOfNotNull(call.header("X-Atom-Promo"))).map { it.trim().uppercase() }.filter { it.isNotEmpty() }.distinct()

    /** Prices the order with its promotions: each code must exist, and a customer uses it once. */
    internal fun price(order: JsonObject, codes: List<String>, account: Account?): List<PricedItem> {
        val items = price(order)
        for (code in codes) {
            val promo = ApiData.promotions.firstOrNull { it.code == code } ?: throw ApiError(400, "INVALID_PROMO_CODE", "The code $code is not valid")
            if (account != null && orders.values.any { o -> o.accountId == account.id && o.paid && !o.canceled && o.items.any { it.promotion?.id == promo.id } }) {
                throw ApiError(400, "PROMO_CODE_LIMIT_EXHAUSTED", "You have used the code $code")
            }
            for (item in items.filter { it.promotion == null && promotionTarget(it.productId) == promo.targetValue }) {
                val off = promo.amountOff ?: item.listUnit.multiply(BigDecimal(promo.percentOff ?: 0)).divide(BigDecimal(100))
                item.promotion = promo
                item.listUnit = item.unit
                item.unit = item.unit.subtract(off).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
            }
        }
        // A plan's gift code prepays it: the plan costs nothing now.
        if (giftCycles(order) > 0) items.filter { productType(it.productId) == "SUBSCRIPTION-PLAN" }.forEach { it.listUnit = it.unit; it.unit = BigDecimal.ZERO.setScale(2) }
        return items
    }

    /** The plan cycles that the order's gift codes prepay; a code that the gift shop did not sell is refused. */
    internal fun giftCycles(order: JsonObject): Int = order["redemptionCodes"]?.strings().orEmpty().sumOf { code ->
        ApiData.planGiftCodes[code.uppercase()] ?: throw ApiError(400, "REDEMPTION_ERROR", "The gift code $code is not valid")
    }

    /** A line's promotion target: a ticket's film, or the product itself. */
    internal fun promotionTarget(productId: String) = ApiData.showtime(productId)?.film?.id ?: productId

    internal fun promotionsFor(targets: Collection<String>) = ApiData.promotions.filter { it.targetValue in targets }.map {
        mapOf(
            "promotionId" to it.id, "promotionName" to it.name, "userFriendlyName" to it.name, "userFriendlyShortName" to it.code,
            "promoDescription" to it.description, "targetType" to it.targetType, "targetValue" to it.targetValue,
        )
    }

    internal fun price(order: JsonObject): List<PricedItem> {
        val items = order.array("lineItems").map { it as? JsonObject ?: throw ApiError(400, "INVALID_REQUEST", "A line item is an object") }
        if (items.isEmpty()) throw ApiError(400, "EMPTY_ORDER", "Choose at least one item")
        return items.map { item ->
            val productId = item.str("productId") ?: throw ApiError(400, "INVALID_REQUEST", "A line item needs a productId")
            val quantity = item.int("quantity") ?: 1
            if (quantity <= 0) throw ApiError(400, "INVALID_QUANTITY", "Quantities must be at least one")
            val seats = item["seatIds"]?.strings().orEmpty()
            val show = ApiData.showtime(productId)
            if (show != null) {
                val type = ApiData.ticketType(item.str("offerId")) ?: throw ApiError(400, "INVALID_OFFER", "No such ticket type")
                PricedItem(productId, item.str("offerId"), type.name + " ticket, " + show.film.title, quantity, type.price, seats)
            } else {
                val product = ApiData.product(productId) ?: throw ApiError(400, "PRODUCT_NOT_FOUND", "No such product: $productId")
                PricedItem(productId, item.str("offerId"), product.name, quantity, product.price, emptyList())
            }
        }
    }

    internal fun total(items: List<PricedItem>): BigDecimal {
        val subtotal = items.fold(BigDecimal.ZERO) { sum, it -> sum.add(it.amount) }
        return subtotal.add(taxOn(subtotal)).setScale(2)
    }

    /** The tax on an amount: 8%, to the cent. */
    internal fun taxOn(amount: BigDecimal): BigDecimal = amount.multiply(BigDecimal("0.08")).setScale(2, RoundingMode.HALF_UP)

    /**
     * What pays an order before the card: the customer's credit, the gift cards entered at the review (by number, any
     * customer's card), then their own stored gift cards, each unless the order excludes it.
     */
    internal fun tenders(account: Account, parameters: JsonObject, items: List<PricedItem>): List<Tender> {
        var due = total(items)
        val list = ArrayList<Tender>()
        fun take(provider: String, source: String, available: BigDecimal, number: String? = null) {
            val amount = available.min(due)
            if (amount.signum() > 0) {
                list.add(Tender(provider, source, amount, number))
                due = due.subtract(amount)
            }
        }
        if (parameters.bool("excludeAtomCredit") != true) take("AtomCredit", "credit", creditBalance(account))
        val entered = parameters.array("storedValueCards").mapNotNull { (it as? JsonObject)?.str("number") }
        for (number in entered) {
            val balance = giftCardHolder(number)?.giftCards?.get(number) ?: throw ApiError(400, "INVALID_STORED_VALUE_CARD_NUMBER", "No gift card has the number $number")
            if (balance.signum() <= 0) throw ApiError(400, "INSUFFICIENT_STORED_VALUE_CARD_FUNDS", "The gift card $number has no balance left")
            take("AtomGiftCard", number, balance, number)
        }
        if (parameters.bool("excludeAtomGiftCard") != true) account.giftCards.forEach { (id, balance) -> if (id !in entered) take("AtomGiftCard", id, balance) }
        return list
    }

    /** The customer whose wallet holds the gift card. */
    internal fun giftCardHolder(number: String) = accounts.values.firstOrNull { it.giftCards.containsKey(number) }

    internal fun receipt(items: List<PricedItem>, tenders: List<Tender> = emptyList()): Map<String, Any?> {
        val subtotal = items.fold(BigDecimal.ZERO) { sum, it -> sum.add(it.amount) }
        val tax = taxOn(subtotal)
        val savings = items.fold(BigDecimal.ZERO) { sum, it -> sum.add(it.saved) }
        return mapOf(
            "items" to items.map {
                mapOf(
                    "productId" to it.productId, "offerId" to it.offerId, "productName" to it.name,
                    "quantity" to it.quantity, "amount" to it.amount.setScale(2).toPlainString(),
                    "seatName" to it.seats.joinToString(", ").ifEmpty { null },
                    "seatId" to it.seats.singleOrNull(), "orderItemId" to it.orderItemId.ifEmpty { null },
                    "productType" to productType(it.productId),
                    "productImageUrl" to productImageUrl(it.productId),
                    "beneficiary" to it.beneficiary?.let { b -> mapOf("customerId" to accountByContact(b)?.id, "contactValue" to b) },
                    "discounted" to (it.promotion != null),
                    "discounts" to listOfNotNull(it.promotion?.let { promo ->
                        mapOf("discountName" to promo.name, "amount" to it.saved.setScale(2).toPlainString())
                    }),
                )
            },
            "orderPromotions" to items.mapNotNull { it.promotion }.distinct().map {
                mapOf("promotionId" to it.id, "promotionName" to it.name, "userFriendlyName" to it.name, "promotionCode" to it.code)
            },
            "totalSavingsAmount" to savings.setScale(2).toPlainString(),
            // The share of the list price saved, in whole percent.
            "totalSavingsPercent" to if (savings.signum() == 0) "0" else savings.multiply(BigDecimal(100)).divide(subtotal.add(savings), 0, RoundingMode.HALF_UP).toPlainString(),
            "subtotal" to subtotal.setScale(2).toPlainString(),
            "tax" to tax.toPlainString(),
            "total" to subtotal.add(tax).setScale(2).toPlainString(),
            // Credit and gift cards pay as the order's transactions: the app takes them off the total.
            "orderTransactions" to tenders.map {
                mapOf("externalPaymentProvider" to it.provider, "amount" to it.amount.toPlainString(), "metadata" to mapOf("giftCardNumber" to it.number))
            },
        )
    }

    internal fun orderParameters(call: ApiCall): JsonObject =
        call.obj()["orderParameters"] as? JsonObject ?: throw ApiError(400, "INVALID_REQUEST", "orderParameters is needed")

    /** Ticket seats must be held by this order's lease (its clientRequestId) and not sold. */
    internal fun checkSeats(items: List<PricedItem>, clientRequestId: String?) {
        for (item in items) {
            val show = ApiData.showtime(item.productId) ?: continue
            if (item.seats.isEmpty()) continue
            if (item.seats.size != item.quantity) throw ApiError(400, "SEAT_COUNT_MISMATCH", "Choose one seat per ticket")
            val lease = clientRequestId?.let { leases[it] }
            val held = lease != null && lease.showtimeId == show.id && lease.expires > System.currentTimeMillis()
            if (!held || !lease!!.seats.containsAll(item.seats)) throw ApiError(409, "LEASE_EXPIRED", "Your seats are no longer held")
            if (item.seats.any { it in soldSeats(show.id) }) throw ApiError(409, "SEAT_UNAVAILABLE", "A seat was taken")
        }
    }

    internal fun checkoutRoutes() {
        route("POST", "inventory/lease") { call, _ ->
            val body = call.obj()
            val requestId = body.str("clientRequestId") ?: throw ApiError(400, "INVALID_REQUEST", "clientRequestId is needed")
            val items = body.array("leaseItems").filterIsInstance<JsonObject>()
            if (items.isEmpty()) throw ApiError(400, "INVALID_REQUEST", "Nothing to hold")
            val show = ApiData.showtime(items.first().str("productId")) ?: throw ApiError(404, "SHOWTIME_NOT_FOUND", "No such showtime")
            val seats = items.flatMap { it["seatIds"]?.strings().orEmpty() }
            synchronized(leases) {
                val free = availableSeats(show, requestId)
                val taken = seats.filter { it !in free }
                if (taken.isNotEmpty()) throw ApiError(409, "SEAT_UNAVAILABLE", "Seats no longer available: " + taken.joinToString(", "))
                leases[requestId] = Lease(requestId, show.id, seats, System.currentTimeMillis() + LEASE_SECONDS * 1000L)
            }
            mapOf("leaseDurationSeconds" to LEASE_SECONDS)
        }
        route("POST", "aggregation/checkout/refresh") { call, _ ->
            val s = ApiData.showtime(call.obj().str("showtimeId")) ?: throw ApiError(404, "SHOWTIME_NOT_FOUND", "No such showtime")
            mapOf(
                "showtimesResponse" to mapOf(
                    "venues" to listOf(venue(s.venue, call, accountOrNull(call))),
                    "showtimeData" to showtimeData(listOf(s)),
                ),
                "maxTicketQuantity" to minOf(MAX_TICKETS, availableSeats(s).size),
                "maxTicketByDisplayType" to ApiData.ticketTypes.associate { it.name to MAX_TICKETS },
                "cancellationPolicyMessage" to "Orders can be canceled until the showtime starts.",
                "subscriptionInfo" to accountOrNull(call)?.let { a ->
                    a.subscriptions.firstOrNull { it.canceled == null }?.let { mapOf("activePlan" to subscriptionPlan(a, it)) }
                },
            )
        }
        route("POST", "customer/checkout/preview") { call, _ ->
            val account = account(call)
            val parameters = orderParameters(call)
            val promo = call.header("X-Atom-Promo")
            val requestId = parameters.str("clientRequestId")
            if (promo != null && requestId != null) promotionHolds[requestId] = promo
            // A wrong gift code is refused outright: the plan's preview reads no userInputError.
            val giftCycles = giftCycles(parameters)
            try {
                val items = price(parameters, promotionCodes(call, parameters), account)
                // A plan's enrolment: what each cycle charges, and when it is next billed (when the gift ends, where one prepays it).
                val plan = items.firstOrNull { productType(it.productId) == "SUBSCRIPTION-PLAN" }?.let { ApiData.product(it.productId) }
                val billed = iso(now().plusDays(maxOf(1, giftCycles) * ApiData.CYCLE_DAYS))
                mapOf("orderReceipt" to receipt(items, tenders(account, parameters, items)),
                    "recurringReceipt" to plan?.let { mapOf("recurringDetails" to mapOf(
                        "productId" to it.id, "activeBillingCycle" to mapOf("nextBillingDate" to billed),
                        "amountEntries" to listOf(it.name to it.price, "Tax" to taxOn(it.price)).map { (label, amount) ->
                            mapOf("label" to label, "amount" to mapOf("value" to amount)) },
                        "prepaidEndDate" to billed.takeIf { giftCycles > 0 })) })
            } catch (e: ApiError) {
                if (e.status != 400) throw e
                mapOf("userInputError" to mapOf("code" to e.code, "description" to e.message, "extras" to mapOf("message" to e.message)))
            }
        }
        route("POST", "customer/checkout") { call, _ ->
            val account = account(call)
            val parameters = orderParameters(call)
            val items = price(parameters, promotionCodes(call, parameters), account)
            // Tickets given to friends at checkout: each line's beneficiary, with the invitation that the app sends for it, in the same order.
            val invitees = (call.obj()["event"] as? JsonObject)?.array("invitations").orEmpty().filterIsInstance<JsonObject>()
            val gifts = items.zip(parameters.array("lineItems").map { (it as JsonObject).str("beneficiary") }).filter { it.second != null }
                .mapIndexed { i, (item, key) -> Triple(item, recipient(account, invitees.getOrNull(i)?.str("inviteeContact"), key), invitees.getOrNull(i)) }
            val requestId = parameters.str("clientRequestId")
            val show = items.firstNotNullOfOrNull { ApiData.showtime(it.productId) }
            if (items.any { productType(it.productId) == "SUBSCRIPTION-PLAN" } && account.subscriptions.any { it.canceled == null }) {
                throw ApiError(409, "SUBSCRIPTION_EXISTS", "You already have a plan")
            }
            val instrument = (parameters["paymentInfo"] as? JsonObject)?.str("paymentInstrumentId")
            if (instrument != null && !account.paymentMethods.containsKey(instrument)) {
                throw ApiError(400, "INVALID_PAYMENT_METHOD", "Choose a payment method from your wallet")
            }
            val order = synchronized(leases) {
                checkSeats(items, requestId)
                val tenders = synchronized(account) { tenders(account, parameters, items) }
                val due = total(items).subtract(tenders.fold(BigDecimal.ZERO) { sum, it -> sum.add(it.amount) })
                // Credit and gift cards already held pay without the card; anything left goes to the payment processor.
                val paid = due.signum() == 0 || PaymentProcessor.approvesCharges
                // A plan's enrolment is charged at once: a declined charge is refused, with no order.
                if (!paid && items.any { productType(it.productId) == "SUBSCRIPTION-PLAN" }) {
                    throw ApiError(402, "PROCESSOR_DECLINED", "The payment was declined")
                }
                // Credit bought by itself is answered at once (the app polls no status for it), so a declined charge is an error.
                if (!paid && items.all { productType(it.productId) == "ATOM-CASH" }) throw ApiError(402, "PAYMENT_DECLINED", "The payment was declined")
                val order = Order(newId("o"), newId("e"), account.id, show, perTicket(items), paid, System.currentTimeMillis(), instrument)
                order.items.forEachIndexed { i, item -> item.orderItemId = order.id + "-" + (i + 1) }
                if (paid) {
                    order.tenders = tenders
                    for (t in tenders) {
                        if (t.source == "credit") account.credit.add(CreditEntry(t.amount.negate(), t.amount, "Redeemed", LocalDateTime.now(ZoneOffset.UTC), null))
                        else giftCardHolder(t.source)?.giftCards?.computeIfPresent(t.source) { _, balance -> balance.subtract(t.amount) }
                    }
                }
                orders[order.id] = order
                if (paid && requestId != null) {
                    leases.remove(requestId)
                    promotionHolds.remove(requestId)
                }
                order
            }
            if (order.paid) {
                gifts.forEach { (item, to, invitee) -> giveTicket(account, order, item, to, invitee?.str("firstName"), invitee?.str("lastName")) }
                fulfil(account, order, giftCycles(parameters))
            }
            mapOf("orderId" to order.id, "eventId" to order.eventId)
        }
        route("GET", "customer/orders/([^/]+)/status") { call, (id) ->
            val order = ownOrder(call, id)
            val settled = System.currentTimeMillis() - order.created >= SETTLE_MILLIS
            when {
                order.canceled -> mapOf("orderStatus" to "Canceled")
                !settled -> mapOf("orderStatus" to "Processing")
                order.paid -> mapOf("orderStatus" to "Fulfilled")
                else -> mapOf("orderStatus" to "Failed", "orderStatusReason" to "The payment was declined", "orderStatusReasonCode" to "PAYMENT_DECLINED")
            }
        }
        route("GET", "customer/orders/([^/]+)") { call, (id) ->
            val order = ownOrder(call, id)
            mapOf("order" to orderDetails(order))
        }
        route("DELETE", "customer/orders/([^/]+)") { call, (id) ->
            val order = ownOrder(call, id)
            if (order.showtime != null && order.showtime.start.isBefore(LocalDateTime.now(ZoneOffset.UTC))) {
                throw ApiError(400, "ORDER_NOT_CANCELABLE", "The showtime has started")
            }
            if (order.canceled) throw ApiError(400, "ORDER_NOT_CANCELABLE", "The order is already canceled")
            order.canceled = true
            val owner = accounts[order.accountId]
            if (order.paid && owner != null) {
                // What credit and gift cards paid goes back to them; the card's part to the card, or to credit if asked.
                for (t in order.tenders) {
                    if (t.source == "credit") owner.credit.add(CreditEntry(t.amount, t.amount, "Refund", LocalDateTime.now(ZoneOffset.UTC), null))
                    else giftCardHolder(t.source)?.giftCards?.computeIfPresent(t.source) { _, balance -> balance.add(t.amount) }
                }
                val card = total(order.items).subtract(order.tenders.fold(BigDecimal.ZERO) { sum, it -> sum.add(it.amount) })
                if (call.q("refundOption") == "REFUND_ATOM_CASH" && card.signum() > 0) {
                    owner.credit.add(CreditEntry(card, card, "Refund", LocalDateTime.now(ZoneOffset.UTC), null))
                }
            }
            emptyMap<String, Any>()
        }
    }

    internal fun status(order: Order) = when {
        order.canceled -> "Canceled"
        System.currentTimeMillis() - order.created < SETTLE_MILLIS -> "Processing"
        order.paid -> "Fulfilled"
        else -> "Failed"
    }

    internal fun ownOrder(call: ApiCall, id: String): Order {
        val account = account(call)
        return orders[id]?.takeIf { it.accountId == account.id } ?: throw ApiError(404, "ORDER_NOT_FOUND", "No such order")
    }

    internal fun event(order: Order, call: ApiCall) = mapOf(
        "eventId" to order.eventId,
        "orderId" to order.id,
        "ticketId" to order.ticketId,
        // The ticket that the concessions' preparation request names.
        "orderTicketId" to order.ticketId,
        "monitoringIdentifier" to order.eventId,
        "messageCount" to boards["events/" + order.eventId].orEmpty().size,
        "organizer" to accounts[order.accountId]?.let(::contact),
        // The buyer holds the order's accepted organizer invitation; gifts of its tickets follow.
        "invitations" to listOfNotNull(accounts[order.accountId]?.let {
            mapOf("invitationId" to "i" + order.id, "eventId" to order.eventId, "invitationType" to "OrganizerInvite", "response" to "Accepted", "customer" to contact(it))
        }) + order.invitations.map { invitation(it) },
        "orderStatus" to status(order),
        "name" to order.showtime?.film?.title,
        // The app enables tickets only for "Fulfilled"; an event whose showtime has started is "Closed".
        "status" to if (!order.canceled && order.showtime?.start?.isBefore(LocalDateTime.now(ZoneOffset.UTC)) == true) "Closed" else status(order),
        "ticketUrl" to String.format(urlFormat, "v1") + "/customer/tickets/" + order.ticketId + "/qr",
        "tickets" to order.items.filter { ApiData.showtime(it.productId) != null }.sumOf { it.quantity },
        "eventTicketCount" to order.seats.size,
        // Each holder's seats (the app reads the seat objects under this key), by the contact value that the holder's
        // invitation carries: a given ticket under its beneficiary's (a friend with an account: the account's), the rest under the buyer's.
        "eventSeats" to order.items.filter { it.seats.isNotEmpty() }
            .groupBy { item -> item.beneficiary?.let { accountByContact(it)?.email ?: it } ?: accounts[order.accountId]?.email }
            .mapValues { (_, items) -> items.flatMap { it.seats }.map { mapOf("encodedSeatId" to it, "seatLabel" to it, "friendlySeatId" to it) } },
        "concessions" to order.items.filter { ApiData.product(it.productId) != null }.sumOf { it.quantity },
        "production" to order.showtime?.film?.let(::production),
        "venue" to order.showtime?.venue?.let { venue(it, call, accounts[order.accountId]) },
        "simpleShowtime" to order.showtime?.let(::showtimeInfo),
        "expired" to (order.showtime?.start?.isBefore(LocalDateTime.now(ZoneOffset.UTC)) ?: false),
        "supportsConcessions" to true,
    )

    internal fun upcoming(account: Account) = orders.values
        .filter { it.accountId == account.id && it.paid && !it.canceled && it.showtime != null }
        .sortedBy { it.showtime!!.start }

    // ---- accounts and the customer's own data ----

    internal fun authReply(account: Account, secondFactor: Boolean = false): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        (if (secondFactor) pendingTokens else tokens)[token] = account.id
        val key = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().private
        return mapOf(
            "accountId" to account.id,
            "atomToken" to token,
            // The app reads its signing key as Base64 of the key's PEM text.
            "privateKey" to Base64.getEncoder().encodeToString(
                ("-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(key.encoded) +
                    "\n-----END PRIVATE KEY-----").toByteArray()
            ),
            "customer" to mapOf(
                "customerId" to account.id, "firstName" to account.firstName, "lastName" to account.lastName,
                "contactValue" to account.email,
            ),
            "identities" to identities(account),
            "providerData" to if (secondFactor) mapOf("show2FA" to true) else null,
        )
    }

    internal fun customerRoutes() {
        route("POST", "customer/account") { call, _ ->
            val body = call.obj()
            // The sign-up form sends an empty identityValue and its email among the identities.
            val email = (body.str("identityValue")?.ifBlank { null } ?: body.str("email")
                ?: body.array("identities").filterIsInstance<JsonObject>().firstOrNull { it.str("identityType") == "Email" }?.str("identityValue"))
                ?.trim()?.lowercase()
            if (email.isNullOrEmpty() || !email.contains('@')) throw ApiError(400, "IdentityValueTypeUnexpected", "Enter a valid email address")
            val password = validPassword(body.str("password"))
            val salt = UUID.randomUUID().toString()
            val account = Account(newId("a"), body.str("firstName") ?: "", body.str("lastName") ?: "", email, hash(password, salt), salt)
            synchronized(accounts) {
                if (accounts.values.any { it.email == email }) throw ApiError(409, "IdentityAlreadyExists", "An account with this email exists")
                accounts[account.id] = account
            }
            account.identities.add(IdentityRecord("Email", email, false))
            body.array("identities").filterIsInstance<JsonObject>().forEach { identity ->
                val type = identity.str("identityType")
                val value = identity.str("identityValue")?.trim()
                if (type != null && !value.isNullOrEmpty() && accountByContact(value) == null) account.identities.add(IdentityRecord(type, value, false))
            }
            authReply(account)
        }
        route("POST", "customer/account/authenticate") { call, _ ->
            val body = call.obj()
            val email = (body.str("identityValue") ?: body.str("email"))?.trim()?.lowercase()
            val account = accounts.values.firstOrNull { it.email == email }
            if (account == null || account.passwordHash != hash(body.str("password") ?: "", account.salt)) {
                throw ApiError(401, "InvalidCredentials", "The email or password is wrong")
            }
            // An account with a verified phone confirms a password sign-in with a one-time code, sent to the identity signed in with.
            val secondFactor = account.identities.any { it.type == "Phone" && it.verified }
            if (secondFactor) issueCode(oneTimeCodes, body.str("identityValue") ?: account.email, "sign-in")
            authReply(account, secondFactor)
        }
        route("GET", "aggregation/myevents") { call, _ ->
            val account = account(call)
            mapOf("events" to eventsOf(account).map { event(it, call) },
                "polls" to pollsOf(account).map { pollSummary(it, account, call) })
        }
        route("GET", "customer/events/([^/]+)") { call, (id) ->
            val account = account(call)
            val order = eventsOf(account).firstOrNull { it.eventId == id } ?: throw ApiError(404, "EVENT_NOT_FOUND", "No such event")
            mapOf("event" to event(order, call), "showProductPopup" to (order.accountId == account.id && order.items.none { productType(it.productId) == "Concession" }))
        }
        route("GET", "customer/pendingEventSummary") { call, _ ->
            val account = account(call)
            mapOf(
                "pendingRequestCount" to pendingInvitations(account).size + pollsOf(account).count { poll ->
                    poll.invites.any { normalContact(it.contactValue) in contactValues(account) && !it.organizer && it.votedProductions == null }
                },
                "inboxUnreadCount" to account.notifications.count { !it.read },
                "upcomingEventId" to upcoming(account).firstOrNull()?.eventId,
            )
        }
        route("GET", "customer/groups") { call, _ ->
            val account = account(call)
            val friends = friendsOf(account)
            mapOf(
                "groups" to if (friends.isEmpty()) emptyList() else listOf(mapOf("customers" to friends.map(::contact))),
                "recentInvitees" to account.contacts.toList().takeLast(10).reversed().map { value ->
                    accountByContact(value)?.let(::contact) ?: mapOf("contactValue" to value)
                },
            )
        }
        route("GET", "customer/wallet/payment-methods") { call, _ ->
            val account = account(call)
            mapOf(
                "creditCards" to account.paymentMethods.values.filter { it["paymentMethodType"] != "AmazonPay" },
                "payPalAccounts" to emptyList<Any>(), "venmoAccounts" to emptyList<Any>(),
                "amazonPayAccounts" to account.paymentMethods.values.filter { it["paymentMethodType"] == "AmazonPay" },
            )
        }
        route("POST", "customer/wallet") { call, _ ->
            val account = account(call)
            val body = call.obj()
            val nonce = body.str("nonce") ?: throw ApiError(400, "INVALID_PAYMENT_METHOD", "The card could not be read")
            val id = newId("pm")
            val useAsDefault = body.bool("useAsDefault") ?: account.paymentMethods.isEmpty()
            if (useAsDefault) account.paymentMethods.values.forEach { it["useAsDefault"] = false }
            account.paymentMethods[id] = mutableMapOf<String, Any?>(
                "paymentInstrumentId" to id, "paymentMethodType" to (body.str("paymentMethodType") ?: "CreditCard"),
                "cardType" to "Card", "useAsDefault" to useAsDefault,
            ).apply { putAll(cardDetails(nonce)) }
            mapOf("paymentMethodId" to id)
        }
        route("PUT", "customer/wallet/payment-methods/([^/]+)") { call, (id) ->
            val account = account(call)
            val method = account.paymentMethods[id] ?: throw ApiError(404, "PAYMENT_METHOD_NOT_FOUND", "No such payment method")
            call.obj().str("nonce")?.let { method.putAll(cardDetails(it).filterKeys { key -> key != "lastFour" }) }
            if (call.obj().bool("useAsDefault") == true) {
                account.paymentMethods.values.forEach { it["useAsDefault"] = false }
                method["useAsDefault"] = true
            }
            emptyMap<String, Any>()
        }
        route("DELETE", "customer/wallet/payment-methods/([^/]+)") { call, (id) ->
            val account = account(call)
            // A card that pays an active plan, or an order still to come, stays in the wallet.
            if (account.subscriptions.any { it.canceled == null && it.paymentInstrumentId == id }) {
                throw ApiError(409, "ACTIVE_SUBSCRIPTION_FOUND", "This card pays your plan")
            }
            if (upcoming(account).any { it.paymentInstrumentId == id }) throw ApiError(409, "ACTIVE_ORDERS_FOUND", "This card paid an upcoming order")
            account.paymentMethods.remove(id) ?: throw ApiError(404, "PAYMENT_METHOD_NOT_FOUND", "No such payment method")
            emptyMap<String, Any>()
        }
        route("GET", "customer/wallet/gift-cards") { call, _ ->
            mapOf("giftCards" to account(call).giftCards.map { (id, balance) ->
                mapOf("cardId" to id, "balance" to balance, "paymentProcessor" to "Internal", "paymentType" to "GiftCard")
            })
        }
        route("GET", "customer/wallet/client-token") { call, _ ->
            account(call)
            mapOf("clientToken" to UUID.randomUUID().toString())
        }
        route("PUT", "customer/preferences/favorites/venues") { call, _ ->
            val venueId = call.obj().str("venueId")
            if (ApiData.venue(venueId) == null) throw ApiError(404, "VENUE_NOT_FOUND", "No such theatre")
            account(call).favoriteVenues.add(venueId!!)
            emptyMap<String, Any>()
        }
        route("DELETE", "customer/preferences/favorites/venues/([^/]+)") { call, (id) ->
            account(call).favoriteVenues.remove(id)
            emptyMap<String, Any>()
        }
        route("GET", "customer/loyalty") { call, _ ->
            val account = account(call)
            // Every theatre chain's program, so that a card can be added to one; with the customer's card where set.
            mapOf("loyaltyDetails" to (ApiData.venues.map { it.circuit } + account.loyaltyCards.keys).distinct().map { loyalty(it, account.loyaltyCards[it], account) },
                "distributorLoyaltyDetails" to distributorPrograms(account))
        }
        route("GET", "customer/loyalty/showtime/([^/]+)") { call, (id) ->
            val account = account(call)
            val show = ApiData.showtime(id) ?: throw ApiError(404, "SHOWTIME_NOT_FOUND", "No such showtime")
            mapOf("vendorLoyaltyDetail" to loyalty(show.venue.circuit, account.loyaltyCards[show.venue.circuit], account),
                "distributorLoyaltyDetails" to distributorPrograms(account))
        }
        route("PUT", "customer/loyalty/vendor/([^/]+)") { call, (vendor) ->
            val card = call.obj().str("loyaltyCardNumber")?.trim()
            if (card.isNullOrEmpty() || !card.all { it.isLetterOrDigit() }) throw ApiError(400, "INVALID_LOYALTY_CARD_NUMBER", "Enter the card number")
            val account = account(call)
            account.loyaltyCards[vendor] = card
            mapOf("loyaltyDetail" to loyalty(vendor, card, account))
        }
        route("DELETE", "customer/loyalty/vendor/([^/]+)") { call, (vendor) ->
            account(call).loyaltyCards.remove(vendor)
            emptyMap<String, Any>()
        }
        route("GET", "customer/program/referral") { call, _ ->
            val account = account(call)
            mapOf("referralProgram" to REFERRAL_PROGRAM, "referralDetails" to referralDetails(account))
        }
        route("POST", "customer/program/referral") { call, _ ->
            val account = account(call)
            val referrals = call.obj().array("referrals").filterIsInstance<JsonObject>()
            if (referrals.isEmpty()) throw ApiError(400, "INVALID_REQUEST", "Name someone to invite")
            referrals.forEach { r ->
                val contact = r.str("contactValue") ?: throw ApiError(400, "INVALID_CONTACT", "Each invitation needs an email or phone")
                account.referrals.add(mapOf("firstName" to r.str("firstName"), "lastName" to r.str("lastName"), "contactValue" to contact))
                account.contacts.add(normalContact(contact))
            }
            mapOf("referralProgram" to REFERRAL_PROGRAM, "referralDetails" to referralDetails(account))
        }
        route("GET", "customer/program/referral/paginated/([^/]+)") { call, (cursor) ->
            val all = referrals(account(call))
            val from = cursor.toIntOrNull() ?: 0
            mapOf("referrals" to all.drop(from).take(PAGE_SIZE), "cursor" to if (from + PAGE_SIZE < all.size) (from + PAGE_SIZE).toString() else null)
        }
        route("GET", "lyft/token") { call, _ ->
            account(call)
            mapOf("clientId" to "ride-share", "accessToken" to UUID.randomUUID().toString(), "expiresIn" to 3600)
        }
        route("POST", "customer/regions") { call, _ ->
            val account = account(call)
            val body = call.obj()
            val id = body.str("monitoringIdentifier")
            val enabled = eventsOf(account).any { it.eventId == id && !it.canceled && it.paid }
            if (enabled && id != null) {
                val here = presence.getOrPut(id) { Collections.synchronizedSet(LinkedHashSet()) }
                if (body.str("state") == "Inside") here.add(account.id) else here.remove(account.id)
            }
            mapOf("monitoringEnabled" to enabled)
        }
    }

    /** Each referral's state: Joined once an account holds the contact, else Invited. */
    internal fun referrals(account: Account) = account.referrals.toList().map { r ->
        val joined = accountByContact(r["contactValue"] as String)
        mapOf("status" to if (joined != null) "Claimed" else "Pending", "contact" to (joined?.let(::contact) ?: r))
    }

    /** A customer's referrals and rewards; none until the customer has invited someone (the app shows the program alone). */
    internal fun referralDetails(account: Account): Map<String, Any?>? {
        val list = referrals(account)
        if (list.isEmpty()) return null
        val joined = list.count { it["status"] == "Claimed" }
        return mapOf(
            "referrals" to list.take(PAGE_SIZE), "cursor" to if (list.size > PAGE_SIZE) PAGE_SIZE.toString() else null,
            "rewardedAmount" to if (joined == 0) null else REFERRAL_REWARD.multiply(BigDecimal(joined)), "unusedAmount" to REFERRAL_REWARD.multiply(BigDecimal(joined)),
            "currency" to "USD", "nextRewardDescription" to "Earn " + REFERRAL_REWARD + " when a friend you invited joins",
        )
    }

    /**
     * What a card nonce tells of the card: the card stand-in's tok_<brand>_<last four>_<month>_<year>_<postal code>
     * gives each part that it holds; any other nonce only the last four of its digits.
     */
    internal fun cardDetails(nonce: String): Map<String, Any> {
        val parts = nonce.split('_')
        return mapOf(
            "cardType" to parts.getOrNull(1), "lastFour" to (parts.getOrNull(2) ?: nonce).filter { it.isDigit() }.takeLast(4).padStart(4, '0'),
            "expirationMonth" to parts.getOrNull(3), "expirationYear" to parts.getOrNull(4)?.toIntOrNull(), "areaCode" to parts.getOrNull(5),
        ).filterValues { it != null && it != "" }.mapValues { it.value!! }
    }

    /** The Amazon Pay page's word (Amazon Pay is outside, and only a test's own call gives it): the customer whose token it was given agreed, so their Amazon Pay account joins the wallet. */
    fun amazonPayAgreed(paymentToken: String) {
        val account = accounts.values.first { hash(it.id, "amazon-pay") == paymentToken }
        val id = newId("pm")
        account.paymentMethods[id] = mutableMapOf<String, Any?>("paymentInstrumentId" to id, "paymentMethodType" to "AmazonPay", "email" to account.email, "useAsDefault" to account.paymentMethods.isEmpty())
    }

    /** A card's points: one a dollar spent on paid, uncanceled orders at the circuit's theatres; a reward each 100. */
    internal fun loyalty(vendor: String, card: String?, account: Account? = null): Map<String, Any?> {
        val spent = orders.values.filter { it.accountId == account?.id && it.paid && !it.canceled && it.showtime?.venue?.circuit == vendor }
            .flatMap { it.items }.fold(BigDecimal.ZERO) { sum, it -> sum.add(it.amount) }
        val points = spent.toInt()
        return mapOf(
            "vendorId" to vendor, "loyaltyCardNumber" to card, "loyaltyProgramName" to "$vendor Rewards", "inputType" to "number",
            "balanceInfo" to if (card == null) null else mapOf("pointsBalance" to points, "spendToNextReward" to BigDecimal(100 - points % 100),
                // Each 100 points make a reward, which the next order spends unless the customer chose otherwise.
                "rewardSpendInfo" to mapOf("useRewardBalancePreferenceGroup" to "loyalty", "useRewardBalancePreferenceKey" to "useRewardBalance.$vendor",
                    "useRewardBalance" to (account?.preferences?.get("loyalty")?.get("useRewardBalance.$vendor")?.toBoolean() ?: (points >= 100)))),
        )
    }

    companion object {
        const val LEASE_SECONDS = 400
        val REFERRAL_REWARD = BigDecimal("5.00")
        val REFERRAL_PROGRAM = mapOf(
            "referralProgramId" to "share-and-earn", "name" to "Share and earn",
            "shortDescription" to "Invite friends, earn credit", "description" to "Each friend who joins earns you 5.00 in credit.",
            "actionName" to "Invite friends", "metricName" to "ShareAndEarn",
        )
        const val MAX_TICKETS = 10
        /** How long a placed order stays Processing before its payment settles. */
        const val SETTLE_MILLIS = 1000L

        /** The README's command: serves until stopped, on the port given (8080 by default). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("API server up; BaseRequest.urlFormat = " + server.urlFormat)
        }
    }
}
