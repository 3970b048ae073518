/*
 * Runs a checkout flow by building order requests whose success and error callbacks feed abstract
 * hooks that a subclass implements. createOrder records a start time and, once the server returns
 * an order id, polls the order status until it is fulfilled, failed or canceled, or until more
 * than ten seconds have passed since that start time. Polls are spaced at least a second apart
 * through one shared Handler and Runnable. Server error codes are turned into a user message and
 * an OrderRecoveryArea in handleRequestError. cancelRequests stops the stored requests and any
 * pending poll.
 */
package org.welnovan.androidclient.app.request.orders;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.EventHit;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents.PageViewHit;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.checkout.ShippingAddress;
import org.welnovan.androidclient.app.models.checkout.VendorData;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.orders.CheckoutRequest.CheckoutParams;

public abstract class OrderProcessor
{
	public BaseActivity activity;
	/**
	 * Created in the constructor with no Looper argument, so it posts to the looper of the thread
	 * that built this processor.
	 */
	public Handler handler;
	/**
	 * One instance is reused for every delayed poll, so that removeCallbacks in cancelRequests can
	 * find and drop it.
	 */
	public Runnable pollRunnable;
	/**
	 * Set from the checkout result in createOrder, then read by each status request and shown when
	 * polling times out.
	 */
	public String orderNumber;
	public String orderToken;
	//venue will be used to add data to analytics events
	public Venue venue;

	/**
	 * The latest request of each kind is kept so cancelRequests can cancel it; each new call
	 * replaces the previous reference.
	 */
	public CheckoutPreviewRequest previewRequest;
	public CheckoutRequest createRequest;
	public OrderStatusRequest statusRequest;

	/**
	 * Milliseconds allowed from startTime before polling gives up; the check is strictly greater,
	 * so exactly 10000 ms still polls.
	 */
	private final static long TIMEOUT = 10000;
	/**
	 * Set only by createOrder, so the timeout window also covers the time the create request
	 * itself takes.
	 */
	public long startTime;
	/**
	 * Time the last status request was sent; schedulePoll uses it to keep one second between
	 * polls.
	 */
	public long lastPollTime;

	/**
	 * Tells the subclass which checkout step the user should return to after an error.
	 * handleRequestError picks the value from the server code, and NONE means no particular step.
	 */
	public enum OrderRecoveryArea
	{
		NONE,
		PAYMENT_METHOD,
		TICKETS,
		SEATS,
		REVIEW,
		VENUE,
		GOOGLE_PAY,
		SAMSUNG_PAY,
		SHIPPING,
		LOYALTY,
		PREVIEW,
		VENDOR_EXPERIENCE,
		DISMISS,
		CONCESSION;
	}

	public OrderProcessor(BaseActivity activity)
	{
		this.activity = activity;

		handler = new Handler();

		// Always enters at pollOrderStatus, which repeats the timeout check, so a poll that fires
		// late still stops on timeout.
		pollRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				pollOrderStatus();
			}
		};
	}

	public abstract void onPreviewLoaded(OrderSummary orderSummary);

	public abstract void onOrderConfirmed(String orderNumber);

	public abstract void onOrderComplete(String orderNumber, String orderToken);

	/**
	 * Receives errors from the create, preview and edit calls. Errors found while polling, and
	 * timeouts, go to showOrderError instead, and only the timeout passes true with the order
	 * number.
	 */
	public abstract void onOrderError(OrderRecoveryArea recoveryArea, String message);

	public abstract void showOrderError(OrderRecoveryArea recoveryArea, String message, boolean showOrderNumber, String orderNumber);

	public abstract void onRequestFailed();

	/**
	 * Retry path after a failed status request. For example, if the last poll started 300 ms ago,
	 * the next poll is posted 700 ms later; if 1200 ms have passed, it polls at once.
	 */
	public final void schedulePoll()
	{
		if ((System.currentTimeMillis() - startTime) > TIMEOUT)
		{
			handleTimeout();
		}
		else
		{
			long elapsed = System.currentTimeMillis() - lastPollTime;
			//Minimum amount of time to wait before polling again is one second
			if (elapsed >= 1000)
			{
				pollOrderStatus();
			}
			else
			{
				handler.postDelayed(pollRunnable, 1000 - elapsed);
			}
		}
	}

	public final void pollOrderStatus()
	{
		// Checked again because the delayed runnable calls this method directly, without passing
		// through schedulePoll.
		if ((System.currentTimeMillis() - startTime) > TIMEOUT)
		{
			handleTimeout();
		}
		else
		{
			// Stamped before the request is sent, so the one-second spacing is measured from when
			// each poll starts, not from when it answers.
			lastPollTime = System.currentTimeMillis();
			statusRequest = new OrderStatusRequest(orderNumber)
			{
				@Override
				public void onSuccess(OrderStatusResult result)
				{
					switch (result.getOrderStatus())
					{
						// The token passed on is the event id saved from the checkout result.
						case "Fulfilled":
							onOrderComplete(orderNumber, orderToken);
							break;

						case "Failed":
							// A failed order reuses the error-code mapping, with showError true so
							// the result reaches showOrderError rather than onOrderError.
							handleRequestError(new RequestError(result.getOrderStatusReasonCode(), result.getOrderStatusReason()), true);
							break;

						case "Canceled":
							// A canceled order gets the generic service message, with no recovery
							// step and no order number.
							showOrderError(
								OrderRecoveryArea.NONE,
								activity.getString(AppResources.string.orderFailureServiceException),
								false,
								null
							);

							break;

						case "Processing":
						// Processing and any unrecognised status wait a fixed second; the timeout
						// is rechecked when the runnable fires.
						default:
							handler.postDelayed(pollRunnable, 1000);
					}
				}

				@Override
				public boolean handleError(RequestError error)
				{
					// Status errors are treated as passing: polling is retried, spaced by
					// schedulePoll, until the timeout ends it.
					schedulePoll();
					return true;
				}

				@Override
				public void onNoNetwork(String message)
				{
					//Continue polling for status as long as we have not timed out
					schedulePoll();
				}
			};
			statusRequest.fetch();
		}
	}

	/**
	 * The summary goes to onPreviewLoaded. The error path reads the venue from checkoutParams, so
	 * the event and its venue must be non-null for errors to be logged.
	 */
	public void previewOrder(final CheckoutParams checkoutParams, String promoCode)
	{
		previewRequest = new CheckoutPreviewRequest(checkoutParams, promoCode)
		{
			@Override
			public void onSuccess(OrderSummary orderSummary)
			{
				onPreviewLoaded(orderSummary);
			}

			@Override
			public boolean handleError(RequestError error)
			{
				// Every error hook in this class logs the server code as the string value and the
				// description as value2; only the order and preview hooks add the venue.
				EventHit eventHit = new EventHit()
					.setAction("Error")
					.setLabel("PreviewOrder")
					.setStringValue(error.getCode())
					.putStringValue("value2", error.getDescription())
					.setVenueName(checkoutParams.getEvent().getVenue().getName())
					.setVenueId(checkoutParams.getEvent().getVenue().getVenueId());
				AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());

				handleRequestError(error, false);

				return true;
			}

			@Override
			public void onNoNetwork(String message)
			{
				onRequestFailed();
			}
		};

	}

	/**
	 * Sends no promo code and logs no venue. No onNoNetwork override is given here, so a lost
	 * connection gets the request's own behaviour instead of onRequestFailed.
	 */
	public void previewSubscription(final CheckoutParams checkoutParams)
	{
		previewRequest = new CheckoutPreviewRequest(checkoutParams, null)
		{
			@Override
			public void onSuccess(OrderSummary orderSummary)
			{
				onPreviewLoaded(orderSummary);
			}

			@Override
			public boolean handleError(RequestError error)
			{
				EventHit eventHit = new EventHit()
					.setAction("Error")
					.setLabel("PreviewSubsEnrollment")
					.setStringValue(error.getCode())
					.putStringValue("value2", error.getDescription())
				;
				AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());

				handleRequestError(error, false);

				return true;
			}
		};
	}

	/**
	 * Reuses the checkout request with no promo code. Success reports the literal "atomCredit" in
	 * place of an order number, and no status polling follows.
	 */
	public void preloadAtomCredit(CheckoutParams checkoutParams)
	{
		createRequest = new CheckoutRequest(checkoutParams, null)
		{
			@Override
			public void onSuccess(CheckoutResult result)
			{
				onOrderConfirmed("atomCredit");
			}

			@Override
			public boolean handleError(RequestError error)
			{
				EventHit eventHit = new EventHit()
					.setAction("Error")
					.setLabel("AtomCreditPreload")
					.setStringValue(error.getCode())
					.putStringValue("value2", error.getDescription())
				;
				AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());

				handleRequestError(error, false);

				return true;
			}
		};
	}

	/**
	 * Venue and startTime are recorded before the request is built. If the create call takes 4 s,
	 * only about 6 s remain for polling before handleTimeout runs.
	 */
	public void createOrder(final CheckoutParams checkoutParams, String promoCode)
	{
		venue = checkoutParams.getEvent().getVenue();
		startTime = System.currentTimeMillis();

		createRequest = new CheckoutRequest(checkoutParams, promoCode)
		{
			@Override
			public void onSuccess(CheckoutResult result)
			{
				// The id is passed to the hook directly. The fields must be set before
				// pollOrderStatus, because the status request is built from orderNumber.
				onOrderConfirmed(result.getOrderId());

				orderNumber = result.getOrderId();
				orderToken = result.getEventId();
				pollOrderStatus();
			}

			@Override
			public boolean handleError(RequestError error)
			{
				EventHit eventHit = new EventHit()
					.setAction("Error")
					.setLabel("CreateOrder")
					.setStringValue(error.getCode())
					.putStringValue("value2", error.getDescription())
					.setVenueName(checkoutParams.getEvent().getVenue().getName())
					.setVenueId(checkoutParams.getEvent().getVenue().getVenueId())
				;
				AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());

				handleRequestError(error, false);

				return true;
			}

			@Override
			public void onNoNetwork(String message)
			{
				onRequestFailed();
			}
		};
	}

	/**
	 * Success reports the literal "subscription" and starts no polling, since no order number is
	 * stored.
	 */
	public void enrollSubscription(final CheckoutParams checkoutParams)
	{
		createRequest = new CheckoutRequest(checkoutParams, null)
		{
			@Override
			public void onSuccess(CheckoutResult result)
			{
				onOrderConfirmed("subscription");
			}

			@Override
			public boolean handleError(RequestError error)
			{
				EventHit eventHit = new EventHit()
					.setAction("Error")
					.setLabel("SubsEnrollment")
					.setStringValue(error.getCode())
					.putStringValue("value2", error.getDescription())
				;
				AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());

				handleRequestError(error, false);

				return true;
			}
		};
	}

	/**
	 * Success passes null to onOrderConfirmed. The request is not stored in a field, so
	 * cancelRequests does not reach it.
	 */
	public void changeSeats(final String sellerCode, HashMap inventoryMap)
	{
		new ChangeSeatsRequest(activity, sellerCode, inventoryMap)
		{
			@Override
			public void onSuccess(Void result)
			{
				onOrderConfirmed(null);
			}

			@Override
			public boolean handleError(RequestError error)
			{
				EventHit eventHit = new EventHit()
					.setAction("Error")
					.setLabel("ChangeSeats")
					.setStringValue(error.getCode())
					.putStringValue("value2", error.getDescription())
				;
				AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());

				handleRequestError(error, false);

				return true;
			}

			@Override
			public void onNoNetwork(String message)
			{
				onRequestFailed();
			}
		};
	}

	/**
	 * Same error handling as changeSeats; success also confirms with a null order number.
	 */
	public void updateOrder(String sellerCode, String deliveryData, List orderItems, String name, String notes, String deliveryType, ShippingAddress shippingAddress, VendorData vendorData)
	{
		new CreateOrderRequest(activity, sellerCode, deliveryData, orderItems, name, notes, deliveryType, shippingAddress, vendorData)
		{
			@Override
			public void onSuccess(Void result)
			{
				onOrderConfirmed(null);
			}

			@Override
			public boolean handleError(RequestError error)
			{
				EventHit eventHit = new EventHit()
					.setAction("Error")
					.setLabel("UpdateOrder")
					.setStringValue(error.getCode())
					.putStringValue("value2", error.getDescription())
				;
				AtomAnalytics.getTracker("PageHits_prod").dispatch(eventHit.toMap());

				handleRequestError(error, false);

				return true;
			}

			@Override
			public void onNoNetwork(String message)
			{
				onRequestFailed();
			}
		};
	}

	/**
	 * Cancels whichever stored requests exist and drops any pending delayed poll.
	 */
	public void cancelRequests()
	{
		if (previewRequest != null)
		{
			previewRequest.cancel();
		}

		if (createRequest != null)
		{
			createRequest.cancel();
		}

		if (statusRequest != null)
		{
			statusRequest.cancel();
		}

		if (handler != null)
		{
			// Must run before pollRunnable is cleared, because removeCallbacks matches the same
			// Runnable instance that was posted.
			handler.removeCallbacks(pollRunnable);
		}

		pollRunnable = null;
	}

	/**
	 * Any code not listed keeps the generic service message and NONE. showError chooses the hook:
	 * true for errors found while polling, false for errors from request callbacks.
	 */
	public final void handleRequestError(BaseRequest.RequestError error, boolean showError)
	{
		String errorMessage = activity.getString(AppResources.string.orderFailureServiceException);

		OrderRecoveryArea recoveryArea = OrderRecoveryArea.NONE;

		switch (error.getCode())
		{
			case "ADDRESS_NOT_ALLOWED":
				errorMessage = activity.getString(AppResources.string.orderErrordAddressNotAllowed);
				recoveryArea = OrderRecoveryArea.SHIPPING;
				break;

			case "ATOM_CASH_PRELOAD_BALANCE_LIMIT":
				errorMessage = activity.getString(AppResources.string.atom_credit_preload_error_balance_limit);
				break;

			case "ATOM_CASH_PRELOAD_FREQUENCY_LIMIT":
				errorMessage = activity.getString(AppResources.string.atom_credit_preload_error_frequency_limit);
				break;

			case "CREATE_EVENT_INVALID_REQUEST":
				errorMessage = activity.getString(AppResources.string.orderErrorCreateEvent);
				recoveryArea = OrderRecoveryArea.TICKETS;
				break;

			case "CREDIT_CARD_EXPIRED":
				errorMessage = activity.getString(AppResources.string.orderErrorExpiredCreditCard);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "CURRENCY_MISMATCH":
				errorMessage = activity.getString(AppResources.string.orderErrorCurrencyMismatch);
				break;

			case "DEFAULT_PAYMENT_INSTRUMENT_NOT_FOUND":
				errorMessage = activity.getString(AppResources.string.orderErrorPaymentInstrumentNotFound);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "DUPLICATE_CLIENT_REQUEST_ID":
				errorMessage = activity.getString(AppResources.string.orderErrorDuplicateRequestId);
				break;

			// For this code the server's own description is shown as is, and the user is sent back
			// to the preview.
			case "ERROR_TRUSTED_DESCRIPTION":
				errorMessage = error.getDescription();
				recoveryArea = OrderRecoveryArea.PREVIEW;
				break;

			case "EVENT_CLOSED":
				errorMessage = activity.getString(AppResources.string.orderErrorEventClosed);
				break;

			// Both codes share one message and send the user back to the payment method.
			case "FRAUD_DETECTED":
			case "PAYMENT_METHOD_LIMIT_EXHAUSTED":
				errorMessage = activity.getString(AppResources.string.orderErrorFraudDetected);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "GATEWAY_REJECTED":
			case "PROCESSOR_DECLINED":
			case "GENERIC_ERROR":
				errorMessage = activity.getString(AppResources.string.orderErrorGenericPaymentMethod);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "ORDER_CANCELED":
				errorMessage = activity.getString(AppResources.string.orderErrorOrderCanceled);
				break;

			case "ORDER_SETTLEMENT_STARTED":
				errorMessage = activity.getString(AppResources.string.orderErrorSettlementStarted);
				break;

			case "INELIGIBLE_GRACE_PERIOD_SUBSCRIPTION_CUSTOMER":
				errorMessage = activity.getString(AppResources.string.subs_order_error_ineligible_customer_grace_period);
				break;

			case "INELIGIBLE_SUBSCRIPTION_CUSTOMER":
				errorMessage = activity.getString(AppResources.string.subs_order_error_ineligible_customer);
				break;

			case "INSUFFICIENT_FUNDS":
				errorMessage = activity.getString(AppResources.string.orderErrorInsufficientFunds);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "INVALID_ADDRESS":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidAddress);
				recoveryArea = OrderRecoveryArea.SHIPPING;
				break;

			case "INVALID_CREDIT_CARD_NUMBER":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidCardNumber);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "INVALID_CVV":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidCVV);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "INVALID_DELIVERY_TIME":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidDeliveryTime);
				recoveryArea = OrderRecoveryArea.VENDOR_EXPERIENCE;
				break;

			case "INVALID_EXPIRATION_DATE":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidExpirationDate);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "INVALID_LOYALTY_CARD_NUMBER":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidRewardProgramNumber);
				recoveryArea = OrderRecoveryArea.LOYALTY;
				break;

			case "INVALID_PAYPAL":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidPayPal);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "INVALID_PRODUCT":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidProduct);
				recoveryArea = OrderRecoveryArea.PREVIEW;
				break;

			case "INVALID_QUANTITY":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidQuantity);
				recoveryArea = OrderRecoveryArea.TICKETS;
				break;

			case "INVALID_SEAT_SECTION":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidSeatSection);
				recoveryArea = OrderRecoveryArea.SEATS;
				break;

			case "INVALID_SHOWTIME":
				errorMessage = activity.getString(AppResources.string.orderErrorInvalidShowtime);
				break;

			case "INVENTORY_POS_ERROR":
			case "VENUE_UNREACHABLE":
				errorMessage = activity.getString(AppResources.string.orderErrorVenueUnreachable);
				recoveryArea = OrderRecoveryArea.VENUE;
				break;

			case "INVENTORY_UNAVAILABLE":
				errorMessage = activity.getString(AppResources.string.orderErrorInventoryUnavailable);
				break;

			case "INVALID_SUBSCRIPTION_PAYMENT_INSTRUMENT":
				errorMessage = activity.getString(AppResources.string.subs_order_error_invalid_payment_instrument);
				break;

			case "INVALID_SUBSCRIPTION_PRODUCT_TYPE":
				errorMessage = activity.getString(AppResources.string.subs_order_error_invalid_product);
				break;

			case "MARKETPLACE_ID_MISMATCH":
				errorMessage = activity.getString(AppResources.string.orderErrorMarketplaceIdMismatch);
				break;

			case "MERCHANT_ACCOUNT_NOT_SUPPORTED":
			case "PAYMENT_METHOD_NOT_SUPPORTED":
				errorMessage = activity.getString(AppResources.string.order_error_payment_method_not_supported);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "MISSING_ADDRESS":
				errorMessage = activity.getString(AppResources.string.orderErrorMissingAddress);
				recoveryArea = OrderRecoveryArea.SHIPPING;
				break;

			// All three missing-detail codes share one vendor message and return the user to the
			// preview.
			case "MISSING_DELIVERY_TIME":
			case "MISSING_DELIVERY_TYPE":
			case "MISSING_ORDER_NAME":
				errorMessage = activity.getString(AppResources.string.orderErrorVendorExperience);
				recoveryArea = OrderRecoveryArea.PREVIEW;
				break;

			case "MISSING_EXTERNAL_PAYMENT_INFO":
				errorMessage = activity.getString(AppResources.string.orderErrorMissingExternalPaymentInfo);
				recoveryArea = OrderRecoveryArea.PREVIEW;
				break;

			case "MISSING_REQUIRED_MODIFIER":
				errorMessage = activity.getString(AppResources.string.missingRequiredModifier);
				recoveryArea = OrderRecoveryArea.CONCESSION;
				break;

			case "MISSING_VERIFIED_PHONE":
				errorMessage = activity.getString(AppResources.string.orderErrorMissingVerifiedPhone);
				recoveryArea = OrderRecoveryArea.REVIEW;
				break;

			case "OFFER_NOT_FOUND":
			case "PRODUCT_NOT_FOUND":
				errorMessage = activity.getString(AppResources.string.orderErrorProductNotFound);
				break;

			case "PAYMENT_INSTRUMENT_NOT_FOUND":
				errorMessage = activity.getString(AppResources.string.orderErrorPaymentInstrumentNotFound);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "PAYPAL_CLOSED":
				errorMessage = activity.getString(AppResources.string.orderErrorClosedPayPal);
				recoveryArea = OrderRecoveryArea.PAYMENT_METHOD;
				break;

			case "PROMOTION_DECLINED":
				errorMessage = activity.getString(AppResources.string.order_error_promotion_declined);
				break;

			case "QUANTITY_UNAVAILABLE":
				errorMessage = activity.getString(AppResources.string.orderErrorQuantityUnavailable);
				break;

			// TextUtils.isEmpty is true for null or "", so an absent description falls back to the
			// fixed redemption message.
			case "REDEMPTION_ERROR":
				if (TextUtils.isEmpty(error.getDescription()))
				{
					errorMessage = activity.getString(AppResources.string.subs_order_error_redemption_code);
				}
				else
				{
					errorMessage = error.getDescription();
				}
				break;

			case "SEAT_UNAVAILABLE":
				errorMessage = activity.getString(AppResources.string.orderErrorSeatUnavailable);
				recoveryArea = OrderRecoveryArea.SEATS;
				break;

			case "SHOWTIME_CANCELED":
				errorMessage = activity.getString(AppResources.string.orderErrorShowtimeCanceled);
				break;

			case "SUBSCRIPTION_ENROLLMENT_NOT_ALLOWED":
				errorMessage = activity.getString(AppResources.string.subs_order_error_blacklisted_customer);
				break;

			case "VENDOR_EMBARGO":
				errorMessage = activity.getString(AppResources.string.orderLeaseErrorVendorEmbargo);
				break;

			case "VENDOR_SEATS_RESTRICTED":
				errorMessage = activity.getString(AppResources.string.orderErrorRestrictedSeat);
				recoveryArea = OrderRecoveryArea.SEATS;
				break;

			case "VENDOR_SOFTCAP_LIMIT_REACHED":
				errorMessage = activity.getString(AppResources.string.orderErrorCapLimitReached);
				recoveryArea = OrderRecoveryArea.DISMISS;
				break;
		}

		// Exactly one of the two hooks is called, and neither is ever given the order number here.
		if (showError)
		{
			showOrderError(recoveryArea, errorMessage, false, null);
		}
		else
		{
			onOrderError(recoveryArea, errorMessage);
		}
	}

	/**
	 * Shows the timeout message with the order number so the user can follow up, then logs a
	 * page-view hit. The venue is added only when createOrder has set it.
	 */
	public final void handleTimeout()
	{
		String errorMessage = activity.getString(AppResources.string.orderTimeout);
		showOrderError(OrderRecoveryArea.NONE, errorMessage, true, orderNumber);

		PageViewHit pageViewHit = new PageViewHit()
			.setCategory("PurchaseStatusTimeout");

		if (venue != null)
		{
			pageViewHit.setVenueName(venue.getName())
				.setVenueId(venue.getVenueId());
		}
		AtomAnalytics.getTracker("PageHits_prod").dispatch(pageViewHit.toMap());
	}
}
