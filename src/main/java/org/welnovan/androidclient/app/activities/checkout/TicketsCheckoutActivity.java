/*
 * Drives the ticket checkout screen: it moves the user through a stack of checkout fragments,
 * holds a timed seat lease for reserved showtimes, submits the order and reports order events to
 * several analytics services. showReview reads the tag of the top back-stack entry and either
 * pushes the next fragment or starts a load or another screen; load callbacks and activity results
 * call back into it to move on. checkoutData and checkoutSelections come from the base activity
 * and are shared by every step. For reserved seating, requestSeatLease stores an expiry time in
 * checkoutData, and startCountdownTimer and onResume rebuild the on-screen countdown from that
 * stored time.
 */
package org.welnovan.androidclient.app.activities.checkout;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.customer.AddPhoneActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.MelreRixParams;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.fragments.checkout.CheckoutReviewFragment;
import org.welnovan.androidclient.app.fragments.checkout.SeatMapFragment;
import org.welnovan.androidclient.app.fragments.checkout.ShippingDetailsFragment;
import org.welnovan.androidclient.app.fragments.checkout.SocialCheckoutTicketsFragment;
import org.welnovan.androidclient.app.fragments.checkout.VendorExperienceFragment;
import org.welnovan.androidclient.app.models.ads.AdCredentials;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections;
import org.welnovan.androidclient.app.models.checkout.TicketSelection;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.orders.CheckoutRequest;
import org.welnovan.androidclient.app.request.orders.OrderProcessor;
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper;
import org.welnovan.androidclient.app.viewhelpers.CountFormatter;
import org.json.JSONObject;
import json.reader.FlagStore;
import request2.LeaseRequest;

/**
 * Back-stack tags used as step names are "socialTickets", "seats", "merchandiseCategories",
 * "concessionCategories", "shippingDetails", "deliveryDetails" and "review". Most navigation reads
 * the top entry's tag, so every fragment added here must be added with one of these tags.
 */
public class TicketsCheckoutActivity extends BaseCheckoutActivity
{
	/**
	 * Denominator for progressMeter. onCreate sets it to 4 for reserved showtimes and 3 otherwise.
	 * It drops by one when the concession selection is empty and rises by one when merchandise is
	 * available, so a reserved showtime with no concessions but with merchandise ends at 4 again.
	 */
	public int totalSteps;

	/**
	 * Set by onLocationSetup. Once true, onResume neither restarts the lease countdown nor shows
	 * the expiry dialog. Nothing in this class clears it.
	 */
	public boolean timerSkipped;

	/**
	 * One-shot flag that makes the next showReview call return without navigating and reset the
	 * flag. It is set in the request-code 17 result just before resetCheckoutTotals and
	 * reloadCheckout.
	 */
	public boolean pendingSeatLease = false;

	/**
	 * Order events sent to analytics; toString gives the event name used by the attribution and
	 * Firebase calls.
	 */
	public enum OrderEvent
	{
		OrderCreated,
		Purchase,
		;

		/**
		 * Both constants, in declaration order.
		 */
		public static OrderEvent[] all()
		{
			return new OrderEvent[] { OrderCreated, Purchase };
		}

		@Override
		public String toString()
		{
			// Maps each constant to its wire name; the trailing empty string is reached only if a
			// constant is added without a case here.
			switch (this)
			{
				case OrderCreated:
					return "Order_Created";
				case Purchase:
					return "Purchase";
			}
			return "";
		}
	}


	/**
	 * The lease call currently in flight, kept so onStop can cancel it.
	 */
	public LeaseRequest seatLeaseRequest;
	/**
	 * Counts down the seat lease. It is replaced on each start and cancelled before order
	 * submission, on totals reset and in onStop.
	 */
	public CountDownTimer reservationTimer;
	/**
	 * Toolbar counter view. It may be null, and setCountdownText checks for that.
	 */
	public TextView timerText;

	/**
	 * Starts checkout for result with request code 200 and a new, empty CheckoutSelections. The
	 * context must be an Activity because it is cast for startActivityForResult; openOrderSuccess
	 * later reports RESULT_OK on this request.
	 */
	public static void launch(Context context, CheckoutDataBundle data)
	{
		Intent intent = createIntent(context, data, TicketsCheckoutActivity.class);
		intent.putExtra("checkoutSelections", new CheckoutSelections());
		((Activity) context).startActivityForResult(intent, 200);
	}

	/**
	 * Builds the same intent as launch and starts it the same way, with request code 200 and an
	 * empty selection.
	 */
	public static void launchWithFlag(Context context, CheckoutDataBundle data, boolean testFragment)
	{
		Intent intent = createIntent(context, data, TicketsCheckoutActivity.class);
		intent.putExtra("checkoutSelections", new CheckoutSelections());
		((Activity) context).startActivityForResult(intent, 200);
	}

	/**
	 * Submits the final order from the review screen. The current fragment must be a
	 * CheckoutReviewFragment, because it is cast without a check; when that fragment has no order
	 * summary yet, nothing is sent.
	 */
	@Override
	public void onCheckoutRefreshed()
	{
		AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setAction("Submit").setLabel(footer.getBuyButtonText()).toMap());

		// The lease countdown is stopped before submitting so its expiry dialog cannot appear
		// while the order is being placed.
		if (reservationTimer != null)
		{
			reservationTimer.cancel();
		}

		final CheckoutReviewFragment fragment = ((CheckoutReviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));

		if (fragment.getOrderSummary() == null)
		{
			return;
		}

		// Captured once so every callback below reports against the summary that was actually
		// submitted, even if the fragment later reloads its own.
		final OrderSummary finalSummary = fragment.getOrderSummary();

		final CheckoutRequest.CheckoutParams params = CheckoutOrderHelper.createFullOrder(this, checkoutData, checkoutSelections, fragment.getOrderSummary());

		progressDialog.setMessage(getString(R.string.checkout_completing_order));
		progressDialog.show();

		// The callbacks split the work: a confirmed order sends the OrderCreated event, a
		// completed order sends Purchase and opens the success screen, and failures either show
		// the network dialog or go through onOrderRecoveryNeeded. A loaded preview is ignored
		// here.
		orderProcessor = new OrderProcessor(this)
		{
			@Override
			public void onRequestFailed()
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				handleNoNetwork();
			}

			@Override
			public void onOrderConfirmed(String showtimeId)
			{
				// OrderCreated is tracked here, before completion, so it is sent even if the later
				// purchase step fails.
				trackOrderEvent(OrderEvent.OrderCreated, finalSummary, showtimeId);
			}

			@Override
			public void onOrderComplete(String showtimeId, String tokenValue)
			{
				// Success page view carries the showtime id as label and the A/B variant as value2
				// before the purchase event is sent.
				AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("PurchaseSuccess").setLabel(showtimeId).putStringValue("value2", ABTesting.getGatewayTosGradVariant()).toMap());

				trackOrderEvent(OrderEvent.Purchase, finalSummary, showtimeId);
				openOrderSuccess(tokenValue);
			}

			@Override
			public void onPreviewLoaded(OrderSummary orderSummary)
			{
			}

			@Override
			public void onOrderError(OrderRecoveryArea recoveryArea, String errorMessage)
			{
				AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("PurchaseError").setLabel(errorMessage).toMap());

				onOrderRecoveryNeeded(recoveryArea, errorMessage);
			}

			@Override
			public void showOrderError(OrderRecoveryArea recoveryArea, String errorMessage, boolean showTrack, String showtimeId)
			{
				AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("PurchaseError").setLabel(errorMessage).toMap());

				checkoutData.resetOrderState();
				if (showTrack)
				{
					trackOrderEvent(OrderEvent.Purchase, finalSummary, showtimeId);
				}
				onOrderRecoveryNeeded(recoveryArea, errorMessage);
			}
		};

		orderProcessor.createOrder(params, CustomerSession.getInstance().getPendingCode());
	}

	/**
	 * Final step after a successful order: bumps the customer's order count and clears session
	 * caches, opens the success screen with the order token, and then returns RESULT_OK to the
	 * screen that launched checkout before finishing.
	 */
	public final void openOrderSuccess(String orderId)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		CustomerSession.getInstance().incrementOrderCount();
		CustomerSession.getInstance().clearCaches();

		OrderSuccessActivity.launch(this, orderId);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Sends one order event to the attribution, Braze, GTM and Firebase channels. The whole body
	 * is in one try, so any exception stops the remaining sends and is reported once as an
	 * "AttributionException" error hit.
	 */
	public final void trackOrderEvent(OrderEvent orderEvent, OrderSummary orderSummary, String showtimeId)
	{
		try
		{
			// Marks in shared prefs that an order event has been tracked; the write only happens
			// the first time.
			if (!WelnoVan.getPrefs().getBoolean("firstPurchase", false))
			{

				WelnoVan.getPrefs().edit().putBoolean("firstPurchase", true).apply();
			}
			MelreRixParams eventParams = new MelreRixParams();
			eventParams.addCheckoutParams(checkoutData);

			BigDecimal ticketAmount = BigDecimal.ZERO;
			BigDecimal concessionAmount = BigDecimal.ZERO;

			// Splits item amounts by product type, ignoring case; other types are left out of both
			// totals. For example, TICKET 10.00, TICKET 10.00, CONCESSION 5.50 and a 2.00 item of
			// another type give a ticket total of 20.00 and a concession total of 5.50, while the
			// 2.00 appears only in the balance due.
			for (OrderSummary.Item orderItem : orderSummary.getItems())
			{
				if ("TICKET".equalsIgnoreCase(orderItem.getProductType()))
				{
					ticketAmount = ticketAmount.add(orderItem.getAmount());
				}
				else if ("CONCESSION".equalsIgnoreCase(orderItem.getProductType()))
				{
					concessionAmount = concessionAmount.add(orderItem.getAmount());
				}
			}

			// Unit counts are taken from the selections, not the summary. Order units are the size
			// of the selected-product list plus the ticket count, so 2 tickets and 3 products give
			// 5.
			eventParams.put("atom_order_total", orderSummary.getBalanceDue().doubleValue())
					.put("atom_currency_code", checkoutData.getShowtime().getOffer().getCurrencyCode())
					.put("atom_order_units", checkoutSelections.getSelectedProducts().size() + checkoutSelections.getTicketCount())
					.put("atom_concession_units", checkoutSelections.getSelectedProducts().size())
					.put("atom_ticket_units", checkoutSelections.getTicketCount())
					.put("atom_concession_total", concessionAmount.doubleValue())
					.put("atom_ticket_total", ticketAmount.doubleValue());

			JSONObject additionalParams = new JSONObject();

			// The attribution payload starts from the checkout params above and then adds the
			// order fields below. showtimeId is used as both order_id and event_id.
			eventParams.writeTo(additionalParams);

			additionalParams.put("amount", orderSummary.getBalanceDue().doubleValue());
			additionalParams.put("ticketUnits", this.checkoutSelections.getTicketCount());
			additionalParams.put("concessionUnits", this.checkoutSelections.getSelectedProducts().size());
			additionalParams.put("productionId", this.checkoutData.getProduction().getProductionId());
			additionalParams.put("productionName", this.checkoutData.getProduction().getTitle());
			additionalParams.put("orderUnits", this.checkoutSelections.getSelectedProducts().size() + this.checkoutSelections.getTicketCount());
			additionalParams.put("subTotal", orderSummary.getSubtotal().doubleValue());
			additionalParams.put("order_id", showtimeId);
			additionalParams.put("currency", this.checkoutData.getShowtime().getOffer().getCurrencyCode());
			additionalParams.put("invitationCount", this.checkoutSelections.getInvitationParameters().size());
			additionalParams.put("event_id", showtimeId);
			// Placeholder for the affiliate network site id
			additionalParams.put("ran_site_id", 0);
			additionalParams.put("clicked_at", Instant.now().toString());
			additionalParams.put("transacted_at", Instant.now().toString());
			additionalParams.put("sku_name", checkoutData.getProduction().getProductionId());

			additionalParams.put("revenue", orderSummary.getSubtotal().doubleValue());

			// Braze gets a custom event only for Purchase. It has its own catch so a Braze failure
			// does not stop the attribution and Firebase sends that follow.
			if (orderEvent == OrderEvent.Purchase)
			{
				try
				{
					JSONObject brazeParams = new JSONObject()
						.put("amount", orderSummary.getBalanceDue().doubleValue())
						.put("ticketUnits", checkoutSelections.getTicketCount())
						.put("concessionUnits", checkoutSelections.getSelectedProducts().size())
						.put("productionId", checkoutData.getProduction().getProductionId())
						.put("productionName", checkoutData.getProduction().getTitle());

					// vendorId is added only when both the event summary and its venue are
					// present.
					if (checkoutData.getEventSummary() != null && checkoutData.getEventSummary().getVenue() != null)
					{
						brazeParams.put("vendorId", checkoutData.getEventSummary().getVenue().getVendorId());
					}

					BrazeProperties properties = new BrazeProperties(brazeParams);

					Braze.getInstance(this).logCustomEvent("Order_Success_SDK", properties);
				}
				catch (Exception e)
				{
				}
			}

			// Event name comes from OrderEvent.toString, so it is "Order_Created" or "Purchase".
			WelnoVan.trackSingularEvent(orderEvent.toString(), additionalParams);

			// Firebase and GTM get the value from AdCredentials.md5 instead of the raw showtime
			// id; the attribution payload above keeps the raw id.
			String hashedId = AdCredentials.md5(showtimeId);

			Bundle params = new Bundle();
			params.putDouble("amount", orderSummary.getBalanceDue().doubleValue());
			params.putInt("ticketUnits", this.checkoutSelections.getTicketCount());
			params.putInt("concessionUnits", this.checkoutSelections.getSelectedProducts().size());
			params.putString("productionId", this.checkoutData.getProduction().getProductionId());
			params.putString("productionName", this.checkoutData.getProduction().getTitle());
			params.putString("venueId", this.checkoutData.getVenue().getVenueId());
			params.putString("venueName", this.checkoutData.getVenue().getName());
			params.putString("venueZip", this.checkoutData.getVenue().getPostal());
			params.putInt("orderUnits", this.checkoutSelections.getSelectedProducts().size() + this.checkoutSelections.getTicketCount());
			params.putString("orderId", hashedId);
			params.putString("currency", this.checkoutData.getShowtime().getOffer().getCurrencyCode());
			// ticketAmount here is computed from the selections, while the attribution payload's
			// ticket total comes from the summary items; the two can differ.
			params.putDouble("ticketAmount", this.checkoutSelections.calculateTicketsTotal().doubleValue());
			params.putString("customerId", CustomerSession.getCustomerId());

			// The GTM confirmation event is logged only for OrderCreated, so it fires once per
			// order; Firebase logs both events.
			if (orderEvent == OrderEvent.OrderCreated)
			{
				AtomAnalytics.logGtmEvent("PurchaseConfirmationPage", "orderId", hashedId);
			}
			AtomAnalytics.logFirebaseEvent(orderEvent.toString(), params);
		}
		catch (Exception ex)
		{
			AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setCategory("Error").setStringValue("AttributionException").toMap());
		}
	}

	/**
	 * Leases the selected seats for a reserved showtime and starts the lease countdown. With
	 * success false, a successful lease advances the flow through showReview. With delayDialog
	 * true, no progress dialog is shown and errors are only logged, with no recovery dialog.
	 */
	public void requestSeatLease(final boolean success, final boolean delayDialog)
	{
		// Non-reserved showtimes have nothing to lease, so the timer is left untouched.
		if (!checkoutData.getShowtime().isReserved())
		{
			return;
		}

		// Any old countdown is stopped and hidden before the new lease, including when there are
		// no seats and the method returns below.
		if (reservationTimer != null)
		{
			reservationTimer.cancel();
			setCountdownText("");
		}

		if (checkoutSelections.getSeats().size() == 0)
		{
			return;
		}

		LeaseRequest.LeaseRequestBody params = new LeaseRequest.LeaseRequestBody();
		params.setClientRequestId(checkoutData.getBundleId());

		HashMap<String, LeaseRequest.LeaseItem> items = new HashMap<>();

		if (checkoutSelections.getTicketSelections().size() > 0)
		{
			// Groups seats into one lease item per product id. Each seat-index value is parsed as
			// a position in getTicketSelections(). For example, seats A1→"0", A2→"0" and B1→"1",
			// where selections 0 and 1 share product P, give a single item P with three seat ids;
			// its offer id comes from whichever seat created the item.
			for (String seatIndex : checkoutSelections.getSeatIndexes().keySet())
			{
				TicketSelection selection = checkoutSelections.getTicketSelections().get(Integer.parseInt(checkoutSelections.getSeatIndexes().get(seatIndex)));

				LeaseRequest.LeaseItem item = items.get(selection.getOfferDetail().getProductId());

				if (item == null)
				{
					item = new LeaseRequest.LeaseItem();
					item.setProductId(selection.getOfferDetail().getProductId());
					item.setOfferId(selection.getOfferDetail().getOffer().getOfferId());
				}

				item.addSeatId(seatIndex);

				items.put(selection.getOfferDetail().getProductId(), item);
			}
		}

		params.setLeaseItems(new ArrayList<>(items.values()));

		// The progress dialog is shown only for visible leases; the callbacks dismiss it whenever
		// it exists.
		if (!delayDialog)
		{
			progressDialog.setMessage(getString(R.string.reservedSeatingReservingYourSeats));
			progressDialog.show();
		}

		seatLeaseRequest = new LeaseRequest(this, params)
		{
			@Override
			public boolean handleError(BaseRequest.RequestError requestError)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}

				AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setCategory("Error").setSubcategory("Lease").setLabel(requestError.getCode()).putStringValue("value2", delayDialog ? "1" : "0").toMap());

				if (delayDialog)
				{
					return true;
				}

				OrderProcessor.OrderRecoveryArea orderRecoveryArea = OrderProcessor.OrderRecoveryArea.SEATS;
				String errorMessage;
				switch (requestError.getCode())
				{
					case "PRODUCT_NOT_FOUND":
						errorMessage = getString(R.string.seatLeaseErrorProductNotFound);
						orderRecoveryArea = OrderProcessor.OrderRecoveryArea.NONE;
						break;
					case "VENDOR_EMBARGO":
						errorMessage = getString(R.string.orderLeaseErrorVendorEmbargo);
						orderRecoveryArea = OrderProcessor.OrderRecoveryArea.NONE;
						break;
					case "VENDOR_SEATS_UNAVAILABLE_OR_RESTRICTED":
						errorMessage = getString(R.string.seatLeaseErrorUnavailableOrRestricted);
						break;
					case "VENDOR_SEATS_RESTRICTED":
						errorMessage = getString(R.string.orderErrorRestrictedSeat);
						break;
					case "OFFER_NOT_FOUND":
						errorMessage = getString(R.string.seatLeaseErrorOfferNotFound);
						orderRecoveryArea = OrderProcessor.OrderRecoveryArea.NONE;
						break;
					case "SEAT_UNAVAILABLE":
						errorMessage = getString(R.string.seatLeaseErrorSeatUnavailable);
						break;
					case "INVENTORY_UNAVAILABLE":
						errorMessage = getString(R.string.seatLeaseErrorInventoryUnavailable);
						orderRecoveryArea = OrderProcessor.OrderRecoveryArea.NONE;
						break;
					case "INVALID_QUANTITY":
						errorMessage = getString(R.string.seatLeaseErrorInvalidQuantity);
						orderRecoveryArea = OrderProcessor.OrderRecoveryArea.TICKETS;
						break;
					case "INVENTORY_POS_ERROR":
					case "VENUE_UNREACHABLE":
						errorMessage = getString(R.string.seatLeaseErrorVenueUnreachable);
						orderRecoveryArea = OrderProcessor.OrderRecoveryArea.VENUE;
						break;
					case "INVALID_LOYALTY_CARD_NUMBER":
						errorMessage = getString(R.string.orderErrorInvalidRewardProgramNumber);
						orderRecoveryArea = OrderProcessor.OrderRecoveryArea.LOYALTY;
						break;
					// For this code the server's own message is used as the dialog text and is
					// also sent with the error page view.
					case "ERROR_TRUSTED_DESCRIPTION":
						AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("ErrorDialog").setLabel(requestError.getCode()).putStringValue("value2", requestError.getMessage()).toMap());

						errorMessage = requestError.getMessage();
						break;
					default:
						errorMessage = getString(R.string.seatLeaseErrorGeneric);
						break;
				}

				// A failed lease clears the stored expiry and both seat collections, so the user
				// picks seats again before any new lease.
				checkoutData.setLeaseExpiration(0L);
				checkoutSelections.getSeats().clear();
				checkoutSelections.getSeatIndexes().clear();
				onOrderRecoveryNeeded(orderRecoveryArea, errorMessage);
				return true;
			}


			@Override
			public void onSuccess(Integer expiry)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}

				checkoutData.setLeaseExpiration(System.currentTimeMillis() + expiry * 1000);
				checkoutData.setSeatsLeased(true);

				startCountdownTimer(expiry * 1000);

				if (!success)
				{
					showReview();
				}
			}

			@Override
			public void onNoNetwork(String ignored)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				super.onNoNetwork(ignored);
			}
		};
	}

	/**
	 * Replaces any running countdown with one of delay milliseconds, ticking every 250 ms. When it
	 * finishes it shows the "still there" dialog with request code 8, whose result re-leases the
	 * seats.
	 */
	public final void startCountdownTimer(long delay)
	{
		if (reservationTimer != null)
		{
			reservationTimer.cancel();
		}

		reservationTimer = new CountDownTimer(delay, 250)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// The countdown is only shown during the last two minutes of the lease
				if (millisUntilFinished < 120000)
				{
					// Whole seconds left, truncated. For example, 95,400 ms gives 95, which is
					// passed to formatClock; at 130,000 ms the text is hidden.
					int totalSeconds = (int) (millisUntilFinished / 1000);
					String text = CountFormatter.formatClock(totalSeconds);
					setCountdownText(text);
				}
				else
				{
					setCountdownText("");
				}
			}

			@Override
			public void onFinish()
			{
				setCountdownText("");

				AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("PurchaseStillThere").toMap());

				DialogActivity.startDialogWithButton(TicketsCheckoutActivity.this, getString(R.string.reservedSeatingStillThere), getString(R.string.reservedSeatingLetUsKnow), getString(R.string.reservedSeatingYesImHere), 8);
			}
		}.start();
	}

	/**
	 * An empty or null value hides the counter; otherwise the value is put into the
	 * checkout_countdown_timer string and the counter is shown.
	 */
	public final void setCountdownText(String timer)
	{
		if (timerText != null)
		{
			if (!TextUtils.isEmpty(timer))
			{
				timerText.setText(getString(R.string.checkout_countdown_timer, timer));
				timerText.setVisibility(View.VISIBLE);
			}
			else
			{
				timerText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Final gate before the review screen, checked in order: showtime-specific verification
	 * screens (request 16), login, a pending confirmation from the checkout reload, and prepared
	 * payment methods. Each unmet step starts its own screen or load and returns; only when all
	 * pass is the review fragment pushed.
	 */
	public final void proceedToReview()
	{
		if (checkoutData.getShowtime().isWalmart() && !CustomerSession.getInstance().isOnboarded())
		{
			WalmartVerificationActivity.start(this, 16);
			return;
		}

		if (checkoutData.getShowtime().isPrimex() && !CustomerSession.getInstance().hasAmazonAccount())
		{
			ExclusivePrimeShowtimeActivity.launch(this, 16);
			return;
		}

		if (!CustomerSession.isLoggedIn())
		{
			openRegistration();
		}
		else if (!checkoutData.isPendingConfirmation())
		{
			reloadCheckout(true);
		}
		else if (!paymentPrepared)
		{
			loadPaymentMethods(true);
		}
		else
		{
			// A pending status message is shown once as a dialog and then cleared so it does not
			// repeat.
			if (statusMessage != null)
			{
				AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setPageName("OfferChanged").toMap());

				DialogActivity.startMessageDialog(this, "", new String(statusMessage));
				statusMessage = null;
			}

			CheckoutReviewFragment reviewFragment = new CheckoutReviewFragment();

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out, R.animator.slide_right_in, R.animator.slide_right_out);
			fragmentTransaction.replace(R.id.fragmentContainer, reviewFragment);
			fragmentTransaction.addToBackStack("review");
			fragmentTransaction.commit();
		}
	}

	/**
	 * Called after concessions load. On success it dismisses the progress dialog and re-enters
	 * showReview if the flow was waiting on the tickets or seats step. The step count is adjusted
	 * whatever the result.
	 */
	@Override
	public void onConcessionsLoaded(boolean success)
	{
		if (!isFinishing() && success)
		{
			progressDialog.dismiss();

			// Assumes the back stack is not empty; the top entry's tag says which step started the
			// load.
			String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
			switch (fragmentTag)
			{
				case "seats":
				case "socialTickets":
					showReview();
					break;
			}
		}
		// An empty concession selection removes one step from the progress meter. This runs on
		// each call, so each call with an empty selection lowers totalSteps again.
		if (concessions.isSelectionEmpty())
		{
			totalSteps--;
			progressMeter.setProgress(progressMeter.getCurrentStep(), totalSteps);
		}
	}

	@Override
	public void onMerchandiseLoaded(boolean success)
	{
		if (!isFinishing() && success)
		{
			progressDialog.dismiss();

			String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
			switch (fragmentTag)
			{
				case "socialTickets":
				case "deliveryDetails":
				case "seats":
				case "concessionCategories":
					showReview();
					break;
			}
		}
		// Merchandise available adds a step, the mirror of the concession adjustment above.
		if (!merchandise.isSelectionEmpty())
		{
			totalSteps++;
			progressMeter.setProgress(progressMeter.getCurrentStep(), totalSteps);
		}
	}

	/**
	 * Maps a recovery area to a dialog or screen. The request code chosen decides what
	 * onActivityResult does when it closes: 7 reloads or returns to seats, 5 and 6 silently
	 * re-lease, 10005 pops one step, and 21 ends checkout. The GOOGLE_PAY message dialog has no
	 * request code, so nothing follows when it closes.
	 */
	@Override
	public void onOrderRecoveryNeeded(OrderProcessor.OrderRecoveryArea recoveryArea, String errorMessage)
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		switch (recoveryArea)
		{
			case CONCESSION:
				DialogActivity.startDialog(this, "", errorMessage, 22);
				break;
			case TICKETS:
				DialogActivity.startDialog(this, "", errorMessage, 5);
				break;
			case PAYMENT_METHOD:
				DialogActivity.startDialog(this, "", errorMessage, 6);
				break;
			case SEATS:
				DialogActivity.startDialog(this, "", errorMessage, 7);
				break;
			case REVIEW:
				AddPhoneActivity.start(this, true, 9);
				break;
			case VENUE:
			case SHIPPING:
				DialogActivity.startDialog(this, "", errorMessage, 10005);
				break;
			case GOOGLE_PAY:
				DialogActivity.startMessageDialog(this, "", errorMessage);
				break;
			case LOYALTY:
				DialogActivity.startDialog(this, "", errorMessage, 10);
				break;
			case VENDOR_EXPERIENCE:
				DialogActivity.startDialog(this, "", errorMessage, 11);
				break;
			case PREVIEW:
				DialogActivity.startDialog(this, "", errorMessage, 12);
				break;
			case DISMISS:
				DialogActivity.startDialog(this, "", errorMessage, 21);
				break;
			default:
				DialogActivity.startDialog(this, "", errorMessage, 4);
				break;
		}
	}

	@Override
	public BaseActivity.PageInfo getPageInfo()
	{
		return null;
	}

	/**
	 * Moves checkout forward from the step whose tag is on top of the back stack, which must not
	 * be empty. A branch either builds the next fragment with its tag or starts a load or screen
	 * whose callback calls back here. Only a non-null fragment is pushed, so a branch that builds
	 * no fragment just ends the call.
	 */
	@Override
	public void showReview()
	{
		// The pending-lease skip is used up even when the activity is finishing.
		if (isFinishing() || pendingSeatLease)
		{
			pendingSeatLease = false;
			return;
		}

		String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

		Fragment fragment = null;
		switch (fragmentTag)
		{
			// The review step reads the base activity's orderSummary field. An order paid in full,
			// or one with payment methods loaded and prepared, goes to submission; otherwise
			// payment methods are loaded first.
			case "review":
				if (orderSummary == null)
				{
					AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setCategory("Error").setStringValue("EmptyOrderSummary").toMap());

					fragmentTag = null;
				}
				else if (orderSummary.isPaidInFull() || (paymentMethods != null && paymentPrepared))
				{
					// A balance due with an empty payment list cannot be paid, so the
					// missing-instrument dialog is shown with request code 14.
					if (!orderSummary.isPaidInFull() && paymentMethods.size() == 0)
					{
						DialogActivity.startDialogWithMessageRes(this, R.string.orderErrorPaymentInstrumentNotFound, 14);

						fragmentTag = null;
					}
					else if (!orderSummary.isPaidInFull() && PaymentMethod.isGooglePayUsable(paymentMethods))
					{
						CheckoutReviewFragment reviewFragment = ((CheckoutReviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));

						if (reviewFragment.getOrderSummary() == null)
						{
							return;
						}

						progressDialog.setMessage(getString(R.string.checkout_completing_order));
						progressDialog.show();

						// The balance is rounded to two places with half-even rounding before
						// being sent, so 12.345 becomes "12.34" and 12.355 becomes "12.36".
						requestGooglePay(reviewFragment.getOrderSummary().getBalanceDue().setScale(2, BigDecimal.ROUND_HALF_EVEN).toString(), checkoutData.getShowtime().getOffer().getCurrencyCode());

						fragmentTag = null;
					}
					else
					{
						onCheckoutRefreshed();

						fragmentTag = null;
					}
				}
				else
				{
					loadPaymentMethods(true);
					fragmentTag = null;
				}
				break;
			case "deliveryDetails":
				fragment = new CheckoutReviewFragment();
				fragmentTag = "review";
				break;
			// After shipping details: payment methods first, then concessions if any are
			// selectable, otherwise the final review gate.
			case "shippingDetails":
				if (!paymentPrepared)
				{
					loadPaymentMethods(true);
					fragmentTag = null;
				}
				else if (concessions.isSelectionEmpty())
				{
					proceedToReview();
					fragmentTag = null;
				}
				else
				{
					fragment = createProductFragment(concessions, true);
					fragmentTag = "concessionCategories";
				}
				break;
			// After seat selection, checked in order: merchandise, login, delivery info, loading
			// concessions, choosing concessions, loading merchandise, then the review gate. The
			// merchandise check also guards against null because merchandise may not be loaded
			// yet.
			case "seats":
				if (merchandise != null && !merchandise.isSelectionEmpty())
				{
					fragment = createProductFragment(merchandise, true);
					fragmentTag = "merchandiseCategories";
				}
				else if (!CustomerSession.isLoggedIn())
				{
					openRegistration();

					fragmentTag = null;
				}
				else if (checkoutData.getConcessionDeliveryInfo() == null && shouldLoadDeliveryInfo())
				{
					loadDeliveryInfo(true);
					fragmentTag = null;
				}
				else if (concessions == null)
				{
					loadConcessions(true);
					fragmentTag = null;
				}
				else if (!concessions.isSelectionEmpty())
				{
					fragment = createProductFragment(concessions, false);
					fragmentTag = "concessionCategories";
				}
				else if (merchandise == null)
				{
					loadMerchandise(true);
					fragmentTag = null;
				}
				else
				{
					proceedToReview();
					fragmentTag = null;
				}
				break;
			// Payment loading starts here without returning, so the next fragment is still pushed
			// while it loads. The vendor step appears only when vendor data exists and at least
			// one standard product is selected; it is pushed under the "deliveryDetails" tag.
			case "concessionCategories":
				if (!paymentPrepared)
				{
					loadPaymentMethods(true);
				}

				if (checkoutSelections.getVendorData() != null && checkoutSelections.countStandardProducts() > 0)
				{
					fragment = new VendorExperienceFragment();

					Bundle bundle = new Bundle();
					bundle.putBoolean("fromConcessions", true);
					fragment.setArguments(bundle);
					fragmentTag = "deliveryDetails";
				}
				else
				{
					fragment = new CheckoutReviewFragment();
					fragmentTag = "review";
				}
				break;
			// After merchandise: the login and verification branches leave fragment null, so they
			// only open their screens. Flagged products need shipping details before concessions
			// or review.
			case "merchandiseCategories":
				if (!CustomerSession.isLoggedIn())
				{
					openRegistration();
				}
				else if (!paymentPrepared)
				{
					loadPaymentMethods(true);
					fragmentTag = null;
				}
				else if (checkoutData.getShowtime().isPrimex() && !CustomerSession.getInstance().hasAmazonAccount())
				{
					ExclusivePrimeShowtimeActivity.launch(this, 16);
				}
				else if (checkoutData.getShowtime().isWalmart() && !CustomerSession.getInstance().isOnboarded())
				{
					WalmartVerificationActivity.start(this, 16);
				}
				else if (!checkoutData.isPendingConfirmation())
				{
					reloadCheckout(true);
					fragmentTag = null;
				}
				else if (checkoutSelections.hasFlaggedProducts())
				{
					fragment = new ShippingDetailsFragment();
					fragmentTag = "shippingDetails";
				}
				else if (!concessions.isSelectionEmpty())
				{
					fragment = createProductFragment(concessions, false);
					fragmentTag = "concessionCategories";
				}
				else
				{
					if (statusMessage != null)
					{
						AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setPageName("OfferChanged").toMap());

						DialogActivity.startMessageDialog(this, "", new String(statusMessage));
						statusMessage = null;
					}

					fragment = new CheckoutReviewFragment();
					fragmentTag = "review";
				}
				break;
			// The first step. Reserved showtimes always go to the seat map next; otherwise the
			// order matches the seats case except that delivery info and concessions are loaded
			// before the merchandise and login checks.
			case "socialTickets":
				if (checkoutData.getShowtime().isReserved())
				{
					fragment = new SeatMapFragment();
					fragmentTag = "seats";
				}
				else if (checkoutData.getConcessionDeliveryInfo() == null && shouldLoadDeliveryInfo())
				{
					loadDeliveryInfo(true);
					fragmentTag = null;
				}
				else if (concessions == null)
				{
					loadConcessions(true);
					fragmentTag = null;
				}
				else if (merchandise != null && !merchandise.isSelectionEmpty())
				{
					fragment = createProductFragment(merchandise, true);
					fragmentTag = "merchandiseCategories";
				}
				else if (!CustomerSession.isLoggedIn())
				{
					openRegistration();
					fragmentTag = null;
				}
				else if (!concessions.isSelectionEmpty())
				{
					fragment = createProductFragment(concessions, false);
					fragmentTag = "concessionCategories";
				}
				else if (merchandise == null)
				{
					loadMerchandise(true);
					fragmentTag = null;
				}
				else
				{
					proceedToReview();
					fragmentTag = null;
				}
				break;
		}

		if (fragment == null)
		{
			return;
		}

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.animator.slide_left_in, R.animator.slide_left_out, R.animator.slide_right_in, R.animator.slide_right_out);
		fragmentTransaction.replace(R.id.fragmentContainer, fragment);
		fragmentTransaction.addToBackStack(fragmentTag);
		fragmentTransaction.commit();
	}


	/**
	 * Stops onResume from restarting the countdown or showing the expiry dialog.
	 */
	@Override
	public void onLocationSetup()
	{
		timerSkipped = true;
	}

	/**
	 * Besides the base reset, stops the lease countdown and hides its text.
	 */
	@Override
	public void resetCheckoutTotals()
	{
		super.resetCheckoutTotals();

		if (reservationTimer != null)
		{
			reservationTimer.cancel();


			setCountdownText("");
		}
	}

	/**
	 * Sets progressMeter from the top back-stack tag. Product list, collection, detail and
	 * cart-edit screens leave it as it is. The three steps before review show totalSteps - 1,
	 * review shows totalSteps, and other tags use the back-stack depth, so "seats" at depth 2
	 * shows step 2.
	 */
	public final void updateProgressMeter()
	{

		String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

		getResources().getDisplayMetrics();

		if (!"editCart".equals(tag) && !tag.startsWith("concessionList") && !tag.startsWith("concessionCollection") && !tag.startsWith("concessionDetails") && !tag.startsWith("merchandiseList") && !tag.startsWith("merchandiseCollection") && !tag.startsWith("merchandiseDetails"))
		{
			if ("deliveryDetails".equalsIgnoreCase(tag))
			{
				progressMeter.setProgress(totalSteps - 1, totalSteps);
			}
			else if ("shippingDetails".equals(tag))
			{
				progressMeter.setProgress(totalSteps - 1, totalSteps);

			}
			else if ("review".equals(tag))
			{
				progressMeter.setProgress(totalSteps, totalSteps);
			}
			else if ("concessionCategories".equals(tag))
			{
				progressMeter.setProgress(totalSteps - 1, totalSteps);
			}
			else
			{
				progressMeter.setProgress(getSupportFragmentManager().getBackStackEntryCount(), totalSteps);
			}
		}

		// The promotions area is hidden on review, merchandise and shipping steps and shown on all
		// others.
		if ("review".equals(tag) || "merchandiseCategories".equals(tag) || "shippingDetails".equals(tag))
		{
			promotionsContainer.setVisibility(View.GONE);
		}
		else
		{
			promotionsContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On the review step the fragment may handle back itself; a true result from handleBackPressed
	 * consumes the press.
	 */
	@Override
	public void onBackPressed()
	{
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
		{
			String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
			if ("review".equalsIgnoreCase(fragmentTag))
			{
				boolean showDealsAndDiscounts = ((CheckoutReviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).handleBackPressed();

				if (!showDealsAndDiscounts)
				{
					super.onBackPressed();
				}
			}
			else
			{
				super.onBackPressed();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * checkoutData and progressMeter come from the base activity and are used here only after
	 * super.onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		timerText = findViewById(R.id.toolbarCounter);

		totalSteps = checkoutData.getShowtime().isReserved() ? 4 : 3;

		progressMeter.setProgress(1, totalSteps);

		AtomAnalytics.logGtmEvent("checkout_initiated");
	}

	/**
	 * Handles results of the dialogs and screens this class opens, keyed by request code. Codes
	 * not listed here go to the base activity. Some cases also pass the result to the base before
	 * changing the back stack.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Seat-error dialog closed: on the seat map the map is reloaded; further along, the
			// stack is popped back to the "seats" entry, which stays because the flag is 0.
			case 7:
				if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("seats"))
				{
					((SeatMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).loadSeatMap(true);
				}
				else if (getSupportFragmentManager().getBackStackEntryCount() > 3)
				{
					super.onActivityResult(requestCode, resultCode, data);
					getSupportFragmentManager().popBackStack("seats", 0);
				}
				break;
			// "Still there" confirmed: the old expiry is cleared and the seats are leased again
			// with a visible progress dialog.
			case 8:
				checkoutData.setLeaseExpiration(0L);
				requestSeatLease(true, false);
				break;
			case 10005:
				super.onActivityResult(requestCode, resultCode, data);
				getSupportFragmentManager().popBackStack();
				break;
			case 21:
				finish();
				break;
			case 1001:
				if (data != null && data.getBooleanExtra("checkboxOptionChecked", false))
				{
					FlagStore.setFlag("referralFriendsReminder");
				}

				if (resultCode == 2)
				{
					showReview();
				}
				break;
			// Ticket or payment error dialog closed: the seats are re-leased silently, with no
			// progress dialog and only logged errors, so the user stays on the current step.
			case 5:
				requestSeatLease(true, true);
				super.onActivityResult(requestCode, resultCode, data);
				break;
			case 6:
				requestSeatLease(true, true);
				super.onActivityResult(requestCode, resultCode, data);
				break;
			case 15:
				if (resultCode == RESULT_OK)
				{
					CheckoutReviewFragment reviewFragment = (CheckoutReviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
					if (reviewFragment != null)
					{
						reviewFragment.reloadOrder(true);
					}
				}
				else
				{
					super.onActivityResult(requestCode, resultCode, data);
				}
				break;
			// Result 201 from a verification screen: a blank vendor email is filled from the
			// customer's primary email, and seats marked "unrecognizedContact" get the logged-in
			// customer's id before the checkout is reloaded. Result 401 ends checkout.
			case 16:
				if (resultCode == 201)
				{
					if (checkoutSelections.getVendorData() != null && TextUtils.isEmpty(checkoutSelections.getVendorData().getEmail()) && CustomerSession.isLoggedIn() && CustomerSession.getInstance().getCustomerContact() != null && CustomerSession.getInstance().getCustomerContact().getPrimaryEmail() != null)
					{
						checkoutSelections.getVendorData().setEmail(CustomerSession.getInstance().getCustomerContact().getPrimaryEmail().address);
					}

					if (checkoutSelections.getSeatIndexes().size() > 0 && CustomerSession.isLoggedIn())
					{
						for (String seatId : checkoutSelections.getSeatIndexes().keySet())
						{
							// Only the values for existing keys change, so the key set being
							// iterated is not altered.
							if ("unrecognizedContact".equalsIgnoreCase(checkoutSelections.getSeatIndexes().get(seatId)))
							{
								checkoutSelections.getSeatIndexes().put(seatId, CustomerSession.getInstance().getCustomerContact().getCustomerId());
							}
						}
					}
					reloadCheckout(true);
				}
				else if (resultCode == 401)
				{
					finish();
				}
				break;
			// On success the next showReview is skipped through pendingSeatLease, then the totals
			// and countdown are reset and the checkout reloaded.
			case 17:
				if (resultCode == RESULT_OK)
				{
					pendingSeatLease = true;
					resetCheckoutTotals();
					reloadCheckout(true);
				}
				else
				{
					super.onActivityResult(requestCode, resultCode, data);
				}
				break;
			// Either way the choice is logged with the venue's vendor id. Accepting clears all
			// selections and returns to the tickets step.
			case 18:
			{
				String vendorId = checkoutData.getVenue().getVendorId();
				if (resultCode == Activity.RESULT_OK)
				{
					AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setPageName("SubsNotLoggedIn").setAction("UseSubscription").setLabel(vendorId).toMap());
					checkoutSelections.clearSelections();
					super.onActivityResult(requestCode, resultCode, data);
					getSupportFragmentManager().popBackStack("socialTickets", 0);
				}
				else
				{
					AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setPageName("SubsNotLoggedIn").setAction("NoThanks").setLabel(vendorId).toMap());
				}
				break;
			}
			// Result 2 means the user wants to change tickets, so the stack returns to the tickets
			// step; any other result only logs Continue.
			case 20:
				if (resultCode == 2)
				{
					AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setPageName("CheckTickets").setAction("ChangeTickets").toMap());
					super.onActivityResult(requestCode, resultCode, data);
					getSupportFragmentManager().popBackStack("socialTickets", 0);
				}
				else
				{
					AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutData).setPageName("CheckTickets").setAction("Continue").toMap());
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void updateStepIndicator()
	{
		navigateBack();
	}

	/**
	 * An empty back stack means the user has backed out of the first step, so the activity
	 * finishes; otherwise only the progress meter is refreshed.
	 */
	public void navigateBack()
	{
		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
		{
			finish();
		}
		else
		{
			updateProgressMeter();
		}
	}

	@Override
	public void onResume()
	{
		// On the first resume the back stack is empty, so the tickets fragment is added as the
		// root "socialTickets" entry that every tag lookup here relies on.
		super.onResume();
		onNetworkDialogDismissed();

		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
		{
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.fragmentContainer, new SocialCheckoutTicketsFragment());
			fragmentTransaction.addToBackStack("socialTickets");
			fragmentTransaction.commit();

			progressMeter.setProgress(1, totalSteps);
		}
		else
		{
			updateProgressMeter();
		}

		// The countdown is rebuilt from the stored lease end because onStop cancels it. For
		// example, an end 90,000 ms away restarts a 90,000 ms timer whose text shows at once,
		// being under two minutes. An end already past shows the request-code 8 dialog instead,
		// which re-leases the seats.
		if (!timerSkipped && checkoutData.getLeaseExpiration() > 0)
		{
			if (checkoutData.getLeaseExpiration() > System.currentTimeMillis())
			{
				startCountdownTimer(checkoutData.getLeaseExpiration() - System.currentTimeMillis());
			}
			else
			{
				AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutData).setPageName("PurchaseStillThere").toMap());

				DialogActivity.startDialogWithButton(TicketsCheckoutActivity.this, getString(R.string.reservedSeatingStillThere), getString(R.string.reservedSeatingLetUsKnow), getString(R.string.reservedSeatingYesImHere), 8);
			}
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Cancels the in-flight lease call and the countdown while the screen is not visible; the
		// stored expiry in checkoutData is left as it is.
		if (seatLeaseRequest != null)
		{
			seatLeaseRequest.cancel();
		}

		if (reservationTimer != null)
		{
			reservationTimer.cancel();
		}
	}

	@Override
	public boolean shouldLoadRewardPrograms()
	{
		return true;
	}
}
