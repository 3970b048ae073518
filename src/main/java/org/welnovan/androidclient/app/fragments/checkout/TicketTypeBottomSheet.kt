/*
 * Runs a bottom sheet that lets the user pick, change or remove the ticket type for one ticket
 * position of an order. In onViewCreated it takes the shared selection state and data bundle from
 * the hosting checkout activity and reads the position from its arguments, and it must do so
 * before anything renders. It then builds rows from the offers that match the current selection's
 * display type. A row click, the remove button or the close label updates the shared selections as
 * needed and dismisses the sheet. An optional subscription toggle swaps the position to a resolved
 * offer in the same seating area and re-renders the list in place, and each action dispatches a
 * checkout analytics hit.
 */
package org.welnovan.androidclient.app.fragments.checkout

import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.TicketSelectorFragmentBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.checkout.BaseCheckoutActivity
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.models.catalog.OfferDetail
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections
import org.welnovan.androidclient.app.views.checkout.SocialTicketSelectorItem
import org.welnovan.androidclient.app.views.checkout.SocialTicketSelectorView
import org.welnovan.androidclient.app.views.subscriptions.SubsTicketToggleStripeView

class TicketTypeBottomSheet : BottomSheetDialogFragment() {

    /**
     * All three references are assigned in onViewCreated, so the click handlers and render methods
     * may only run after it.
     */
    private lateinit var checkoutActivity: BaseCheckoutActivity
    lateinit var checkoutDataBundle: CheckoutDataBundle
    lateinit var checkoutSelections: CheckoutSelections
    /**
     * This indexes checkoutSelections.ticketSelections, and it stays 0 when no "ticketPosition"
     * argument is given.
     */
    private var ticketPosition: Int = 0

    /**
     * This is cleared in onDestroyView, so the non-null binding getter throws if it is used
     * outside the view's lifetime.
     */
    private var _binding: TicketSelectorFragmentBinding? = null
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    private fun onCloseClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                .setCategory("PurchaseSelectTicketType")
                .setPageName("PurchaseBuyTix")
                .setClickLabel("Close")
                .setEntityName(checkoutDataBundle.production.title)
                .setEntityId(checkoutDataBundle.production.productionId)
                .toMap())
        // dismiss() does not go through onCancel, so this close path logs only the hit above.
        dismiss()
    }

    private fun onRemoveTicketClicked(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                .setCategory("PurchaseSelectTicketType")
                .setPageName("PurchaseBuyTix")
                .setClickLabel("RemoveTicket")
                .setEntityName(checkoutDataBundle.production.title)
                .setEntityId(checkoutDataBundle.production.productionId)
                .toMap())
        // The ticket is removed from the shared selections before the sheet closes, so the
        // checkout screen sees the change on return.
        checkoutSelections.removeTicket(ticketPosition)
        dismiss()
    }

    private fun onTicketTypeClicked(ticketDetail: Map.Entry<String, OfferDetail>, view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                .setCategory("PurchaseSelectTicketType")
                .setPageName("PurchaseBuyTix")
                .setClickLabel("SelectTicketType")
                .setStringValue(ticketDetail.value.label)
                .setEntityName(checkoutDataBundle.production.title)
                .setEntityId(checkoutDataBundle.production.productionId)
                .toMap())

        // This is true only for the first ticket, when an area is already selected and the chosen
        // offer lies in another area. For example, if selectedOfferCode is "A" and an offer with
        // areaCategory "B" is picked at position 0, the flag is true; the same pick at position 1
        // gives false.
        val shouldBuyFanTickets = (ticketPosition == 0
            && checkoutSelections.selectedOfferCode != null
            && checkoutSelections.selectedOfferCode != ticketDetail.value.areaCategory)
        checkoutSelections.switchOffer(ticketPosition,
            ticketDetail.value,
            shouldBuyFanTickets)
        dismiss()
    }

    /**
     * Keeps the offers whose displayType equals the current offer's, ignoring case, or only
     * untyped offers when the current one has no type. With isGroupWithStandard, untyped offers
     * are also kept. A null currentOffer yields only untyped offers. The map keeps offerDetails'
     * iteration order, which the area headers depend on. For example, current type "SUB" with
     * grouping applied to {x:"sub", y:null, z:"BEN"} gives x and y.
     */
    private fun filterTicketTypes(currentOffer: OfferDetail?): Map<String, OfferDetail> {
        val displayType = currentOffer?.displayType
        val result = mutableMapOf<String, OfferDetail>()

        if (currentOffer?.isGroupWithStandard == true) {
            if (displayType != null) {
                checkoutSelections.offerDetails.forEach { offer ->
                    if (displayType.equals(offer.value.displayType, ignoreCase = true)
                        || offer.value.displayType == null
                    ) {
                        result[offer.key] = offer.value
                    }
                }
            } else {
                checkoutSelections.offerDetails.forEach { offer ->
                    if (offer.value.displayType == null) {
                        result[offer.key] = offer.value
                    }
                }
            }
        } else {
            if (displayType != null) {
                checkoutSelections.offerDetails.forEach { offer ->
                    if (displayType.equals(offer.value.displayType, ignoreCase = true)) {
                        result[offer.key] = offer.value
                    }
                }
            } else {
                checkoutSelections.offerDetails.forEach { offer ->
                    if (offer.value.displayType == null) {
                        result[offer.key] = offer.value
                    }
                }
            }
        }

        return result
    }

    private fun resolveOfferDetail(currentOffer: OfferDetail?, specialOffer: Boolean): OfferDetail {
        // Offers with a null areaCategory never match. If the current offer has no area,
        // equals(null) is false for every offer and the list is empty.
        val matchingAreas = checkoutSelections.offerDetails.values.filter {
            it.areaCategory?.equals(currentOffer?.areaCategory, ignoreCase = true) == true
        }

        var offer: OfferDetail? = null
        // A special offer takes a subscription-type offer only if that seating area exists.
        // Otherwise the code tries a benefit-type offer when that area exists and more tickets can
        // be added for it, and otherwise an untyped offer, always within matchingAreas.
        if (specialOffer && checkoutSelections.hasSeatingArea(OfferDetail.subscriptionTicketType)) {
            offer = matchingAreas.firstOrNull {
                it.displayType.equals(OfferDetail.subscriptionTicketType, ignoreCase = true)
            }
        } else if (checkoutSelections.hasSeatingArea(OfferDetail.subscriptionBenefitTicketType)
            && checkoutSelections.canAddTicketsFor(OfferDetail.subscriptionBenefitTicketType)
        ) {
            offer = matchingAreas.firstOrNull {
                it.displayType.equals(OfferDetail.subscriptionBenefitTicketType, ignoreCase = true)
            }
        } else {
            offer = matchingAreas.firstOrNull { it.displayType == null }
        }

        if (offer == null) {
            // This is the fallback when no candidate fits, and first() throws
            // NoSuchElementException if offerDetails is empty.
            offer = checkoutSelections.offerDetails.values.first()
        }

        // The mismatch is recorded as a non-fatal Crashlytics report, tagged with the venue and
        // showtime ids, and the resolved offer is still returned and used.
        if (offer.areaCategory == null || offer.areaCategory != currentOffer?.areaCategory) {
            // report offers whose seating area differs from the current one
            FirebaseCrashlytics.getInstance().recordException(
                Throwable("SeatingAreaMismatch-${checkoutDataBundle.venue.venueId}-${checkoutDataBundle.showtime.showtimeId}")
            )
        }

        return offer
    }

    private fun renderTicketTypes() {
        // This runs again after each toggle change, so the old rows are cleared first to avoid
        // duplicates.
        binding.ticketTypesList.removeAllViews()

        // Offers that match the display type of the current selection
        val selectedOffer = checkoutSelections.ticketSelections[ticketPosition].offerDetail
        val offerDetails = filterTicketTypes(selectedOffer)

        // This holds the area of the last header shown, so a new header appears only when adjacent
        // offers change area.
        var lastArea: String? = null

        offerDetails.entries.forEach { ticketDetail ->
            // Area headers are shown when several areas are available and the area changes;
            // past the first ticket only the selected area is listed.
            val showAreaHeader = checkoutSelections.selectedOfferCode != null
                    && lastArea != ticketDetail.value.areaCategory
                    && (checkoutSelections.ticketIds?.size ?: 0) > 1
                    && (ticketPosition == 0
                    || (ticketPosition != 0
                    && checkoutSelections.selectedOfferCode == ticketDetail.value.areaCategory))

            if (showAreaHeader) {
                // A divider goes only between area groups, never above the first header.
                if (lastArea != null) {
                    View.inflate(
                        activity,
                        R.layout.ticket_selector_divider,
                        binding.ticketTypesList
                    )
                }

                lastArea = ticketDetail.value.areaCategory
                // The header is inflated with no parent so it can be cast to TextView and added
                // explicitly.
                val header = View.inflate(
                    activity,
                    R.layout.social_ticket_type_area_header,
                    null
                ) as TextView
                header.text = ticketDetail.value.areaDescription
                binding.ticketTypesList.addView(header)
            }

            // This is the same position rule as for headers: after the first ticket, only offers
            // in the already selected area get a row.
            if (ticketPosition == 0
                || (ticketPosition != 0
                        && checkoutSelections.selectedOfferCode == ticketDetail.value.areaCategory)
            ) {
                val ticketSelector = SocialTicketSelectorView(checkoutActivity)
                // Only special-offer selections pass the active plan's programId to the row item,
                // and all others get null.
                val detailName = if (checkoutSelections.ticketSelections[ticketPosition].isSpecialOffer)
                    checkoutDataBundle.subscriptionInfo.activePlan?.product?.planDetails?.programId
                    else null
                val item = SocialTicketSelectorItem(activity as Activity, ticketDetail.value, detailName)
                val sellable = checkoutDataBundle.venue.isSupported
                val serviceFee = checkoutDataBundle.venue.getServiceFee()
                ticketSelector.bind(item, sellable, serviceFee)
                // A row is marked selected when its map key equals the productId of the offer this
                // position currently holds.
                ticketSelector.isSelected = ticketDetail.key == checkoutSelections.ticketSelections[ticketPosition].offerDetail?.productId

                ticketSelector.setOnClickListener { v ->
                    onTicketTypeClicked(ticketDetail, v)
                }
                binding.ticketTypesList.addView(ticketSelector)
            }
        }
    }

    /**
     * Back presses and outside taps cancel the sheet and log the same Close hit as the close
     * label.
     */
    override fun onCancel(dialog: DialogInterface) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                .setCategory("PurchaseSelectTicketType")
                .setPageName("PurchaseBuyTix")
                .setClickLabel("Close")
                .setEntityName(checkoutDataBundle.production.title)
                .setEntityId(checkoutDataBundle.production.productionId)
                .toMap())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.Widget_AppTheme_BottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = TicketSelectorFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the sheet is hosted by any other activity.
        checkoutActivity = activity as BaseCheckoutActivity
        checkoutSelections = checkoutActivity.checkoutSelections
        checkoutDataBundle = checkoutActivity.checkoutData

        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.CheckoutPageView(checkoutDataBundle)
                .setCategory("PurchaseSelectTicketType")
                .setPageName("PurchaseBuyTix")
                .setEntityName(checkoutDataBundle.production.title)
                .setEntityId(checkoutDataBundle.production.productionId)
                .toMap())

        binding.closeLabel.setOnClickListener { onCloseClicked(it) }
        // The position is read before the toggle logic and the first render, which both index
        // ticketSelections with it.
        ticketPosition = arguments?.getInt("ticketPosition", 0) ?: 0
        binding.removeTicketButton.setOnClickListener { onRemoveTicketClicked(it) }

        // The toggle can be switched only when subscription tickets are offered
        if (checkoutSelections.hasSeatingArea(OfferDetail.subscriptionTicketType)
            && ((checkoutSelections.ticketSelections[ticketPosition].isSpecialOffer == true)
                    || ((checkoutDataBundle.subscriptionInfo?.eligibility?.isEligible == true)
                    && ((checkoutDataBundle.subscriptionInfo?.activePlan
                        ?.entitlementsAvailableTickets ?: 0)
                    > checkoutSelections.maxTicketsPerOrder)))
        ) {
            binding.subsTicketToggleStripe.visibility = View.VISIBLE
            binding.subsTicketToggleStripe.applyPlanStyle(
                checkoutSelections.ticketSelections[ticketPosition].isSpecialOffer,
                plan = checkoutDataBundle.subscriptionInfo.activePlan
            )
            binding.subsTicketToggleStripe.setOnCheckChangedListener(object:
                    SubsTicketToggleStripeView.OnCheckChangedListener
            {
                // The offer is resolved from the position's current offer in its seating area,
                // then switched in without fan tickets. The list is rebuilt so the rows reflect
                // the new display type.
                override fun onCheckChanged(isChecked: Boolean) {
                    // Swap selection between entitled/benefit tickets as needed
                    val offer = checkoutSelections.ticketSelections[ticketPosition].offerDetail
                    val resolvedOfferDetail = resolveOfferDetail(offer, isChecked)
                    checkoutSelections.switchOffer(
                        ticketPosition,
                        resolvedOfferDetail,
                        false)
                    renderTicketTypes()
                }
            })
        } else if ((checkoutDataBundle.subscriptionInfo != null)
            && (checkoutDataBundle.subscriptionInfo?.eligibility?.isAllowed() == true)
        ) {
            binding.subsTicketToggleStripe.visibility = View.VISIBLE
            binding.subsTicketToggleStripe.applyPlanStyle(
                checkoutSelections.ticketSelections[ticketPosition].isSpecialOffer,
                false,
                checkoutDataBundle.subscriptionInfo?.activePlan
            )
        }
        // The first render comes last, once the shared state, the position and the toggle are all
        // set up.
        renderTicketTypes()
    }
}
