/*
 * Builds the checkout request payload: each of the three builders assembles a list of line items
 * and fills an OrderRequest from a CheckoutDataBundle plus either CheckoutSelections, a payment
 * instrument id or nothing more, then wraps it in CheckoutParams. The single-product and
 * full-order builders both pick the default payment method and call isWalletCheckout to decide
 * whether the billing email field is filled. The full-order builder also attaches invitation and
 * loyalty data. The remaining static helpers compute tier prices, discount status and item counts
 * from offers and selections.
 */
package org.welnovan.androidclient.app.viewhelpers;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.Offer;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;
import org.welnovan.androidclient.app.models.checkout.TicketSelection;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.events.InvitationRequest;
import org.welnovan.androidclient.app.models.orders.LineItem;
import org.welnovan.androidclient.app.models.orders.OrderRequest;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.models.rewardprograms.RewardProgram;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.orders.CheckoutRequest.CheckoutParams;

public class CheckoutOrderHelper {
   /**
    * Wraps one product in a single line item. Both exclusion flags are fixed to true here, while
    * createFullOrder takes them from the selections.
    */
   public static CheckoutParams createSingleProductOrder(CheckoutDataBundle checkoutBundle, CheckoutSelections checkoutSelections, Product product) {
      List<LineItem> lineItems = new LinkedList<>();
      LineItem lineItem = new LineItem(product, new SelectedProduct(product));
      lineItems.add(lineItem);

      OrderRequest orderRequest = new OrderRequest();
      orderRequest.setChannel("Android");
      orderRequest.setClientVersion("5.11.0.1349");
      // The bundle id is reused as the client request id in all three builders, so every order
      // built from the same bundle carries the same id.
      orderRequest.setClientRequestId(checkoutBundle.getBundleId());
      orderRequest.setLineItems(lineItems);

      // findDefault can yield null, so each use of paymentMethod below is guarded.
      PaymentMethod paymentMethod = PaymentMethod.findDefault(checkoutBundle.getPaymentMethods());
      if (paymentMethod != null) {
         orderRequest.setBillingLastName(paymentMethod.getPaymentMethodType());
      }
      // The shipping method id lands in the billing email field only when this is not a wallet
      // checkout, which is true when a promo code is present or either the method type or the
      // shipping method id is a mobile payment type.
      if (!isWalletCheckout(checkoutSelections, paymentMethod)) {
         orderRequest.setBillingEmail(checkoutSelections.getShippingMethodId());
      }
      orderRequest.setBillingPhone(checkoutSelections.getCustomerId());
      orderRequest.setBillingCity(checkoutSelections.getPromoCode());
      // The first matching branch sets the label. Promo code is checked with a case-sensitive
      // prefix test, while the other two tests ignore case. Example: promo code null, method type
      // null, shipping method id "chasepay" matches the first branch. The same shipping id with a
      // null promo code but "amazonpay" instead would fall to the second.
      if ((checkoutSelections.getPromoCode() != null && checkoutSelections.getPromoCode().startsWith("Chase")) ||
            (paymentMethod != null && "ChasePay".equalsIgnoreCase(paymentMethod.getPaymentMethodType())) ||
            "ChasePay".equalsIgnoreCase(checkoutSelections.getShippingMethodId())) {
         orderRequest.setBillingFirstName("Chase");
      }
      else if ((paymentMethod != null && "AmazonPay".equalsIgnoreCase(paymentMethod.getPaymentMethodType())) ||
            "AmazonPay".equalsIgnoreCase(checkoutSelections.getShippingMethodId())) {
         orderRequest.setBillingFirstName("Amazon");
      }
      else {
         orderRequest.setBillingFirstName("Braintree");
      }
      // The bundle's comments are stored in the billing postal code field.
      orderRequest.setBillingPostalCode(checkoutBundle.getComments());
      orderRequest.setExcludeAtomGiftCard(true);
      orderRequest.setExcludeAtomCredit(true);

      CheckoutParams checkoutParams = new CheckoutParams();
      checkoutParams.setOrder(orderRequest);

      return checkoutParams;
   }

   /**
    * Builds an order for one product paid with a named instrument, optionally carrying a
    * redemption code and a preferred venue. A null redemption code leaves an empty list rather
    * than a null one.
    */
   public static CheckoutParams createPaymentOrder(CheckoutDataBundle checkoutBundle, String paymentInstrumentId, Product product, String redemptionCode, String locationId) {
      List<LineItem> lineItems = new LinkedList<>();

      LineItem lineItem = new LineItem(product, new SelectedProduct(product));
      lineItems.add(lineItem);

      List<String> redemptionCodes = new LinkedList<>();
      if (redemptionCode != null) {
         redemptionCodes.add(redemptionCode);
      }

      OrderRequest orderRequest = new OrderRequest();
      orderRequest.setChannel("Android");
      orderRequest.setClientVersion("5.11.0.1349");
      orderRequest.setClientRequestId(checkoutBundle.getBundleId());
      orderRequest.setLineItems(lineItems);
      orderRequest.setRedemptionCodes(redemptionCodes);

      // With an instrument id, the first payment method whose instrument id matches ignoring case
      // supplies the last-name and email fields. If none matches, those stay unset, but the label
      // and postal code below are still written. With a null id, no billing field is touched.
      if (paymentInstrumentId != null) {
         for (PaymentMethod paymentMethod : checkoutBundle.getPaymentMethods()) {
            if (paymentInstrumentId.equalsIgnoreCase(paymentMethod.getPaymentInstrumentId())) {
               orderRequest.setBillingLastName(paymentMethod.getPaymentMethodType());
               orderRequest.setBillingEmail(paymentMethod.getPaymentInstrumentId());
               break;
            }
         }

         orderRequest.setBillingFirstName("Braintree");
         orderRequest.setBillingPostalCode(checkoutBundle.getComments());
      }

      // Only the gift-card exclusion is set, so the credit exclusion keeps whatever default
      // OrderRequest has.
      orderRequest.setExcludeAtomGiftCard(true);

      CheckoutParams checkoutParams = new CheckoutParams();
      checkoutParams.setOrder(orderRequest);
      checkoutParams.setPreferredVenueId(locationId);

      return checkoutParams;
   }

   /**
    * Line items are added in a fixed order: one per ticket selection, then one per selected
    * product, then summary extras. The context is used only for the default invitation
    * description.
    */
   public static CheckoutParams createFullOrder(Context context, CheckoutDataBundle checkoutBundle, CheckoutSelections checkoutSelections, OrderSummary orderSummary) {
      List<LineItem> lineItems = new LinkedList<>();

      // Seat indexes map a seat label to a string index into the ticket selections. Example:
      // {"A5":"0","A6":"1"} labels the first two selections A5 and A6. A non-numeric value makes
      // parseInt throw, and an index beyond the list makes get throw.
      if (checkoutSelections.getTicketSelections() != null && checkoutSelections.getTicketSelections().size() > 0) {
         for (String label : checkoutSelections.getSeatIndexes().keySet()) {
            int i = Integer.parseInt(checkoutSelections.getSeatIndexes().get(label));
            checkoutSelections.getTicketSelections().get(i).setLabel(label);
         }

         for (TicketSelection selection : checkoutSelections.getTicketSelections()) {
            // Each ticket becomes its own quantity-1 line item with a fresh random instance id, so
            // two tickets for the same offer stay distinct. The BigDecimal base price is converted
            // to double here.
            LineItem lineItem = new LineItem();
            lineItem.setProductInstanceId(UUID.randomUUID().toString());
            lineItem.setOfferId(selection.getOfferDetail().getOffer().getOfferId());
            lineItem.setProductId(selection.getOfferDetail().getProductId());
            lineItem.setPrice(selection.getOfferDetail().getOffer().getBasePrice().doubleValue());
            lineItem.setQuantity(1);

            if (selection.getInvitationParameters() != null) {
               lineItem.setBeneficiary(selection.getInvitationParameters().getInviteeId());
            }
            // Seat ids are sent only for selections that got a label, either from the loop above
            // or earlier.
            if (selection.getLabel() != null) {
               lineItem.setSeatIds(Collections.singletonList(selection.getLabel()));
            }
            lineItems.add(lineItem);
         }
      }

      // Iterates the values of the selected-products map, which must be non-null even when only
      // tickets were chosen.
      for (SelectedProduct selectedProduct : checkoutSelections.getSelectedProducts().values()) {
         LineItem lineItem = new LineItem(selectedProduct.getProduct(), selectedProduct);
         lineItems.add(lineItem);
      }

      // A null summary simply adds no extra items.
      if (orderSummary != null) {
         for (OrderSummary.Item summaryItem : orderSummary.getExtraItems()) {
            lineItems.add(new LineItem(summaryItem));
         }
      }

      OrderRequest orderRequest = new OrderRequest();
      orderRequest.setChannel("Android");
      orderRequest.setClientVersion("5.11.0.1349");
      orderRequest.setClientRequestId(checkoutBundle.getBundleId());
      orderRequest.setLineItems(lineItems);
      orderRequest.setPromotionCodes(checkoutSelections.getPromoCodes());

      PaymentMethod paymentMethod = PaymentMethod.findDefault(checkoutBundle.getPaymentMethods());
      if (paymentMethod != null) {
         orderRequest.setBillingLastName(paymentMethod.getPaymentMethodType());
      }
      if (!isWalletCheckout(checkoutSelections, paymentMethod)) {
         orderRequest.setBillingEmail(checkoutSelections.getShippingMethodId());
      }
      orderRequest.setBillingPhone(checkoutSelections.getCustomerId());
      orderRequest.setBillingCity(checkoutSelections.getPromoCode());
      // The selections' order id is stored in the billing state field.
      orderRequest.setBillingState(checkoutSelections.getOrderId());
      // Unlike createSingleProductOrder, only two labels are possible here; there is no promo-code
      // or first-literal branch.
      if ((paymentMethod != null && "AmazonPay".equalsIgnoreCase(paymentMethod.getPaymentMethodType())) ||
            "AmazonPay".equalsIgnoreCase(checkoutSelections.getShippingMethodId())) {
         orderRequest.setBillingFirstName("Amazon");
      }
      else {
         orderRequest.setBillingFirstName("Braintree");
      }
      orderRequest.setBillingPostalCode(checkoutBundle.getComments());

      // A shipping address is sent only when some product is flagged.
      if (checkoutSelections.hasFlaggedProducts()) {
         orderRequest.setShippingAddress(checkoutSelections.getShippingAddress());
      }
      // Vendor data is sent only if present and at least one standard product is selected.
      if (checkoutSelections.getVendorData() != null && checkoutSelections.countStandardProducts() > 0) {
         orderRequest.setVendorData(checkoutSelections.getVendorData());
      }
      RewardProgram rewardProgram = checkoutBundle.getRewardProgram();
      // Vendor benefits are written only for this vendor and account-type pair, matched ignoring
      // case, and then simply mirror getSeatingAllowed. For any other program the field keeps its
      // default.
      if (rewardProgram != null && "AMC".equalsIgnoreCase(rewardProgram.getVendorId()) && "AList".equalsIgnoreCase(rewardProgram.getAccountType())) {
         if (!checkoutSelections.getSeatingAllowed()) {
            orderRequest.setVendorBenefits(false);
         }
         else {
            orderRequest.setVendorBenefits(true);
         }
      }
      if (checkoutSelections.getStoredValueCards() != null) {
         orderRequest.setStoredValueCards(checkoutSelections.getStoredValueCards());
      }

      // Here both exclusion flags come from the selections instead of being fixed.
      orderRequest.setExcludeAtomGiftCard(checkoutSelections.getSeatingReserved());
      orderRequest.setExcludeAtomCredit(checkoutSelections.getTicketsAutoAssigned());

      // affiliate value from the customer session
      if (!TextUtils.isEmpty(CustomerSession.getInstance().getAlphanumericId())) {
         // The value goes into the order's associate-tag map under a fixed key, replacing any
         // earlier value for that key.
         orderRequest.getAssociateTags().put("affiliateName", CustomerSession.getInstance().getAlphanumericId());
      }

      CheckoutParams checkoutParams = new CheckoutParams();
      checkoutParams.setOrder(orderRequest);

      // The showtime must be non-null. The event id comes from the invitation first, then from the
      // event summary; only when both are absent is the default description from resources used
      // instead.
      InvitationRequest invitationRequest = new InvitationRequest();
      invitationRequest.setInvitations(checkoutSelections.getInvitationParameters());
      invitationRequest.setShowtimeId(checkoutBundle.getShowtime().getShowtimeId());
      if (checkoutBundle.getInvitation() != null) {
         invitationRequest.setEventId(checkoutBundle.getInvitation().getEventId());
         invitationRequest.setInvitationId(checkoutBundle.getInvitation().getInvitationId());
      }
      else if (checkoutBundle.getEventSummary() != null) {
         invitationRequest.setEventId(checkoutBundle.getEventSummary().getEventId());
      }
      else {
         invitationRequest.setDescription(context.getString(AppResources.string.eventDefaultMessage));
      }
      invitationRequest.setVenue(checkoutBundle.getVenue());
      checkoutParams.setEvent(invitationRequest);
      // The bundle's promo code is sent as the inviter id.
      checkoutParams.setInviterId(checkoutBundle.getPromoCode());

      // The loyalty flag is set only when the card number is non-empty and the full balance chain
      // exists; otherwise CheckoutParams keeps its default.
      if (rewardProgram != null && !TextUtils.isEmpty(rewardProgram.getCardNumber()) && rewardProgram.getBalanceInfo() != null && rewardProgram.getBalanceInfo().getRewardSpendInfo() != null) {
         checkoutParams.setUseLoyaltyBalance(rewardProgram.getBalanceInfo().getRewardSpendInfo().isUseRewardBalance());
      }

      return checkoutParams;
   }

   /**
    * With two or more schedule entries, the last (largest-quantity) tier is compared to the list
    * price; otherwise the base price is compared. Example: schedule [10, 9, 8] with list price 10
    * gives 8 < 10, so true. A one-entry schedule ignores that entry. compareTo ignores scale, so
    * 10.0 equals 10.
    */
   public static boolean isDiscounted(Offer offer) {
      if (offer.getPriceSchedule() != null && offer.getPriceSchedule().size() > 1) {
         return offer.getPriceSchedule().get(offer.getPriceSchedule().size() - 1).compareTo(offer.getListPrice()) < 0;
      }
      else {
         return offer.getBasePrice().compareTo(offer.getListPrice()) < 0;
      }
   }

   /**
    * Quantity is clamped to the schedule length. Example: schedule [10, 9, 8] with quantity 5
    * gives min(5, 3) - 1 = 2, so the price is 8. Quantity 1 gives index 0, so the price is 10.
    * Without a schedule, the base price is returned regardless of quantity.
    */
   public static BigDecimal getTierPrice(Offer offer, int quantity) {
      if (quantity == 0 || offer == null) {
         return BigDecimal.ZERO;
      }
      if (offer.getPriceSchedule() != null && offer.getPriceSchedule().size() > 0) {
         int i = Math.min(quantity, offer.getPriceSchedule().size()) - 1; //subtract one because the first value in the priceSchedule corresponds to quantity == 1
         return offer.getPriceSchedule().get(i);
      }
      return offer.getBasePrice();
   }

   /**
    * Counts entries in the selected-products map, not their quantities, and adds the ticket count.
    */
   public static int getTotalItemCount(CheckoutSelections checkoutSelections) {
      return checkoutSelections.getSelectedProducts().size() + checkoutSelections.getTicketCount();
   }

   /**
    * True when any one condition holds. A non-null promo code alone is enough, even with no
    * payment method.
    */
   public static boolean isWalletCheckout(CheckoutSelections checkoutSelections, PaymentMethod paymentMethod) {
      return checkoutSelections.getPromoCode() != null ||
            (paymentMethod != null && PaymentMethod.isMobilePaymentType(paymentMethod.getPaymentMethodType())) ||
            PaymentMethod.isMobilePaymentType(checkoutSelections.getShippingMethodId());
   }
}
