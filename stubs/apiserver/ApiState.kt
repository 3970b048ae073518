/*
 * Stand-in for the app's own API server (see ApiServer.kt): the records that the server keeps in memory
 * for what customers write (reviews, polls and votes, board messages, notifications, invitations, credit,
 * subscriptions).
 */
package apiserver

import java.math.BigDecimal
import java.time.LocalDateTime
import java.util.Collections

class IdentityRecord(val type: String, val value: String, @Volatile var verified: Boolean)

class ReviewRecord(
    val reviewId: Long, val itemId: String, val accountId: String, val itemType: String?, val starRating: Int,
    val comment: String?, val tags: List<String>, val spoiler: Boolean, val created: LocalDateTime,
) {
    val helpful: MutableSet<String> = Collections.synchronizedSet(HashSet())
    val notHelpful: MutableSet<String> = Collections.synchronizedSet(HashSet())
    val reports: MutableSet<String> = Collections.synchronizedSet(HashSet())
}

class PollInvite(val id: String, val contactValue: String, val firstName: String?, val lastName: String?, val organizer: Boolean) {
    @Volatile var votedProductions: List<String>? = null
}

class Poll(
    val id: String, val organizerId: String, val message: String?, val productionIds: List<String>,
    val start: LocalDateTime?, val end: LocalDateTime?, val closes: LocalDateTime?, val lat: Double?, val lon: Double?,
) {
    val invites = Collections.synchronizedList(ArrayList<PollInvite>())
}

class BoardMessage(val senderId: String, val text: String, val timestamp: LocalDateTime)

/** A notification in a customer's inbox. */
class Notice(
    val id: String, val templateId: String, val body: String, val initiatorId: String?, val deepLink: Map<String, String>,
    val created: LocalDateTime,
) {
    @Volatile var opened: LocalDateTime? = null
    @Volatile var seen = false
    @Volatile var read = false
}

/** An invitation to an event: a gift of tickets to a contact. */
class Invitation(val id: String, val eventId: String, val type: String, val contactValue: String, val firstName: String?, val lastName: String?) {
    @Volatile var response = "Pending"
}

/** A part of an order's total paid from credit (provider AtomCredit, source "credit") or a gift card (AtomGiftCard, source: its id; number: as entered at the review). */
class Tender(val provider: String, val source: String, val amount: BigDecimal, val number: String? = null)

/** A change to a customer's credit in a marketplace (orders spend "US"): a purchase (positive), a refund (positive) or a spend (negative). */
class CreditEntry(
    val amount: BigDecimal, val offerAmount: BigDecimal, val status: String, val created: LocalDateTime, val paymentInstrumentId: String?,
    val marketplace: String = "US",
)

/** A plan; a gift code prepays its first cycles. */
class Subscription(val id: String, val plan: ProductRecord, val started: LocalDateTime, @Volatile var paymentInstrumentId: String?, val prepaidCycles: Int = 0) {
    @Volatile var canceled: LocalDateTime? = null
    val charges = Collections.synchronizedList(ArrayList<CreditEntry>())
}
