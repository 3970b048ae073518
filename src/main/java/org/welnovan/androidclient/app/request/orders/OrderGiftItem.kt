/*
 * Pairs an order item id with an optional beneficiary, as consumed by the gift items request body.
 */
package org.welnovan.androidclient.app.request.orders

import org.welnovan.androidclient.app.models.orders.GiftItemBeneficiary

data class OrderGiftItem(
    val orderItemId: String,
    val beneficiary: GiftItemBeneficiary?,
)
