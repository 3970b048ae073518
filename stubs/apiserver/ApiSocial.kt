/*
 * Stand-in for the app's own API server (see ApiServer.kt): what customers write for each other and read
 * back: reviews with their tags, votes and reports; polls among friends and their votes; message boards
 * of events and polls; the notifications that these leave in a customer's inbox.
 */
package apiserver

import apiserver.ApiServer.Account
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.atomic.AtomicLong

private val reviewIds = AtomicLong(1000)

private fun JsonObject.text(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

/** A timestamp as the app writes it (ISO, with an offset or Z), in UTC. */
private fun timestamp(value: String?): LocalDateTime? = value?.let {
    runCatching { OffsetDateTime.parse(it).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime() }.getOrNull()
}

internal fun ApiServer.reviewsOf(itemId: String): List<ReviewRecord> = synchronized(reviews) { reviews.filter { it.itemId == itemId } }

internal fun ApiServer.review(r: ReviewRecord, reader: Account?): Map<String, Any?> {
    val author = accounts[r.accountId]
    val friends = reader?.let { friendsOf(it) }.orEmpty()
    return mapOf(
        "reviewId" to r.reviewId,
        "itemId" to r.itemId,
        "starRating" to r.starRating,
        "comment" to r.comment,
        "tags" to r.tags,
        "spoiler" to r.spoiler,
        "created" to iso(r.created),
        "updated" to iso(r.created),
        "customer" to author?.let(::contact),
        "isVerified" to (author != null && watchedFilms(author).any { it.id == r.itemId }),
        "voteSummary" to mapOf("helpfulVoteCount" to r.helpful.size, "notHelpfulVoteCount" to r.notHelpful.size),
        "helpfulFriend" to friends.firstOrNull { it.id in r.helpful }?.let(::contact),
    )
}

private fun reviewable(itemId: String) = ApiData.film(itemId) != null || ApiData.venue(itemId) != null || ApiData.event(itemId) != null

internal fun ApiServer.reviewRoutes() {
    route("GET", "items/([^/]+)/reviews") { call, (id) ->
        if (!reviewable(id)) throw ApiError(404, "ITEM_NOT_FOUND", "No such item")
        val reader = accountOrNull(call)
        val all = reviewsOf(id)
        val others = all.filter { it.accountId != reader?.id && reader?.id !in it.reports && it.reports.size < REPORTS_TO_HIDE }
        val sorted = if (call.q("sortType") == "Quality") {
            others.sortedWith(compareByDescending<ReviewRecord> { it.helpful.size - it.notHelpful.size }.thenByDescending { it.created })
        } else {
            others.sortedByDescending { it.created }
        }
        mapOf(
            "reviewSummary" to mapOf(
                "count" to all.size,
                "average" to if (all.isEmpty()) 0.0 else all.map { it.starRating }.average(),
                "histogram" to (1..5).map { stars -> all.count { it.starRating == stars } },
            ),
            "reviews" to sorted.map { review(it, reader) },
            "customerReview" to all.firstOrNull { it.accountId == reader?.id }?.let { review(it, reader) },
            "tags" to usedTags(all),
        )
    }
    route("POST", "items/([^/]+)/reviews") { call, (id) ->
        val account = account(call)
        if (!reviewable(id)) throw ApiError(404, "ITEM_NOT_FOUND", "No such item")
        val body = call.obj()
        val stars = (body["starRating"] as? JsonPrimitive)?.intOrNull
        if (stars == null || stars !in 1..5) throw ApiError(400, "INVALID_RATING", "Choose one to five stars")
        // Beside the offered tags, a reviewer may add their own.
        val tags = body.array("tags").mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.trim()?.ifEmpty { null } }
        val comment = body.text("comment")?.trim()?.ifEmpty { null }
        if (comment != null && comment.length > MAX_COMMENT) throw ApiError(400, "COMMENT_TOO_LONG", "Reviews have at most $MAX_COMMENT characters")
        val record = ReviewRecord(reviewIds.incrementAndGet(), id, account.id, body.text("itemType"), stars, comment, tags,
            (body["spoiler"] as? JsonPrimitive)?.booleanOrNull ?: false, now())
        synchronized(reviews) {
            reviews.removeIf { it.itemId == id && it.accountId == account.id }
            reviews.add(record)
        }
        mapOf("reviewId" to record.reviewId)
    }
    route("POST", "items/([^/]+)/reviews/([^/]+)/feedback") { call, (id, reviewId) ->
        val account = account(call)
        val record = reviewsOf(id).firstOrNull { it.reviewId.toString() == reviewId } ?: throw ApiError(404, "REVIEW_NOT_FOUND", "No such review")
        if (record.accountId == account.id) throw ApiError(400, "OWN_REVIEW", "You can't rate your own review")
        val body = call.obj()
        fun flag(name: String) = (body[name] as? JsonPrimitive)?.booleanOrNull ?: false
        if (flag("helpful") && flag("notHelpful")) throw ApiError(400, "INVALID_REQUEST", "A review is helpful or not, not both")
        if (flag("helpful")) record.helpful.add(account.id) else record.helpful.remove(account.id)
        if (flag("notHelpful")) record.notHelpful.add(account.id) else record.notHelpful.remove(account.id)
        if (flag("report")) record.reports.add(account.id)
        emptyMap<String, Any>()
    }
    route("GET", "items/([^/]+)/tags") { _, (id) ->
        if (!reviewable(id)) throw ApiError(404, "ITEM_NOT_FOUND", "No such item")
        // The tags a reviewer picks from: the offered ones, then those that others added.
        mapOf("tags" to (ApiData.goodTags + ApiData.badTags + usedTags(reviewsOf(id))).distinct())
    }
    route("GET", "items/([^/]+)/tags/polarity") { _, (id) ->
        if (!reviewable(id)) throw ApiError(404, "ITEM_NOT_FOUND", "No such item")
        mapOf("good" to ApiData.goodTags, "bad" to ApiData.badTags)
    }
    route("GET", "([^/]+)/stats") { _, (id) ->
        val film = ApiData.film(id) ?: throw ApiError(404, "PRODUCTION_NOT_FOUND", "No such film")
        val all = reviewsOf(id)
        mapOf(
            "atom_production_id" to film.id,
            "film" to mapOf("name" to film.title),
            "has_ai_summary" to false,
            "queue_stats" to mapOf(
                "queue_score" to if (all.isEmpty()) "" else String.format("%.0f", all.map { it.starRating }.average() * 20),
                "queue_count" to all.size,
                "total_reviews" to all.count { it.comment != null },
                // The film's reviews page on the service's web site, which "More popular reviews" opens.
                "deep_link" to webPage("movies/${film.id}/reviews"),
            ),
        )
    }
    route("GET", "discovery/metacritic/reviews/([^/]+)") { _, (id) ->
        val film = ApiData.film(id) ?: throw ApiError(404, "PRODUCTION_NOT_FOUND", "No such film")
        val critics = ApiData.critics.filter { it.filmId == film.id }.sortedByDescending { it.score }
        mapOf(
            "reviews" to critics.map {
                mapOf(
                    "critic" to it.critic, "publication" to it.publication, "quote" to it.quote,
                    "date" to ApiData.releaseDate(film).plusDays(it.daysAfterRelease).toString(),
                    "score" to mapOf("value" to it.score.toString(), "rating" to rating(it.score)),
                )
            },
            "reviewTotal" to critics.size,
        )
    }
}

/** The tags that reviews of an item use, the most used first. */
private fun usedTags(list: List<ReviewRecord>): List<String> =
    list.flatMap { it.tags }.groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.map { it.key }

// ---- polls, boards, notifications ----

internal fun ApiServer.pollsOf(account: Account): List<Poll> {
    val mine = contactValues(account)
    return polls.values.filter { poll -> poll.organizerId == account.id || poll.invites.any { normalContact(it.contactValue) in mine } }
        .sortedBy { it.start ?: it.closes }
}

internal fun ApiServer.pollSummary(poll: Poll, reader: Account, call: ApiCall): Map<String, Any?> {
    val now = now()
    val closed = poll.closes?.isBefore(now) == true || poll.invites.all { it.organizer || it.votedProductions != null }
    val votes = poll.invites.flatMap { it.votedProductions.orEmpty() }.groupingBy { it }.eachCount()
    val winner = poll.productionIds.maxByOrNull { votes[it] ?: 0 }
    val suggested = winner?.let { film ->
        ApiData.showtimes.filter {
            it.film.id == film && it.start.isAfter(now) && (poll.start == null || !it.start.isBefore(poll.start)) && (poll.end == null || !it.start.isAfter(poll.end))
        }.minByOrNull { s ->
            if (poll.lat != null && poll.lon != null) ApiData.distance(poll.lat, poll.lon, s.venue.lat, s.venue.lon) else 0.0
        }
    }
    return mapOf(
        "pollId" to poll.id,
        "message" to poll.message,
        "messageCount" to boards["polls/" + poll.id].orEmpty().size,
        "pollCloseDate" to poll.closes?.let(::iso),
        "eventStartDate" to poll.start?.let(::iso),
        "eventEndDate" to poll.end?.let(::iso),
        "pollClosed" to closed,
        "expired" to (poll.end?.isBefore(now) == true),
        "productions" to poll.productionIds.mapNotNull { ApiData.film(it) }.map(::production),
        "invitations" to poll.invites.map { invite ->
            mapOf(
                "pollInvitationId" to invite.id, "pollId" to poll.id, "organizer" to invite.organizer,
                "voted" to (invite.votedProductions != null), "acceptedProductions" to invite.votedProductions.orEmpty(),
                "contact" to (accountByContact(invite.contactValue)?.let(::contact)
                    ?: mapOf("firstName" to invite.firstName, "lastName" to invite.lastName, "contactValue" to invite.contactValue)),
            )
        },
        "currentCustomerId" to reader.id,
        "suggestedSimpleShowtime" to if (closed) suggested?.let(::showtimeInfo) else null,
        "suggestedVenue" to if (closed) suggested?.let { venue(it.venue, call, reader) } else null,
    )
}

/** The members of a board: an event's organizer and guests, or a poll's invitees. */
private fun ApiServer.boardMembers(kind: String, id: String, account: Account): List<Account> {
    val members = when (kind) {
        "events" -> {
            val order = orders.values.firstOrNull { it.eventId == id } ?: throw ApiError(404, "EVENT_NOT_FOUND", "No such event")
            listOfNotNull(accounts[order.accountId]) + order.invitations.filter { it.response != "Declined" }.mapNotNull { accountByContact(it.contactValue) }
        }
        "polls" -> {
            val poll = polls[id] ?: throw ApiError(404, "POLL_NOT_FOUND", "No such poll")
            listOfNotNull(accounts[poll.organizerId]) + poll.invites.mapNotNull { accountByContact(it.contactValue) }
        }
        else -> throw ApiError(404, "NOT_FOUND", "No such board")
    }.distinctBy { it.id }
    if (members.none { it.id == account.id }) throw ApiError(403, "FORBIDDEN", "You are not part of this plan")
    return members
}

internal fun ApiServer.notice(n: Notice) = mapOf(
    "id" to n.id, "templateId" to n.templateId, "body" to n.body, "createdDate" to iso(n.created),
    "deepLink" to n.deepLink, "initiator" to n.initiatorId?.let { accounts[it] }?.let(::contact), "openedDate" to n.opened?.let(::iso),
)

private fun ApiServer.ownNotice(account: Account, id: String?): Notice =
    account.notifications.firstOrNull { it.id == id } ?: throw ApiError(404, "NOTIFICATION_NOT_FOUND", "No such notification")

internal fun ApiServer.socialRoutes() {
    route("POST", "customer/polls") { call, _ ->
        val account = account(call)
        val body = call.obj()
        val films = body.array("productionIds").mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        if (films.isEmpty() || films.any { ApiData.film(it) == null }) throw ApiError(400, "INVALID_PRODUCTIONS", "Choose films from the list")
        val invitees = body.array("invitationParameters").filterIsInstance<JsonObject>()
        if (invitees.isEmpty()) throw ApiError(400, "NO_INVITEES", "Invite at least one friend")
        val start = timestamp(body.text("startDate"))
        val end = timestamp(body.text("endDate"))
        if (start != null && end != null && end.isBefore(start)) throw ApiError(400, "INVALID_DATES", "The end comes before the start")
        val poll = Poll(newId("poll"), account.id, body.text("message"), films, start, end, timestamp(body.text("pollCloseDate")),
            body.text("lat")?.toDoubleOrNull(), body.text("lon")?.toDoubleOrNull())
        poll.invites.add(PollInvite(newId("pi"), account.email, account.firstName, account.lastName, true))
        for (invitee in invitees) {
            val value = invitee.text("inviteeContact")?.trim()
            if (value.isNullOrEmpty()) throw ApiError(400, "INVALID_CONTACT", "Each invitation needs an email or phone")
            poll.invites.add(PollInvite(newId("pi"), value, invitee.text("firstName"), invitee.text("lastName"), false))
            account.contacts.add(normalContact(value))
            accountByContact(value)?.let { notify(it, "PollInvitation", account.firstName + " wants to see a film with you", account, mapOf("action" to "ViewPollInvitation", "pollId" to poll.id)) }
        }
        polls[poll.id] = poll
        mapOf("pollId" to poll.id, "message" to poll.message)
    }
    route("GET", "customer/polls/([^/]+)") { call, (id) ->
        val account = account(call)
        val poll = pollsOf(account).firstOrNull { it.id == id } ?: throw ApiError(404, "POLL_NOT_FOUND", "No such poll")
        pollSummary(poll, account, call)
    }
    route("PUT", "customer/polls/([^/]+)/invitations/([^/]+)") { call, (pollId, customerId) ->
        val account = account(call)
        if (customerId != account.id) throw ApiError(403, "FORBIDDEN", "You can only vote for yourself")
        val poll = polls[pollId] ?: throw ApiError(404, "POLL_NOT_FOUND", "No such poll")
        val invite = poll.invites.firstOrNull { normalContact(it.contactValue) in contactValues(account) }
            ?: throw ApiError(404, "INVITATION_NOT_FOUND", "You are not invited to this poll")
        if (poll.closes?.isBefore(now()) == true) throw ApiError(400, "POLL_CLOSED", "Voting has closed")
        val films = call.obj().array("productionIds").mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        if (films.any { it !in poll.productionIds }) throw ApiError(400, "INVALID_PRODUCTIONS", "Vote for films in the poll")
        invite.votedProductions = films
        accounts[poll.organizerId]?.takeIf { it.id != account.id }?.let {
            notify(it, "PollVote", account.firstName + " voted", account, mapOf("action" to "ViewPoll", "pollId" to poll.id))
        }
        emptyMap<String, Any>()
    }
    route("GET", "customer/(events|polls)/([^/]+)/messages") { call, (kind, id) ->
        boardMembers(kind, id, account(call))
        mapOf("messages" to boards["$kind/$id"].orEmpty().toList().map { m ->
            mapOf("sender" to accounts[m.senderId]?.let(::contact), "text" to m.text, "timestamp" to iso(m.timestamp))
        })
    }
    route("POST", "customer/(events|polls)/([^/]+)/messages") { call, (kind, id) ->
        val account = account(call)
        val members = boardMembers(kind, id, account)
        val text = call.obj().text("text")?.trim()
        if (text.isNullOrEmpty()) throw ApiError(400, "EMPTY_MESSAGE", "Write a message")
        val message = BoardMessage(account.id, text, now())
        boards.getOrPut("$kind/$id") { java.util.Collections.synchronizedList(ArrayList()) }.add(message)
        members.filter { it.id != account.id }.forEach {
            notify(it, "BoardMessage", account.firstName + ": " + text, account, mapOf("action" to (if (kind == "events") "ViewEventBoard" else "ViewPollBoard"), (if (kind == "events") "eventId" else "pollId") to id))
        }
        mapOf("sender" to contact(account), "text" to text, "timestamp" to iso(message.timestamp))
    }
    route("GET", "customer/notifications") { call, _ ->
        mapOf("notifications" to account(call).notifications.toList().sortedByDescending { it.created }.map { notice(it) })
    }
    route("GET", "customer/notifications/([^/]+)") { call, (id) ->
        notice(ownNotice(account(call), id))
    }
    route("PUT", "customer/notifications/(read|seen)") { call, (what) ->
        val account = account(call)
        val last = ownNotice(account, call.obj().text("payloadId"))
        account.notifications.filter { !it.created.isAfter(last.created) }.forEach { if (what == "read") it.read = true else it.seen = true }
        emptyMap<String, Any>()
    }
    route("PUT", "customer/notifications/([^/]+)/opened") { call, (id) ->
        val notice = ownNotice(account(call), id)
        if (notice.opened == null) notice.opened = now()
        notice.read = true
        notice.seen = true
        emptyMap<String, Any>()
    }
}

internal const val REPORTS_TO_HIDE = 3
internal const val MAX_COMMENT = 2000
