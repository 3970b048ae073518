/*
 * Stand-in for the app's own API server (see ApiServer.kt): what happens to an order after it is placed
 * (cart view, items added later, seat changes, payment details, receipts by mail, concessions prepared,
 * tickets given to friends, promotions released, wallet passes) and an event's attendance and invitations.
 */
package apiserver

import apiserver.ApiServer.Account
import apiserver.ApiServer.Order
import apiserver.ApiServer.PricedItem
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import javax.imageio.ImageIO
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

private fun JsonObject.text(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

/** An order that the customer placed, found by its id, its ticket id or its event id. */
internal fun ApiServer.placedOrder(account: Account, id: String): Order =
    orders.values.firstOrNull { it.accountId == account.id && (it.id == id || it.ticketId == id || it.eventId == id) }
        ?: throw ApiError(404, "ORDER_NOT_FOUND", "No such order")

/** An order that the customer placed or was given tickets from. */
internal fun ApiServer.visibleOrder(account: Account, id: String): Order =
    eventsOf(account).firstOrNull { it.id == id || it.ticketId == id || it.eventId == id }
        ?: throw ApiError(404, "ORDER_NOT_FOUND", "No such order")

private fun amount(value: BigDecimal) = mapOf("value" to value)

private val passKey = SecretKeySpec(java.util.UUID.randomUUID().toString().toByteArray(), "HmacSHA256")

/** A pass token: the ticket's fields and their signature with this server's key, base64url. */
private fun passToken(kind: String, order: Order): String {
    val payload = "$kind|${order.ticketId}|${order.eventId}|${order.showtime?.id}|${order.seats.joinToString(",")}"
    val mac = Mac.getInstance("HmacSHA256").apply { init(passKey) }.doFinal(payload.toByteArray())
    val encoder = java.util.Base64.getUrlEncoder().withoutPadding()
    return encoder.encodeToString(payload.toByteArray()) + "." + encoder.encodeToString(mac)
}

/** An order holds one item per ticket, each with its seat, so that each ticket can be given to a friend. */
internal fun ApiServer.perTicket(items: List<PricedItem>): MutableList<PricedItem> = items.flatMapTo(ArrayList()) { item ->
    if (productType(item.productId) != "Ticket" || item.quantity == 1) listOf(item)
    else List(item.quantity) { i ->
        PricedItem(item.productId, item.offerId, item.name, 1, item.unit, listOfNotNull(item.seats.getOrNull(i))).also { it.promotion = item.promotion; it.listUnit = item.listUnit }
    }
}

/** Whom a ticket is given to: the contact value given, or the friend's account id (or in its place their phone or e-mail) that the app sends; never the giver. */
internal fun ApiServer.recipient(account: Account, contactValue: String?, beneficiary: String?): String {
    val value = contactValue ?: beneficiary?.let { accounts[it]?.email ?: it.takeIf { v -> '@' in v || v.none(Char::isLetter) } }
        ?: throw ApiError(400, "INVALID_CONTACT", "Choose whom to give the ticket to")
    if (normalContact(value) in contactValues(account)) throw ApiError(400, "INVALID_CONTACT", "The ticket is already yours")
    return value
}

/** Gives the order's ticket to the contact: its beneficiary and invitation, and a notice to a friend with an account. */
internal fun ApiServer.giveTicket(account: Account, order: Order, item: PricedItem, contactValue: String, firstName: String?, lastName: String?) {
    item.beneficiary = contactValue
    account.contacts.add(normalContact(contactValue))
    order.invitations.add(Invitation(newId("i"), order.eventId, "Gift", contactValue, firstName, lastName))
    accountByContact(contactValue)?.let {
        notify(it, "TicketGift", account.firstName + " gave you a ticket to " + (order.showtime?.film?.title ?: "an event"), account,
            mapOf("action" to "ViewEventInvitation", "eventId" to order.eventId))
    }
}

internal fun ApiServer.orderRoutes() {
    route("POST", "customer/orders/viewCart") { call, _ ->
        val parameters = orderParameters(call)
        val items = price(parameters, promotionCodes(call, parameters), accountOrNull(call))
        mapOf(
            "cart" to items.map {
                mapOf("productId" to it.productId, "productInstanceIds" to it.seats, "listAmount" to amount(it.listUnit.multiply(BigDecimal(it.quantity))), "netAmount" to amount(it.amount))
            },
            "subtotal" to amount(items.fold(BigDecimal.ZERO) { sum, it -> sum.add(it.amount) }),
        )
    }
    route("POST", "customer/orders/prepare") { call, _ ->
        val order = visibleOrder(account(call), call.obj().text("ticketId") ?: "")
        if (!order.paid || order.canceled) throw ApiError(400, "ORDER_NOT_ACTIVE", "The order is not active")
        if (order.items.none { productType(it.productId) == "Concession" }) throw ApiError(400, "NO_CONCESSIONS", "The order holds no food or drinks")
        val id = order.concessionPickupId ?: ("P" + (1000 + Math.floorMod(order.id.hashCode(), 9000))).also { order.concessionPickupId = it }
        mapOf("concessionPickupId" to id)
    }
    route("POST", "customer/orders/gift/orderItems") { call, _ ->
        val account = account(call)
        val body = call.obj()
        val order = placedOrder(account, body.text("orderId") ?: "")
        if (!order.paid || order.canceled) throw ApiError(400, "ORDER_NOT_ACTIVE", "The order is not active")
        val gifts = body.array("giftItems").filterIsInstance<JsonObject>()
        if (gifts.isEmpty()) throw ApiError(400, "INVALID_REQUEST", "Choose a ticket to give")
        for (gift in gifts) {
            val item = order.items.firstOrNull { it.orderItemId == gift.text("orderItemId") }
                ?: throw ApiError(404, "ORDER_ITEM_NOT_FOUND", "No such ticket in the order")
            val beneficiary = gift["beneficiary"] as? JsonObject
            val contactValue = recipient(account, beneficiary?.text("contactValue"), beneficiary?.text("beneficiary"))
            giveTicket(account, order, item, contactValue, gift.text("inviteeFirstName"), gift.text("inviteeLastName"))
        }
        emptyMap<String, Any>()
    }
    route("PUT", "customer/promotions/release") { call, _ ->
        val id = call.obj().text("clientRequestId") ?: throw ApiError(400, "INVALID_REQUEST", "clientRequestId is needed")
        promotionHolds.remove(id)
        emptyMap<String, Any>()
    }
    route("POST", "customer/orders/([^/]+)/requestSummary") { call, (id) ->
        val order = placedOrder(account(call), id)
        order.summaryRequests++
        println("API server: receipt of order ${order.id} sent to ${accounts[order.accountId]?.email}")
        emptyMap<String, Any>()
    }
    route("PUT", "customer/orders/([^/]+)/changeSeats") { call, (id) ->
        val order = placedOrder(account(call), id)
        val show = order.showtime ?: throw ApiError(400, "NO_SEATS", "The order holds no seats")
        if (order.canceled || !order.paid || show.start.isBefore(now())) throw ApiError(400, "ORDER_NOT_ACTIVE", "Seats can't be changed now")
        // The app maps each ticket's order item id to the ticket's new seat.
        val map = (call.obj()["seatMap"] as? JsonObject)?.mapValues { (it.value as? JsonPrimitive)?.contentOrNull ?: "" }.orEmpty()
        if (map.isEmpty()) throw ApiError(400, "INVALID_REQUEST", "Choose the seats to change")
        synchronized(leases) {
            val free = availableSeats(show).toSet()
            val moves = map.mapKeys { (itemId, _) ->
                order.items.firstOrNull { it.orderItemId == itemId && it.seats.size == 1 } ?: throw ApiError(400, "SEAT_NOT_IN_ORDER", "No ticket $itemId with a seat in this order")
            }
            val after = order.items.flatMap { moves[it]?.let(::listOf) ?: it.seats }
            if (moves.values.any { it !in free && it !in order.seats } || after.size != after.toSet().size) throw ApiError(409, "SEAT_UNAVAILABLE", "A seat is taken")
            moves.forEach { (item, seat) -> item.seats = listOf(seat) }
        }
        emptyMap<String, Any>()
    }
    route("GET", "customer/orders/([^/]+)/details") { call, (id) ->
        val account = account(call)
        val order = placedOrder(account, id)
        val method = order.paymentInstrumentId?.let { key -> account.paymentMethods[key]?.let { key to it } }
        mapOf("orders" to listOf(orderDetails(order)), "paymentInstrumentMap" to listOfNotNull(method).toMap())
    }
    route("POST", "customer/orders/([^/]+)") { call, (id) ->
        val account = account(call)
        val order = placedOrder(account, id)
        if (!order.paid || order.canceled) throw ApiError(400, "ORDER_NOT_ACTIVE", "The order is not active")
        val added = price(JsonObject(mapOf("lineItems" to (call.obj()["orderItems"] ?: kotlinx.serialization.json.JsonArray(emptyList())))))
        if (added.any { ApiData.showtime(it.productId) != null }) throw ApiError(400, "INVALID_REQUEST", "Tickets can't be added to a placed order")
        if (!PaymentProcessor.approvesCharges) throw ApiError(402, "PAYMENT_DECLINED", "The payment was declined")
        synchronized(order.items) {
            added.forEach { item -> item.orderItemId = order.id + "-" + (order.items.size + 1); order.items.add(item) }
        }
        emptyMap<String, Any>()
    }
    route("GET", "customer/googlepasses/([^/]+)") { call, (id) ->
        mapOf("token" to passToken("google", visibleOrder(account(call), id)))
    }
    route("GET", "customer/samsungpasses/([^/]+)") { call, (id) ->
        mapOf("token" to passToken("samsung", visibleOrder(account(call), id)))
    }
    route("GET", "customer/tickets/([^/]+)/qr") { call, (id) ->
        // The ticket's QR code, as a PNG, holds its signed token for the theatre's scanner.
        val matrix = QRCodeWriter().encode(passToken("ticket", visibleOrder(account(call), id)), BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_BYTE_BINARY)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
    route("GET", "customer/events/([^/]+)/attendance") { call, (id) ->
        val order = visibleOrder(account(call), id)
        val going = listOfNotNull(accounts[order.accountId]) +
            order.invitations.filter { it.response != "Declined" }.mapNotNull { accountByContact(it.contactValue) }
        val here = presence[order.eventId].orEmpty().mapNotNull { accounts[it] }
        mapOf("here" to here.map(::contact), "going" to going.distinct().map(::contact))
    }
    route("PUT", "customer/invitations/([^/]+)") { call, (id) ->
        val account = account(call)
        val response = call.obj().text("response") ?: throw ApiError(400, "INVALID_REQUEST", "response is needed")
        val invitation = orders.values.flatMap { it.invitations }.firstOrNull {
            it.id == id && normalContact(it.contactValue) in contactValues(account)
        } ?: throw ApiError(404, "INVITATION_NOT_FOUND", "No such invitation")
        invitation.response = response
        emptyMap<String, Any>()
    }
}
