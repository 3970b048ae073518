/*
 * Shared base for checkout step fragments. Once the activity exists, it pulls the checkout data,
 * selections, selected product and footer from the hosting BaseCheckoutActivity. It also turns the
 * showtime's offer details into the ordered ticket types stored in checkoutSelections.
 * loadTicketTypes must run before chooseDefaultOfferDetail, because that method reads ticketTypes
 * and the offerDetails map that loadTicketTypes fills. findOfferDetail, chooseDefaultOfferDetail
 * and chooseOfferDetail then pick a ticket type by subscriber status, falling back from the
 * subscription type to the benefit type to the normal type whose displayType is null. The fragment
 * observes checkoutSelections only between onStart and onStop, and subclasses react by overriding
 * update and the open hooks.
 */
package org.welnovan.androidclient.app.fragments.checkout

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.LinkedList
import java.util.Observable
import java.util.Observer
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.checkout.BaseCheckoutActivity
import org.welnovan.androidclient.app.models.catalog.OfferDetail
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.models.catalog.ProductOption
import org.welnovan.androidclient.app.models.catalog.SelectedProduct
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections
import org.welnovan.androidclient.app.views.common.Footer

open class BaseCheckoutFragment : Fragment(), Observer {
    lateinit var checkoutSelections: CheckoutSelections
    lateinit var checkoutDataBundle: CheckoutDataBundle
    lateinit var footer: Footer
    /**
     * Filled only by loadTicketTypes, and reading it earlier throws because it is lateinit. When
     * the showtime has no offer info, or an empty offer detail list, it holds one synthesized
     * ticket type.
     */
    lateinit var ticketTypes: MutableList<OfferDetail>

    @JvmField
    var selectedProduct: SelectedProduct? = null

    fun getSelectedProduct(): SelectedProduct? = selectedProduct

    @JvmField
    var isMerchandise: Boolean = false

    open fun onDataRefreshed() {}

    open fun onRefresh() {
        refreshActivity()
    }

    open fun onTicketsChanged() {}

    open fun onCheckoutLoaded() {}

    /** The host's footer button was pressed while this step is shown: the step moves on. */
    open fun onFooterButtonClicked() = onRefresh()

    /** The host cleared the checkout's reservation and totals while this step is shown. */
    open fun onCheckoutReset() {}

    /** The host's checkout refresh failed while this step is shown. */
    open fun onCheckoutRefreshFailed() {}

    /**
     * Every step casts the host to BaseCheckoutActivity, so hosting it in any other activity
     * throws ClassCastException here. The lateinit fields are unusable until this method has run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        checkoutDataBundle = (activity as BaseCheckoutActivity).checkoutData
        checkoutSelections = (activity as BaseCheckoutActivity).checkoutSelections

        selectedProduct = (activity as BaseCheckoutActivity).selectedProduct
        footer = (activity as BaseCheckoutActivity).footer
        // Each step starts with every footer control hidden, and subclasses reveal what they need.
        footer.hideAll()

        // isMerchandise stays false when no arguments, or no such key, were supplied.
        val bundle = arguments
        if (bundle != null) {
            isMerchandise = bundle.getBoolean("isMerchandise", false)
        }
    }

    fun refreshActivity() {
        // The activity is null while the fragment is detached, so the call is skipped instead of
        // failing on the cast.
        if (activity != null) (activity as BaseCheckoutActivity).showReview()
    }

    /**
     * Logs a non-fatal report tagged with the showtime id. It then builds a single ticket type
     * from the showtime's own offer and productId with the generic label. It is used when
     * checkoutSelections holds no normal ticket type.
     */
    fun createFallbackOfferDetail(): OfferDetail {
        FirebaseCrashlytics.getInstance().recordException(
            Throwable("CheckoutRefresh-InvalidOfferDetails-MissingNormalTicketTypes-" + checkoutDataBundle.showtime.showtimeId)
        )

        val offerDetail = OfferDetail()
        offerDetail.offer = checkoutDataBundle.showtime.offer
        offerDetail.productId = checkoutDataBundle.showtime.productId
        offerDetail.label = getString(R.string.singleTicketType)
        return offerDetail
    }

    /**
     * Matches displayType case-insensitively, and a null displayType selects the normal type,
     * whose displayType is null. Any miss retries: a subscription type first retries with the
     * benefit type while checkoutSelections still allows benefit tickets, and every other miss
     * retries with null. For example, with no subscription entry but a benefit entry, it returns
     * the benefit entry. It returns null only when nothing along that chain is present.
     */
    fun findOfferDetail(ticketTypes: List<OfferDetail>, displayType: String?): OfferDetail? {
        return displayType?.let {
            // Fall back to one of the benefit types when trying to choose a subscription type
            val fallbackType = when {
                it == OfferDetail.subscriptionTicketType && checkoutSelections.canAddTicketsFor(OfferDetail.subscriptionBenefitTicketType) -> {
                    OfferDetail.subscriptionBenefitTicketType
                }
                else -> null
            }

            // Find original type
            ticketTypes.find { detail -> it.equals(detail.displayType, ignoreCase = true) } ?: findOfferDetail(ticketTypes, fallbackType)
        } ?: ticketTypes.find { it.displayType == null }
    }

    /**
     * Eligible customers with entitlement tickets left default to the subscription type, and other
     * eligible customers default to the benefit type. Both go through findOfferDetail and its
     * fallbacks, and the first loaded ticket type is used if that still finds nothing. Customers
     * who are not eligible get the normal type, or a synthesized one when none was loaded.
     */
    fun chooseDefaultOfferDetail(): OfferDetail {
        val subscriptionInfo = checkoutDataBundle.subscriptionInfo
        if (subscriptionInfo?.eligibility?.isEligible == true) {
            // Find if customer has available entitlements or not to determine default ticket type
            val displayType = if ((subscriptionInfo.activePlan?.entitlementsAvailableTickets ?: 0) > 0) {
                OfferDetail.subscriptionTicketType
            } else {
                OfferDetail.subscriptionBenefitTicketType
            }

            return findOfferDetail(checkoutSelections.offerDetails.values.toList(), displayType) ?: ticketTypes[0]
        }

        return checkoutSelections.offerDetails.values.find { it.displayType == null } ?: createFallbackOfferDetail()
    }

    fun chooseOfferDetail(offerDetail: OfferDetail?, additionalCount: Int): OfferDetail? {
        val defaultDisplayType = offerDetail?.displayType

        val currentAreaCategory = offerDetail?.areaCategory

        // Only types in the same area category as the current one are candidates, and entries
        // without an area category are dropped. A null current category leaves this list empty, so
        // every lookup below misses and the input is returned.
        val subscriptionOfferDetails = checkoutSelections.offerDetails.values.toList().filter { it.areaCategory != null && it.areaCategory.equals(other = currentAreaCategory, ignoreCase = true) }

        // Find default ticket type to fall back on, depending on if the customer is a subscriber or not
        val subscriptionInfo = checkoutDataBundle.subscriptionInfo

        if (subscriptionInfo?.eligibility?.isEligible == true) {
            // Number of subscription tickets still available
            val ticketCount = subscriptionInfo?.activePlan?.entitlementsAvailableTickets ?: 0

            return when {
                // The subscription type is kept only while entitlements exceed the tickets being
                // added. With 3 available, adding 2 stays on subscription, while adding 3 moves to
                // the benefit or normal type.
                ticketCount > additionalCount -> {
                    val current = defaultDisplayType

                    // Switch to subscription type
                    when (OfferDetail.subscriptionTicketType) {
                        // Compared by exact equality here, unlike the case-insensitive match in
                        // findOfferDetail. An offerDetail that already matches is returned
                        // unchanged.
                        current -> offerDetail
                        else -> findOfferDetail(subscriptionOfferDetails, OfferDetail.subscriptionTicketType)
                    }
                }

                else -> {
                    if (checkoutSelections.canAddTicketsFor(OfferDetail.subscriptionBenefitTicketType)) {
                        val displayType = defaultDisplayType

                        // Switch to subscription benefit type
                        when (OfferDetail.subscriptionBenefitTicketType) {
                            displayType -> offerDetail
                            else -> findOfferDetail(subscriptionOfferDetails, OfferDetail.subscriptionBenefitTicketType)
                        }
                    } else {
                        // Switch to normal ticket type - this should be the fallback always
                        subscriptionOfferDetails.find { it.displayType == null }
                    }
                }
            } ?: offerDetail
        }

        // Customers not eligible for a subscription keep whatever type they passed in, including
        // null.
        return offerDetail
    }

    fun setToolbarTitle(title: String?) {
        (activity as BaseCheckoutActivity).setToolbarTitle(title)
    }

    /**
     * Returns true when any listed option id, base or additional, has no entry in the concession
     * product options or has an entry that is not hidden. It is false only when every listed
     * option is known and hidden, or when the product lists none.
     */
    fun hasUnavailableOptions(product: Product): Boolean {
        var result = false
        if (product.additionalOptionIds.size > 0 || product.productOptionIds.size > 0) {
            for (optionId in product.productOptionIds) {
                val productOption: ProductOption? = checkoutDataBundle.concessions.productOptions[optionId]
                if (productOption?.isHidden == true) {
                    // do nothing
                } else {
                    result = true
                }
            }
            for (optionId in product.additionalOptionIds) {
                val productOption: ProductOption? = checkoutDataBundle.concessions.productOptions[optionId]
                if (productOption?.isHidden == true) {
                    // do nothing
                } else {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Drops every offer whose productId contains one of the codes in the set. Offers with a null
     * productId are kept, and the input order is preserved.
     */
    fun excludeDnsOffers(offerDetails: List<OfferDetail>): List<OfferDetail> {
        val listMarchOff = setOf("DNS")

        val offerDetailsList = ArrayList<OfferDetail>()
        offerDetailLoop@ for (offerDetail in offerDetails) {
            // never show offers whose product id contains an excluded code
            for (marchOffs in listMarchOff) {
                if (offerDetail.productId?.contains(marchOffs) == true) {
                    continue@offerDetailLoop
                }
            }
            offerDetailsList.add(offerDetail)
        }

        return offerDetailsList
    }

    /**
     * Rebuilds checkoutSelections.offerDetails and its ticket ids from the showtime. A missing
     * offerInfo falls back to a single ticket type silently, while present but empty offer details
     * fall back too and also log a non-fatal report.
     */
    fun loadTicketTypes() {
        // Only load valid offer details, otherwise fall back to a single ticket type
        if (checkoutDataBundle.showtime.offerInfo != null) {
            if (!checkoutDataBundle.showtime.offerInfo.offerDetails.isNullOrEmpty()) {
                ticketTypes = excludeDnsOffers(checkoutDataBundle.showtime.offerInfo.offerDetails).toMutableList()
            } else {
                ticketTypes = LinkedList()

                val offerDetail = OfferDetail()
                offerDetail.offer = checkoutDataBundle.showtime.offer
                offerDetail.productId = checkoutDataBundle.showtime.productId
                offerDetail.label = getString(R.string.singleTicketType)
                ticketTypes.add(offerDetail)

                FirebaseCrashlytics.getInstance().recordException(Throwable("CheckoutRefresh-InvalidOfferDetails-" + checkoutDataBundle.showtime.showtimeId))
            }
        } else {
            ticketTypes = LinkedList()

            val offerDetail = OfferDetail()
            offerDetail.offer = checkoutDataBundle.showtime.offer
            offerDetail.productId = checkoutDataBundle.showtime.productId
            offerDetail.label = getString(R.string.singleTicketType)
            ticketTypes.add(offerDetail)
        }

        checkoutSelections.offerDetails.clear()

        // Area categories are ranked by their most expensive offer. For example, A (category X,
        // 10), B (Y, 15) and C (X, 12) sort to B, C, A, giving ticketIds [Y, X].
        val sortedTicketTypes = ticketTypes.sortedWith(OfferDetailComparator())
        val ticketIds: MutableList<String?> = LinkedList()
        for (offerDetail in sortedTicketTypes) {
            if (!ticketIds.contains(offerDetail.areaCategory)) {
                ticketIds.add(offerDetail.areaCategory)
            }
        }

        // Each group keeps the unsorted order of ticketTypes, so the example yields B, A, C:
        // categories in price order, and offers within a category in loaded order. The !! cannot
        // fail because every id came from this same list.
        val map = ticketTypes.groupBy { it.areaCategory }
        val prioritizedOfferDetails: MutableList<OfferDetail> = LinkedList()
        for (ticketId in ticketIds) {
            prioritizedOfferDetails.addAll(map[ticketId]!!)
        }

        for (offerDetail in prioritizedOfferDetails) {
            // Keyed by productId, so a later offer with the same productId replaces an earlier
            // one.
            checkoutSelections.offerDetails.put(offerDetail.productId, offerDetail)
        }
        checkoutSelections.setTicketIds(ticketIds)
    }

    /**
     * A no-op that subclasses override, called only while registered between onStart and onStop.
     */
    override fun update(o: Observable?, arg: Any?) {}

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so a stopped step receives no selection changes.
        checkoutSelections.addObserver(this)
    }

    override fun onStop() {
        super.onStop()
        checkoutSelections.deleteObserver(this)
    }

    /**
     * Orders by list price, highest first. For prices 15 and 10, compareValues(10, 15) is
     * negative, so the 15 offer sorts first.
     */
    class OfferDetailComparator : Comparator<OfferDetail> {
        override fun compare(e1: OfferDetail, e2: OfferDetail): Int {
            // Higher amounts come first
            return compareValues(e2.offer.listPrice, e1.offer.listPrice)
        }
    }
}
