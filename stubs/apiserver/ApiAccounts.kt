/*
 * Stand-in for the app's own API server (see ApiServer.kt): the account endpoints beyond sign-up and
 * sign-in (password change and reset, verification, one-time codes, identities, linked accounts, device
 * tokens, token checks) and the customer's own data (profile, preferences, watchlist, requested theatres,
 * orders, subscriptions, credit, distributor programs). Codes that the real server mails or texts are
 * written to this server's output instead.
 */
package apiserver

import apiserver.ApiServer.Account
import apiserver.ApiServer.Order
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.math.BigDecimal
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Random
import java.util.UUID

private val codes = Random()

internal fun ApiServer.now(): LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)

internal fun ApiServer.iso(time: LocalDateTime): String = time.atOffset(ZoneOffset.UTC).format(isoUtc)

private fun JsonObject.text(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

/** Emails are compared without case; phone numbers by their digits. */
internal fun normalContact(value: String): String =
    if (value.contains('@')) value.trim().lowercase() else value.filter { it.isDigit() }.ifEmpty { value.trim() }

internal fun ApiServer.contactValues(account: Account): Set<String> =
    (account.identities.map { normalContact(it.value) } + account.email).toSet()

internal fun ApiServer.accountByContact(value: String?): Account? =
    value?.let(::normalContact)?.let { v -> accounts.values.firstOrNull { v in contactValues(it) } }

/** The account that holds the contact value; without one, the app is told that no account has it. */
internal fun ApiServer.knownAccount(value: String?): Account = accountByContact(value) ?: throw ApiError(404, "IdentityNotFound", "No account has this email or phone")

/** A new password has at least 8 characters. */
internal fun validPassword(password: String?): String =
    if (password == null || password.length < 8) throw ApiError(400, "PASSWORD_FORMAT_INVALID", "Passwords have at least 8 characters") else password

private fun ApiServer.setPassword(account: Account, password: String) {
    account.salt = UUID.randomUUID().toString()
    account.passwordHash = hash(password, account.salt)
}

private fun verifyContact(account: Account, value: String) {
    account.identities.filter { normalContact(it.value) == normalContact(value) }.forEach { it.verified = true }
}

internal fun ApiServer.contact(account: Account) = mapOf(
    "customerId" to account.id, "firstName" to account.firstName, "lastName" to account.lastName, "contactValue" to account.email,
)

/** The key "verified" is there only for a verified identity, as true. */
internal fun ApiServer.identities(account: Account) = account.identities.map {
    mapOf("identityType" to it.type, "identityValue" to it.value, "verified" to if (it.verified) true else null)
}

/** Friends: the people a customer invited, referred or gave tickets to, and those who did so to them. */
internal fun ApiServer.friendsOf(account: Account): List<Account> {
    val mine = contactValues(account)
    return accounts.values.filter { other ->
        other.id != account.id && (account.contacts.any { it in contactValues(other) } || other.contacts.any { it in mine })
    }.sortedBy { it.firstName + " " + it.lastName }
}

internal fun ApiServer.notify(account: Account, template: String, body: String, initiator: Account?, deepLink: Map<String, String>) {
    account.notifications.add(Notice(newId("n"), template, body, initiator?.id, deepLink, now()))
}

/** A new code for a contact value, "sent" by writing it to the server's output. */
internal fun issueCode(store: MutableMap<String, String>, contactValue: String, purpose: String): String {
    val code = String.format("%06d", codes.nextInt(1_000_000))
    store[normalContact(contactValue)] = code
    println("API server: $purpose code for $contactValue is $code")
    return code
}

/** A wrong code is answered with the error code that the app reads for that kind of code. */
internal fun checkCode(store: MutableMap<String, String>, contactValue: String?, code: String?, errorCode: String) {
    val key = contactValue?.let(::normalContact)
    if (key == null || code == null || store[key] != code.trim()) throw ApiError(400, errorCode, "The code is wrong or has expired")
    store.remove(key)
}

/** What a paid order gives beyond its tickets: plans become subscriptions, credit is added, gift cards are issued. */
internal fun ApiServer.fulfil(account: Account, order: Order, giftCycles: Int = 0) {
    for (item in order.items) {
        val product = ApiData.product(item.productId) ?: continue
        repeat(item.quantity) {
            when (product.type) {
                "SUBSCRIPTION-PLAN" -> {
                    account.subscriptions.add(Subscription(newId("sub"), product, now(), order.paymentInstrumentId, giftCycles).also {
                        it.charges.add(CreditEntry(item.unit, item.unit, "Settled", now(), order.paymentInstrumentId))
                    })
                }
                "ATOM-CASH" -> account.credit.add(CreditEntry(product.price, product.price, "Completed", now(), order.paymentInstrumentId, product.program ?: "US"))
                // A gift card's number is what the app's gift card field takes for one of ours: 19 digits from 60064969815.
                "GiftCard" -> account.giftCards["60064969815" + String.format("%08d", java.util.Random().nextInt(100_000_000))] = product.price
            }
        }
    }
    notify(account, "OrderConfirmed", "Your order " + order.id + " is confirmed", null, mapOf("action" to "ViewOrder", "eventId" to order.eventId))
}

/** The events a customer sees: their own orders and those whose tickets were given to them (declined ones are past events). */
internal fun ApiServer.eventsOf(account: Account): List<Order> {
    val mine = contactValues(account)
    return orders.values.filter { order ->
        order.accountId == account.id || order.invitations.any { normalContact(it.contactValue) in mine }
    }.sortedBy { it.created }
}

internal fun ApiServer.pendingInvitations(account: Account): List<Invitation> {
    val mine = contactValues(account)
    return orders.values.filter { it.accountId != account.id }.flatMap { it.invitations }
        .filter { normalContact(it.contactValue) in mine && it.response == "Pending" }
}

internal fun ApiServer.invitation(invitation: Invitation) = mapOf(
    "invitationId" to invitation.id,
    "eventId" to invitation.eventId,
    "invitationType" to invitation.type,
    "response" to invitation.response.takeUnless { it == "Pending" }.orEmpty(), // the app lists an unanswered invitation by an empty response
    "customer" to (accountByContact(invitation.contactValue)?.let(::contact) ?: mapOf(
        "firstName" to invitation.firstName, "lastName" to invitation.lastName, "contactValue" to invitation.contactValue,
    )),
)

internal fun ApiServer.distributorPrograms(account: Account) = ApiData.distributorPrograms.map { (id, name) ->
    mapOf("distributorProgramId" to id, "distributorProgramName" to name, "accountLinked" to account.distributorPrograms.containsKey(id))
}

internal fun ApiServer.creditBalance(account: Account, marketplace: String = "US"): BigDecimal =
    account.credit.filter { it.marketplace == marketplace }.fold(BigDecimal.ZERO) { sum, it -> sum.add(it.amount) }

internal fun creditCurrency(marketplace: String) = if (marketplace == "CANADA") "CAD" else "USD"

internal fun ApiServer.orderDetails(order: Order): Map<String, Any?> {
    val refund = total(order.items)
    val cancelable = !order.canceled && order.paid && order.showtime?.start?.isAfter(now()) != false
    return mapOf(
        "orderId" to order.id,
        "eventId" to order.eventId,
        "orderStatus" to status(order),
        "orderStatusReasonCode" to if (status(order) == "Failed") "PAYMENT_DECLINED" else null,
        "paymentInstrumentId" to order.paymentInstrumentId,
        "receipt" to receipt(order.items, order.tenders),
        "changeSeatsSupported" to (cancelable && order.seats.isNotEmpty()),
        "preparerInfo" to mapOf(
            "isPostPurchaseSupported" to cancelable,
            "submittedForPreparation" to (order.concessionPickupId != null),
            "concessionPickupId" to order.concessionPickupId,
        ),
        "hasAddress" to false,
        "cancelRefundOptions" to if (!cancelable) emptyList() else listOf("ORIGINAL_FULL_REFUND", "REFUND_ATOM_CASH").map {
            mapOf("refundType" to it, "refundAmount" to refund, "currency" to "USD")
        },
    )
}

internal fun ApiServer.subscriptionPlan(account: Account, sub: Subscription): Map<String, Any?> {
    val days = java.time.Duration.between(sub.started, now()).toDays()
    val cycle = (days / ApiData.CYCLE_DAYS).toInt()
    val cycleStart = sub.started.plusDays(cycle * ApiData.CYCLE_DAYS)
    val used = orders.values.filter {
        it.accountId == account.id && it.paid && !it.canceled && !LocalDateTime.ofEpochSecond(it.created / 1000, 0, ZoneOffset.UTC).isBefore(cycleStart)
    }.flatMap { it.items }.filter { ApiData.showtime(it.productId) != null }.sumOf { it.quantity }
    val method = sub.paymentInstrumentId?.let { account.paymentMethods[it] }
    val cycleEnd = cycleStart.plusDays(ApiData.CYCLE_DAYS)
    // A gift's prepaid cycles are billed at its end.
    val giftEnd = sub.started.plusDays(sub.prepaidCycles * ApiData.CYCLE_DAYS)
    return mapOf(
        "id" to sub.id,
        "productId" to sub.plan.id,
        "product" to productEntry(sub.plan),
        "status" to if (sub.canceled != null) "Canceled" else "Active",
        "activeBillingCycle" to mapOf(
            "subscriptionId" to sub.id, "currentCycle" to cycle + 1,
            "nextBillingDate" to if (sub.canceled == null) iso(maxOf(cycleEnd, giftEnd)) else null,
            "endDate" to iso(cycleEnd),
        ),
        "entitlements" to mapOf(
            "consumedTickets" to minOf(used, ApiData.TICKETS_PER_CYCLE), "leasedTickets" to 0,
            "availableTickets" to maxOf(0, ApiData.TICKETS_PER_CYCLE - used), "eventCount" to used,
        ),
        "paymentInstrument" to method?.let { mapOf("creditCard" to it) },
        "minimumSubContractCycles" to 1,
        "expiryDate" to sub.canceled?.let { iso(cycleEnd) },
        "prepaidEndDate" to giftEnd.takeIf { it.isAfter(now()) }?.let { iso(it) },
    )
}

internal fun ApiServer.ownSubscription(account: Account, id: String?): Subscription =
    account.subscriptions.firstOrNull { it.id == id } ?: throw ApiError(404, "SUBSCRIPTION_NOT_FOUND", "No such plan")

internal fun ApiServer.accountRoutes() {
    route("PUT", "customer/account/password") { call, _ ->
        val account = account(call)
        val body = call.obj()
        if (account.passwordHash != hash(body.text("oldPassword") ?: "", account.salt)) {
            throw ApiError(400, "InvalidPassword", "The current password is wrong")
        }
        val password = validPassword(body.text("newPassword"))
        setPassword(account, password)
        tokens.entries.removeIf { it.value == account.id && it.key != call.header("X-Atom-AuthToken") }
        emptyMap<String, Any>()
    }
    route("POST", "notifications/password-reset") { call, _ ->
        val value = call.obj().text("identityValue")?.trim()
        knownAccount(value)
        issueCode(resetCodes, value!!, "password reset")
        emptyMap<String, Any>()
    }
    route("PUT", "customer/account/password/reset") { call, _ ->
        val body = call.obj()
        val value = body.text("identityValue")
        val account = knownAccount(value)
        val password = validPassword(body.text("password"))
        checkCode(resetCodes, value, body.text("resetCode"), "InvalidResetCode")
        setPassword(account, password)
        tokens.entries.removeIf { it.value == account.id }
        emptyMap<String, Any>()
    }
    route("POST", "notifications/verify-account") { call, _ ->
        val value = call.obj().text("identityValue")?.trim()
        knownAccount(value)
        issueCode(verificationCodes, value!!, "verification")
        emptyMap<String, Any>()
    }
    route("PUT", "customer/account/verify") { call, _ ->
        val body = call.obj()
        val value = body.text("identityValue")
        val account = knownAccount(value)
        checkCode(verificationCodes, value, body.text("verificationCode"), "IdentityVerifyTokenIncorrect")
        verifyContact(account, value!!)
        emptyMap<String, Any>()
    }
    route("POST", "customer/account/otp/resend") { call, _ ->
        val body = call.obj()
        val value = body.text("identityValue")?.trim()
        val account = accountByContact(value) ?: body.text("accountId")?.let { accounts[it] } ?: accountOrNull(call)
            ?: throw ApiError(404, "IdentityNotFound", "No account has this email or phone")
        if (account.identities.none { normalContact(it.value) == normalContact(value ?: "") }) {
            account.identities.add(IdentityRecord(body.text("identityValueType") ?: if (value!!.contains('@')) "Email" else "Phone", value!!, false))
        }
        issueCode(oneTimeCodes, value!!, "one-time")
        emptyMap<String, Any>()
    }
    route("POST", "customer/account/otp/verify") { call, _ ->
        val body = call.obj()
        val value = body.text("identityValue")
        val account = knownAccount(value)
        checkCode(oneTimeCodes, value, body.text("code"), "INVALID_CODE")
        verifyContact(account, value!!)
        // A sign-in's second factor: its token now works.
        if (body.text("accountId") == account.id) pendingTokens.filterValues { it == account.id }.keys.forEach { tokens[it] = pendingTokens.remove(it)!! }
        emptyMap<String, Any>()
    }
    route("GET", "customer/account/validate-token") { call, _ ->
        mapOf("isValid" to (accountOrNull(call) != null))
    }
    route("POST", "customer/account/identities") { call, _ ->
        val account = account(call)
        val body = call.obj()
        val type = body.text("identityType") ?: throw ApiError(400, "INVALID_IDENTITY", "identityType is needed")
        val value = body.text("identityValue")?.trim()
        if (value.isNullOrEmpty()) throw ApiError(400, "INVALID_IDENTITY", "Enter an email or phone number")
        // A value that is not of its type: an email without '@', a phone without 10 to 15 digits.
        if (if (type == "Email") !value.contains('@') else value.any { it.isLetter() } || value.count { it.isDigit() } !in 10..15) {
            throw ApiError(400, "IdentityValueTypeUnexpected", "$value is not a valid ${type.lowercase()}")
        }
        val owner = accountByContact(value)
        if (owner != null && owner.id != account.id) throw ApiError(409, "IdentityAlreadyExists", "Another account uses $value")
        if (owner == null) account.identities.add(IdentityRecord(type, value, false))
        emptyMap<String, Any>()
    }
    route("DELETE", "customer/account/identities/([^/]+)") { call, (value) ->
        val account = account(call)
        val removed = account.identities.removeIf { normalContact(it.value) == normalContact(value) && normalContact(it.value) != account.email }
        if (!removed) throw ApiError(404, "IdentityNotFound", "No such identity")
        emptyMap<String, Any>()
    }
    route("PUT", "customer/account/identities/([^/]+)/([^/]+)/token") { call, (type, id) ->
        val account = account(call)
        if (call.obj().text("identityToken").isNullOrEmpty()) throw ApiError(400, "INVALID_TOKEN", "The sign-in token is missing")
        account.identities.removeIf { it.type == type }
        account.identities.add(IdentityRecord(type, id, true))
        emptyMap<String, Any>()
    }
    route("POST", "customer/account/identities/profile/fetch") { _, _ ->
        // The profile comes from an outside sign-in provider, which is not rebuilt here.
        throw ApiError(503, "PROVIDER_UNAVAILABLE", "This sign-in provider can't be reached")
    }
    route("POST", "customer/account/link") { call, _ ->
        val body = call.obj()
        val type = body.text("accountType") ?: throw ApiError(400, "INVALID_REQUEST", "accountType is needed")
        // The provider's id comes from its token, from Snapchat's user id, or, when the customer has
        // completed the profile, from this session's first call for the provider.
        val pending = call.header("X-MF-SessionId") + " " + type
        val providerId = (body.text("authToken") ?: (body["providerData"] as? JsonObject)?.text("snapExternalId"))?.let { type + ":" + hash(it, type) }
            ?: pendingLinks[pending] ?: throw ApiError(400, "INVALID_REQUEST", "authToken is needed")
        val signedIn = accountOrNull(call)
        val linked = accounts.values.firstOrNull { a -> a.identities.any { it.type == type && it.value == providerId } }
        val account = when {
            linked != null -> linked
            signedIn != null -> signedIn.also { it.identities.add(IdentityRecord(type, providerId, true)) }
            else -> {
                val data = body["userProvidedData"] as? JsonObject
                val given = data?.array("identities")?.filterIsInstance<JsonObject>().orEmpty()
                val email = given.firstOrNull { it.text("identityType") == "Email" }?.text("identityValue")?.trim()?.lowercase()?.ifEmpty { null }
                    ?: throw ApiError(400, "EMAIL_REQUIRED_FROM_USER", "An email is needed to create the account").also { pendingLinks[pending] = providerId }
                if (accountByContact(email) != null) throw ApiError(409, "AUTH-REQUIRED", "An account with this email exists: sign in to link")
                val salt = UUID.randomUUID().toString()
                Account(newId("a"), data!!.text("firstName") ?: "", data.text("lastName") ?: "", email, hash(UUID.randomUUID().toString(), salt), salt).also {
                    it.identities.add(IdentityRecord("Email", email, false))
                    given.filter { g -> g.text("identityType") == "Phone" }.mapNotNull { g -> g.text("identityValue")?.ifBlank { null } }
                        .filter { p -> accountByContact(p) == null }.forEach { p -> it.identities.add(IdentityRecord("Phone", p, false)) }
                    it.identities.add(IdentityRecord(type, providerId, true))
                    accounts[it.id] = it
                }
            }
        }
        pendingLinks.remove(pending)
        authReply(account)
    }
    route("POST", "customer/deviceTokens") { call, _ ->
        val token = call.obj().text("deviceToken")
        if (token.isNullOrEmpty()) throw ApiError(400, "INVALID_REQUEST", "deviceToken is needed")
        account(call).deviceTokens.add(token)
        emptyMap<String, Any>()
    }
}

internal fun ApiServer.customerDataRoutes() {
    route("GET", "customer") { call, _ ->
        val account = account(call)
        val watchlist = account.watchlist.mapNotNull { ApiData.film(it) }
        val watched = watchedFilms(account)
        mapOf(
            "identities" to identities(account),
            "simpleCustomer" to contact(account),
            "customerProfile" to listOf(mapOf("preferenceGroup" to "profile", "preferences" to mapOf(
                "firstName" to account.firstName, "lastName" to account.lastName,
            ))),
            "watchlist" to watchlist.map { production(it) + ("inWatchlist" to true) },
            "watchlistMetadata" to mapOf("totalEntries" to watchlist.size, "cursor" to 0),
            "watched" to watched.map(::production),
            "watchedMetadata" to mapOf("totalEntries" to watched.size, "cursor" to 0),
            "latestPlan" to account.subscriptions.lastOrNull()?.let { subscriptionPlan(account, it) },
        )
    }
    route("GET", "customer/orders") { call, _ ->
        val account = account(call)
        val all = orders.values.filter { it.accountId == account.id }.sortedByDescending { it.created }
        val from = call.q("pageToken")?.toIntOrNull() ?: 0
        val page = all.drop(from).take(PAGE_SIZE)
        mapOf(
            "orders" to page.map { mapOf("orderId" to it.id, "eventId" to it.eventId) },
            "eventSummaries" to page.associate { it.eventId to event(it, call) },
            "nextPageToken" to if (from + PAGE_SIZE < all.size) (from + PAGE_SIZE).toString() else null,
        )
    }
    route("GET", "customer/preferences") { call, _ ->
        val account = account(call)
        val groups = call.qs("groups").ifEmpty { account.preferences.keys.toList() }
        groups.map { group -> mapOf("preferenceGroup" to group, "preferences" to account.preferences[group].orEmpty()) }
    }
    route("PUT", "customer/preferences") { call, _ ->
        val account = account(call)
        val body = call.obj()
        val group = body.text("preferenceGroup") ?: throw ApiError(400, "INVALID_REQUEST", "preferenceGroup is needed")
        val values = (body["preferences"] as? JsonObject)?.mapValues { (it.value as? JsonPrimitive)?.contentOrNull ?: "" }.orEmpty()
        account.preferences.getOrPut(group) { java.util.concurrent.ConcurrentHashMap() }.putAll(values)
        if (group == "customer.profile") {
            values["firstName"]?.let { account.firstName = it }
            values["lastName"]?.let { account.lastName = it }
        }
        emptyMap<String, Any>()
    }
    route("PUT", "customer/preferences/productions/watchlist") { call, _ ->
        val id = call.obj().text("productionId")
        if (ApiData.film(id) == null) throw ApiError(404, "PRODUCTION_NOT_FOUND", "No such film")
        account(call).watchlist.add(id!!)
        emptyMap<String, Any>()
    }
    route("DELETE", "customer/preferences/productions/watchlist/([^/]+)") { call, (id) ->
        if (!account(call).watchlist.remove(id)) throw ApiError(404, "PRODUCTION_NOT_FOUND", "The film is not on your watchlist")
        emptyMap<String, Any>()
    }
    route("GET", "customer/preferences/productions/([^/]+)") { call, (group) ->
        val account = account(call)
        val films = when (group) {
            "watchlist" -> account.watchlist.mapNotNull { ApiData.film(it) }
            "watched" -> watchedFilms(account)
            else -> throw ApiError(404, "NOT_FOUND", "No such list: $group")
        }
        val cursor = call.q("cursor")?.toIntOrNull() ?: 0
        val page = films.drop(cursor).take(PAGE_SIZE)
        mapOf(
            "productions" to page.map { production(it) + ("inWatchlist" to (it.id in account.watchlist)) },
            "metadata" to mapOf("totalEntries" to films.size, "cursor" to cursor + page.size),
        )
    }
    route("PUT", "customer/preferences/requested/venues") { call, _ ->
        val id = call.obj().text("venueId")
        if (ApiData.venue(id) == null) throw ApiError(404, "VENUE_NOT_FOUND", "No such theatre")
        account(call).requestedVenues.add(id!!)
        emptyMap<String, Any>()
    }
    route("GET", "friends/production/([^/]+)") { call, (id) ->
        val friends = friendsOf(account(call))
        mapOf(
            "inWatched" to friends.filter { f -> watchedFilms(f).any { it.id == id } }.map(::contact),
            "inWatchlist" to friends.filter { id in it.watchlist }.map(::contact),
        )
    }
    route("PUT", "customer/loyalty/distributorProgram/([^/]+)") { call, (id) ->
        if (ApiData.distributorPrograms.none { it.first == id }) throw ApiError(404, "PROGRAM_NOT_FOUND", "No such program")
        val token = call.obj().text("distributorProgramToken")
        if (token.isNullOrEmpty()) throw ApiError(400, "INVALID_REQUEST", "distributorProgramToken is needed")
        account(call).distributorPrograms[id] = token
        emptyMap<String, Any>()
    }
    route("DELETE", "customer/loyalty/distributorProgram/([^/]+)") { call, (id) ->
        account(call).distributorPrograms.remove(id) ?: throw ApiError(404, "PROGRAM_NOT_FOUND", "The program is not linked")
        emptyMap<String, Any>()
    }
    route("GET", "discovery/products/byProductType") { call, _ ->
        val type = call.q("productType")
        val program = call.q("programId") ?: call.q("marketplaceId")
        val min = call.q("minBasePrice")?.toBigDecimalOrNull()
        val list = (ApiData.plans + ApiData.credits).filter {
            it.type == type && (program == null || it.program == program) && (min == null || it.price >= min)
        }
        mapOf("products" to list.map(::productEntry))
    }
    route("GET", "customer/subscription") { call, _ ->
        val account = account(call)
        subscriptionPlan(account, ownSubscription(account, call.q("subscriptionId")))
    }
    route("GET", "customer/subscription/transactions") { call, _ ->
        val account = account(call)
        val sub = ownSubscription(account, call.q("subscriptionId"))
        mapOf("transactions" to sub.charges.sortedByDescending { it.created }.map { charge ->
            mapOf(
                "createdDateTime" to iso(charge.created), "amount" to charge.amount, "status" to charge.status,
                "paymentInstrument" to charge.paymentInstrumentId?.let { account.paymentMethods[it] }?.let { mapOf("creditCard" to it) },
            )
        })
    }
    route("PUT", "customer/subscription/([^/]+)/paymentMethod/([^/]+)") { call, (id, method) ->
        val account = account(call)
        val sub = ownSubscription(account, id)
        if (!account.paymentMethods.containsKey(method)) throw ApiError(404, "PAYMENT_METHOD_NOT_FOUND", "No such payment method")
        sub.paymentInstrumentId = method
        subscriptionPlan(account, sub)
    }
    route("DELETE", "customer/subscription/([^/]+)") { call, (id) ->
        val sub = ownSubscription(account(call), id)
        if (sub.canceled != null) throw ApiError(400, "SUBSCRIPTION_CANCELED", "The plan is already canceled")
        sub.canceled = now()
        emptyMap<String, Any>()
    }
    route("GET", "customer/wallet/atom-credit/balance") { call, _ ->
        val account = account(call)
        ApiData.credits.mapNotNull { it.program }.distinct().map {
            mapOf("marketPlaceId" to it, "balance" to creditBalance(account, it).toDouble(), "currency" to creditCurrency(it))
        }
    }
    route("GET", "customer/wallet/atom-credit/history") { call, _ ->
        val account = account(call)
        val size = call.q("pageSize")?.toIntOrNull() ?: PAGE_SIZE
        val offset = call.q("offset")?.toIntOrNull() ?: 0
        // The history lists credit added (bought, or refunded to credit): the app shows each row as such.
        val added = account.credit.filter { it.amount.signum() > 0 }
        mapOf("history" to added.sortedByDescending { it.created }.drop(offset).take(size).map { entry ->
            mapOf(
                "creditAmount" to entry.amount.toDouble(), "offerAmount" to entry.offerAmount.toDouble(), "marketPlaceId" to entry.marketplace,
                "status" to entry.status, "createdDate" to iso(entry.created), "currency" to creditCurrency(entry.marketplace),
                "paymentMethod" to entry.paymentInstrumentId?.let { account.paymentMethods[it] },
            )
        })
    }
    route("GET", "customer/wallet/amazon-pay/token") { call, _ ->
        // Amazon Pay is an outside billing service: the token only names this customer to it.
        mapOf("token" to hash(account(call).id, "amazon-pay"))
    }
}

/** Films a customer has seen: those of their paid, uncanceled orders whose showtime has begun. */
internal fun ApiServer.watchedFilms(account: Account): List<Film> =
    orders.values.filter { it.accountId == account.id && it.paid && !it.canceled && it.showtime?.start?.isBefore(now()) == true }
        .mapNotNull { it.showtime?.film }.distinct()

internal const val PAGE_SIZE = 10
