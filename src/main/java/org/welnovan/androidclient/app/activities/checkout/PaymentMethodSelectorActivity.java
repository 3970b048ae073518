/*
 * Shows the user's saved payment methods as a tappable list and returns the chosen instrument id
 * to the caller. All three launch helpers go through createIntent, which packs the list, ids,
 * promotion and flags into extras. onCreate reads those extras back into fields, then either
 * fetches methods through PaymentMethodsRequest or renders the list it was given. Tapping a row
 * returns that method's id with RESULT_OK. Adding a method is started under request code 1, and
 * that screen's OK result and data are forwarded to the caller unchanged.
 */
package org.welnovan.androidclient.app.activities.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import wallet.requests.PaymentMethodsRequest;

import java.util.ArrayList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.activities.wallet.AddPaymentMethodActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.viewhelpers.ImageHelper;
import org.welnovan.androidclient.app.views.common.promotions.PromotionBanner;

public class PaymentMethodSelectorActivity extends BaseActivity
{
	/**
	 * Read from the intent in onCreate. When true, populatePaymentMethods removes device and
	 * device-wallet methods before rendering, and the flag is passed on to the add-payment screen.
	 */
	public boolean hideDevicePaymentMethods = false;
	public boolean walmartEvent = false;

	/**
	 * Starts the selector and lets it load the payment methods itself.
	 */
	public static void launchWithSelection(Context context, String basePaymentMethodId, int request)
	{
		((Activity) context).startActivityForResult(PaymentMethodSelectorActivity
			.createIntent(context, null, basePaymentMethodId, null, true, null, true, true, false), request);
	}

	/**
	 * Renders the supplied list without loading, hides device methods, shows the add button and
	 * shows no promotion.
	 */
	public static void launchWithList(Context context, List<PaymentMethod> paymentMethods, String basePaymentMethodId, int request)
	{
		((Activity) context).startActivityForResult(PaymentMethodSelectorActivity
			.createIntent(context, paymentMethods, basePaymentMethodId, null, true, null, false, true, false), request);
	}

	/**
	 * Starts the selector with the given list and a promotion to show.
	 */
	public static void launchWithPromotion(Context context, List<PaymentMethod> paymentMethods, String basePaymentMethodId, String primaryPaymentId, int request, boolean showAddPaymentMethod, Promotion promotion, boolean isWalmartEvent)
	{
		((Activity) context).startActivityForResult(PaymentMethodSelectorActivity
			.createIntent(context, paymentMethods, basePaymentMethodId, primaryPaymentId, showAddPaymentMethod, promotion, false, false, isWalmartEvent), request);
	}

	/**
	 * @param promotion The {@link Promotion} to display in the banner near the "Add Payment Method" button
	 */
	public static Intent createIntent(Context context, List<PaymentMethod> paymentMethods, String basePaymentMethodId, String primaryPaymentId, boolean showAddPaymentMethod
			, Promotion promotion, boolean loadPaymentMethods, boolean hideDevicePaymentMethods, boolean isWalmartEvent)
	{
		// The list is copied into a new ArrayList because the parcelable list extra requires that
		// type. A null list leaves the extra absent, so onCreate reads null.
		Intent intent = new Intent(context, PaymentMethodSelectorActivity.class);

		if (paymentMethods != null)
		{
			intent.putParcelableArrayListExtra("paymentMethods", new ArrayList<>(paymentMethods));
		}

		intent.putExtra("selectedPaymentMethodId", basePaymentMethodId);
		intent.putExtra("isWalmartEvent", isWalmartEvent);
		intent.putExtra("primaryPaymentMethodId", primaryPaymentId);
		intent.putExtra("showAddPaymentMethod", showAddPaymentMethod);
		// Leaving the extra out makes getParcelableExtra return null, which hides the banner.
		if (promotion != null)
		{
			intent.putExtra("promotion", promotion);
		}
		intent.putExtra("loadPaymentMethods", loadPaymentMethods);
		intent.putExtra("hideDevicePaymentMethods", hideDevicePaymentMethods);

		return intent;
	}

	/**
	 * Id to mark with a check; null means the method flagged as default is marked instead.
	 */
	public String selectedPaymentMethodId;
	public String primaryPaymentMethodId;
	public Promotion promotion;

	/**
	 * Public so setContentView in onCreate can use a layout other than the default.
	 */
	public int layoutId = AppResources.layout.checkout_payment_method_selector;

	@Override
	public BaseActivity.PageInfo getPageInfo()
	{
		return new BaseActivity.PageInfo("PurchasePayment");
	}

	@Override
	public String getScreenTitle()
	{
		return getString(AppResources.string.payment_method_selector_header);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Callers that pass loadPaymentMethods false must supply a list, because
		// populatePaymentMethods calls size on it.
		ArrayList<PaymentMethod> paymentMethods = getIntent().getParcelableArrayListExtra("paymentMethods");
		selectedPaymentMethodId = getIntent().getStringExtra("selectedPaymentMethodId");
		primaryPaymentMethodId = getIntent().getStringExtra("primaryPaymentMethodId");
		promotion = getIntent().getParcelableExtra("promotion");
		boolean loadPaymentMethods = getIntent().getBooleanExtra("loadPaymentMethods", false);
		hideDevicePaymentMethods = getIntent().getBooleanExtra("hideDevicePaymentMethods", false);

		// Must come before population, which looks up container views in this layout.
		setContentView(layoutId);

		if (loadPaymentMethods)
		{
			onNetworkDialogDismissed();
		}
		else
		{
			populatePaymentMethods(paymentMethods);
		}

		boolean isWalmartEvent = getIntent().getBooleanExtra("isWalmartEvent",false);

		// The button is shown by default when the extra is missing.
		if (getIntent().getBooleanExtra("showAddPaymentMethod", true))
		{
			// isWalmartEvent is captured here and passed on when the button is tapped.
			findViewById(AppResources.id.addPaymentMethodButton).setOnClickListener((View v) -> onAddPaymentMethodClicked(isWalmartEvent, v));
		}
		else
		{
			findViewById(AppResources.id.addPaymentMethodButton).setVisibility(View.GONE);
		}

		PromotionBanner promotionBanner = findViewById(AppResources.id.paymentMethodPromoBanner);
		if (promotion != null)
		{
			promotionBanner.setPromotion(promotion);
		}
		else
		{
			promotionBanner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNetworkDialogDismissed()
	{
		// Each call builds a new request, and onSuccess renders the fetched list. The same method
		// also serves as the base class's network-retry hook.
		new PaymentMethodsRequest(this)
		{
			@Override
			public void onSuccess(List<PaymentMethod> paymentMethods)
			{
				populatePaymentMethods(paymentMethods);
			}
		};
	}

	public final void onAddPaymentMethodClicked(boolean isWalmartEvent, View v)
	{
		// Request code 1 matches the branch in onActivityResult that forwards the new method as
		// this screen's result.
		AddPaymentMethodActivity.startAddPaymentWithPromotionOptions(this, 1, promotion, hideDevicePaymentMethods, isWalmartEvent);
	}

	public void populatePaymentMethods(List<PaymentMethod> paymentMethods)
	{
		LinearLayout paymentContainer = findViewById(AppResources.id.paymentMethodContainer);

		// Filtering happens before the header check, so the header hides when only device methods
		// were present.
		if (hideDevicePaymentMethods)
		{
			PaymentMethod.removeDevicePaymentMethods(paymentMethods);
			PaymentMethod.removeDeviceWalletMethods(paymentMethods);
		}


		findViewById(AppResources.id.paymentMethodHeaderContainer).setVisibility(paymentMethods.size() > 0 ? View.VISIBLE : View.GONE);

		RelativeLayout paymentMethodLayout;

		for (PaymentMethod paymentMethod : paymentMethods)
		{
			getLayoutInflater().inflate(AppResources.layout.wallet_payment_method, paymentContainer, true);
			// Inflating with attach set to true returns the container, so the new row is read back
			// as its last child.
			paymentMethodLayout = (RelativeLayout) paymentContainer.getChildAt(paymentContainer.getChildCount() - 1);

			ImageView paymentProviderImage = paymentMethodLayout.findViewById(AppResources.id.logo);
			// The logo key prefers card type and falls back to method type. A non-positive
			// resource id means there is no bundled icon, so the image URL is loaded and fitted
			// inside the icon width and height.
			int iconRes = ImageHelper.getPaymentLogo(paymentMethod.getCardType() != null ? paymentMethod.getCardType() : paymentMethod.getPaymentMethodType());
			if (iconRes > 0)
			{
				paymentProviderImage.setImageDrawable(ContextCompat.getDrawable(this, iconRes));
			}
			else
			{
				int iconSize = getResources().getDimensionPixelSize(AppResources.dimen.iconSize);
				int iconWidth = getResources().getDimensionPixelSize(AppResources.dimen.paymentMethodIconWidth);
				GlideManagers.getRequestManager(this).load(paymentMethod.getImageUrl()).override(iconWidth, iconSize).centerInside().into(paymentProviderImage);
			}

			// Picks the secondary text per method type. GooglePay sets no content description, and
			// unknown types hide the text line.
			switch (paymentMethod.getPaymentMethodType()) {
				case "CreditCard":
					((TextView) paymentMethodLayout.findViewById(AppResources.id.number))
							.setText(getResources().getString(AppResources.string.paymentMethodEndingIn, paymentMethod.getLastFour()));
					paymentProviderImage.setContentDescription(paymentMethod.getCardType());
					break;
				case "GooglePay":
					((TextView) paymentMethodLayout.findViewById(AppResources.id.number)).setText(paymentMethod.getEmail());
					break;
				case "PayPal":
				case "AmazonPay":
					((TextView) paymentMethodLayout.findViewById(AppResources.id.number)).setText(paymentMethod.getEmail());
					paymentProviderImage.setContentDescription(paymentMethod.getPaymentMethodType());
					break;
				case "Venmo":
					((TextView) paymentMethodLayout.findViewById(AppResources.id.number)).setText(paymentMethod.getVenmoUsername());
					paymentProviderImage.setContentDescription(paymentMethod.getPaymentMethodType());
					break;
				default:
					paymentMethodLayout.findViewById(AppResources.id.number).setVisibility(View.GONE);
					break;
			}

			View checkMark = paymentMethodLayout.findViewById(AppResources.id.isDefaultIcon);

			// getPaymentInstrumentId must not be null. If a selection is given but matches no row,
			// no row gets a check.
			if (paymentMethod.getPaymentInstrumentId().equals(selectedPaymentMethodId))
			{
				checkMark.setVisibility(View.VISIBLE);
				checkMark.setContentDescription(getString(AppResources.string.ada_payment_method_selected));
			}
			// Without an explicit selection, mark the default payment method
			else if (selectedPaymentMethodId == null)
			{
				if (paymentMethod.isUseAsDefault())
				{
					checkMark.setVisibility(View.VISIBLE);
					checkMark.setContentDescription(getString(AppResources.string.ada_payment_method_selected));
				}
			}

			// Each row's listener captures its own method, so a tap returns that method's id.
			paymentMethodLayout.setOnClickListener((View v) -> onPaymentMethodClicked(paymentMethod, v));
		}
	}

	private void onPaymentMethodClicked(PaymentMethod paymentMethod, View v)
	{
		AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("SelectPaymentMethod").setLabel(paymentMethod.getPaymentMethodType()).toMap());

		Intent resultIntent = new Intent();
		resultIntent.putExtra("selectedPaymentMethodId", paymentMethod.getPaymentInstrumentId());
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only code 1 comes from the add-payment screen. A cancel leaves the selector open, and
		// other codes go to the base handler.
		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK)
			{
				setResult(RESULT_OK, data);
				finish();
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
