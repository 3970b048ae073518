/*
 * Lets the user enter either a promo code or a gift card number with a 4-character pin,
 * classifying the text on every change and reshaping the form to match. setScreenType must be
 * called after inflation, because it runs configureScreen, which picks the header and registers
 * the text watchers and editor-action handlers. A submit shows the spinner, hides the input and
 * passes the type, number and pin to the ActionListener. The host then calls setError to bring the
 * input back or setSuccessMessage to replace the form. On the profile screen, showBalanceLoading
 * and setBalance drive the balance area.
 */
package org.welnovan.androidclient.app.views.wallet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.math.BigDecimal;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;

public class PromoGiftCardForm extends RelativeLayout
{
	public View mainContainer;
	public View promoCodeInputContainer;
	public TextView promoCodeError;
	public View promoCodeSuccessContainer;
	public TextView promoCodeSuccessMessage;
	public View loadingSpinner;

	public View vendorHeader;

	public View checkoutHeader;
	public View promoCodeDismissButton;

	public View balanceHeader;
	public TextView giftCardsBalance;
	public View giftCardsBalanceContainer;
	public View giftCardBalanceButton;
	public View balanceLoadingSpinner;

	public View scanIcon;
	public EditText giftCardNumberField;
	public EditText giftCardPin;
	public LinearLayout giftCardPromoField;
	public ImageView giftCardIcon;
	public Drawable partnerCardDrawable;
	public Drawable houseCardDrawable;
	public View giftCardPinField;
	public TextView promoGiftCardTitle;
	public TextView promoGiftCardMessage;
	public ScreenType screenType;

	/**
	 * Classification of the number field, rewritten by the number watcher on each change, which
	 * decides masking, the pin flow and which editor action submits. It starts as PROMO, so the
	 * number field's action submits until the watcher reclassifies the text.
	 */
	public InputFieldType inputFieldType = InputFieldType.PROMO;

	/**
	 * End state after a successful submit: the spinner and the whole input area are both hidden.
	 */
	public void setSuccessMessage(String message)
	{
		this.loadingSpinner.setVisibility(GONE);
		this.mainContainer.setVisibility(GONE);
		this.promoCodeSuccessContainer.setVisibility(VISIBLE);
		this.promoCodeSuccessMessage.setText(message);
	}

	/**
	 * Brings back the input container hidden by a submit; the typed number and pin stay in place
	 * for correction.
	 */
	public void setError(String string)
	{
		promoCodeError.setText(string);
		promoCodeError.setVisibility(VISIBLE);
		loadingSpinner.setVisibility(GONE);
		promoCodeInputContainer.setVisibility(VISIBLE);
	}

	public interface ActionListener
	{
		void onAction(InputFieldType inputFieldType, String cardNumber, String pin);

		void onDismiss();
	}

	public void setScannedValue(String s)
	{
		giftCardNumberField.setText(s);
	}

	/**
	 * It reads the outer form's inputFieldType each time a character is fetched, so masking turns
	 * on or off as the watcher reclassifies the text.
	 */
	public class MaskingTransformation extends PasswordTransformationMethod
	{
		@Override
		public CharSequence getTransformation(CharSequence source, View view)
		{
			return new MaskedCharSequence(source);
		}

		public class MaskedCharSequence implements CharSequence
		{

			public CharSequence source;

			public MaskedCharSequence(CharSequence source)
			{
				this.source = source;
			}

			/**
			 * All three conditions are needed: an index below 15, a non-promo type and exactly 19
			 * characters. A 19-character card number therefore shows only its last 4 characters,
			 * while an 18-character number or any promo code is shown in full.
			 */
			@Override
			public char charAt(int index)
			{
				// Hide the first 15 characters of a full-length gift card number
				return (index < 15 && inputFieldType != PromoGiftCardForm.InputFieldType.PROMO && this.length() == 19)
						? '\uFEFF' : source.charAt(index);
			}

			@Override
			public int length()
			{
				return source.length();
			}

			@Override
			public CharSequence subSequence(int start, int end)
			{
				return source.subSequence(start, end);
			}
		}
	}

	public ActionListener listener;

	public enum ScreenType
	{
		ATOM_PROFILE,
		ATOM_CHECKOUT,
		ATOM_REGAL_CHECKOUT
	}

	/**
	 * DEFAULT marks text that still fits the start of cardPrefix without being a recognised full
	 * card number, and PROMO marks any other non-card text.
	 */
	public enum InputFieldType
	{
		DEFAULT,
		ATOM,
		REGAL,
		PROMO
	}

	public PromoGiftCardForm(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public PromoGiftCardForm(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PromoGiftCardForm(Context context)
	{
		super(context);
	}

	public final void onDismissClicked(View view)
	{
		if (listener != null)
		{
			listener.onDismiss();
		}
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		// Both card drawables are loaded once here; the number watcher only swaps them into
		// giftCardIcon.
		houseCardDrawable = ContextCompat.getDrawable(getContext(), R.drawable.atom_gift_card);
		partnerCardDrawable = ContextCompat.getDrawable(getContext(), R.drawable.regal_gift_card);
		mainContainer = findViewById(R.id.mainContainer);
		loadingSpinner = findViewById(R.id.loadingSpinner);
		promoCodeInputContainer = findViewById(R.id.promoCodeInputContainer);
		promoCodeSuccessContainer = findViewById(R.id.promoCodeSuccessContainer);
		promoCodeSuccessMessage = findViewById(R.id.promoCodeSuccessMessage);
		promoCodeError = findViewById(R.id.promoCodeError);
		promoCodeDismissButton = findViewById(R.id.promoCodeDismissButton);

		vendorHeader = findViewById(R.id.vendorAtomHeader);
		checkoutHeader = findViewById(R.id.atomHeader);

		balanceHeader = findViewById(R.id.atomBalanceHeader);

		scanIcon = findViewById(R.id.scanIcon);

		giftCardNumberField = findViewById(R.id.giftCardNumberPromoCode);
		giftCardPromoField = findViewById(R.id.giftCardPromoField);
		giftCardIcon = findViewById(R.id.giftCardIcon);

		giftCardPinField = findViewById(R.id.giftCardPinField);
		giftCardPin = findViewById(R.id.giftCardPin);
		promoGiftCardTitle = findViewById(R.id.promoGiftCardTitle);
		promoGiftCardMessage = findViewById(R.id.promoGiftCardMessage);

		balanceLoadingSpinner = findViewById(R.id.balanceLoadingSpinner);
		giftCardsBalance = findViewById(R.id.giftCardsBalance);
		giftCardsBalanceContainer = findViewById(R.id.giftCardsBalanceContainer);
		giftCardBalanceButton = findViewById(R.id.giftCardBalanceButton);

		// Tint the error icon red
		Drawable compatIcon = DrawableCompat.wrap(promoCodeError.getCompoundDrawables()[0]);
		// Index 0 is the left compound drawable. mutate gives the wrapped copy its own state, so
		// the tint does not recolour other views that share the drawable resource.
		compatIcon.mutate();
		DrawableCompat.setTint(compatIcon, ContextCompat.getColor(getContext(), R.color.red));
		promoCodeError.setCompoundDrawables(compatIcon, null, null, null);
	}

	public final void onCheckBalanceClicked(View view)
	{
		AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
				.setAction("GiftCardCheckBalance")
				.toMap());
		WebViewActivity.start(getContext(), "https://giftcard-balance.example/check",
				getResources().getString(R.string.loading));
	}

	/**
	 * Shows the balance header with its spinner while a balance is fetched, hiding any earlier
	 * amount and the checkout header.
	 */
	public void showBalanceLoading()
	{
		balanceHeader.setVisibility(VISIBLE);
		balanceLoadingSpinner.setVisibility(VISIBLE);
		giftCardsBalanceContainer.setVisibility(GONE);
		checkoutHeader.setVisibility(GONE);
	}

	public void setBalance(BigDecimal balance)
	{
		balanceLoadingSpinner.setVisibility(GONE);
		giftCardBalanceButton.setVisibility(VISIBLE);

		// A zero balance leaves the amount container hidden as showBalanceLoading left it. balance
		// must not be null, since BigDecimal.compareTo throws on a null argument.
		if (BigDecimal.ZERO.compareTo(balance) != 0)
		{
			giftCardsBalanceContainer.setVisibility(VISIBLE);
			giftCardsBalance.setText(PriceFormatter.formatCurrency(balance));
		}
	}

	public void setScreenType(ScreenType screenType)
	{
		this.screenType = screenType;
		// Each call registers another set of watchers and listeners on the fields, so repeated
		// calls stack duplicate handlers.
		configureScreen();
	}

	public final void configureScreen()
	{
		ImageView vendorGiftCardLogo = findViewById(R.id.vendorGiftCardLogo);
		TextView vendorGiftCardName = findViewById(R.id.vendorGiftCardName);
		// The profile screen hides the promo title, message and input and offers only the balance
		// check. The partner checkout fills the vendor header with its own logo and name, and any
		// other type shows the plain checkout header.
		if (screenType == PromoGiftCardForm.ScreenType.ATOM_PROFILE)
		{
			promoGiftCardTitle.setVisibility(GONE);
			promoGiftCardMessage.setVisibility(GONE);
			promoCodeInputContainer.setVisibility(GONE);
			balanceHeader.setVisibility(VISIBLE);

			giftCardBalanceButton.setOnClickListener(view -> onCheckBalanceClicked(view));
		}
		else if (screenType == PromoGiftCardForm.ScreenType.ATOM_REGAL_CHECKOUT)
		{
			vendorGiftCardLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.regal_gift_card_logo_large));
			vendorGiftCardName.setText(getResources().getString(R.string.regalGiftCardsHeader));
			vendorHeader.setVisibility(VISIBLE);
		}
		else
		{
			checkoutHeader.setVisibility(VISIBLE);
		}

		promoCodeDismissButton.setOnClickListener(view -> onDismissClicked(view));
		ViewHelper.showKeyboard(getContext(), giftCardNumberField);

		// Ensure the number field takes in only capital letters
		giftCardNumberField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		// Set custom masking transformation
		giftCardNumberField.setTransformationMethod(new MaskingTransformation());
		giftCardNumberField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// If any whitespace was removed, the cleaned text is written back and this pass
				// ends. setText fires the watcher again, and that second pass handles the
				// space-free text.
				String text = s.toString().replaceAll("\\s", "");
				// Don't allow the user to enter spaces
				if (!text.equalsIgnoreCase(s.toString()))
				{
					giftCardNumberField.setText(text);
					return;
				}

				if (!text.isEmpty())
				{
					ViewHelper.showKeyboard(getContext(), giftCardNumberField);
				}
				promoCodeError.setVisibility(GONE);
				if (text.length() > 0)
				{
					scanIcon.setVisibility(GONE);
				}
				else
				{
					scanIcon.setVisibility(VISIBLE);
					giftCardIcon.setVisibility(GONE);
					promoGiftCardMessage.setText(R.string.promoGiftCardsMessageDefault);
				}
				LinearLayout.LayoutParams params =
						(LinearLayout.LayoutParams)giftCardPromoField.getLayoutParams();

				String cardPrefix = "600649";

				// On the profile screen every input takes the house-card type, so the pin flow is
				// always offered there. Elsewhere, text of up to 6 characters stays DEFAULT while
				// it is a prefix of cardPrefix ("6006", or empty text) and is PROMO otherwise
				// ("SAVE"). From 7 to 18 characters it must start with cardPrefix to stay DEFAULT.
				if (screenType == PromoGiftCardForm.ScreenType.ATOM_PROFILE)
				{
					inputFieldType = PromoGiftCardForm.InputFieldType.ATOM;
				}
				else if (text.length() < 7)
				{
					if (cardPrefix.startsWith(text))
					{
						inputFieldType = InputFieldType.DEFAULT;
					}
					else
					{
						inputFieldType = PromoGiftCardForm.InputFieldType.PROMO;
					}
				}
				else if (text.length() < 19)
				{
					if (text.startsWith(cardPrefix))
					{
						inputFieldType = InputFieldType.DEFAULT;
					}
					else
					{
						inputFieldType = PromoGiftCardForm.InputFieldType.PROMO;
					}
				}
				else
				{
					// Couple of checks for identification of Field Type
					if (text.matches("^(600649698)(?:1[5-9]{1}|2[0-9]{1})[0-9]{0,8}$"))
					{
						// At 19 characters the first pattern needs cardPrefix, then 698, then a
						// two-digit value from 15 to 29 and eight more digits, such as
						// 6006496981500000000. The second pattern, accepted only on the partner
						// checkout, is cardPrefix plus 13 digits, and any other 19-character text
						// is PROMO.
						inputFieldType = PromoGiftCardForm.InputFieldType.ATOM;
					}
					else if (screenType == PromoGiftCardForm.ScreenType.ATOM_REGAL_CHECKOUT && text.matches("^(600649)[0-9]{0,13}$"))
					{
						inputFieldType = PromoGiftCardForm.InputFieldType.REGAL;
					}
					else
					{
						inputFieldType = PromoGiftCardForm.InputFieldType.PROMO;
					}
				}

				// The widened field and the pin flow apply only to non-promo input of 1 to 19
				// characters. Empty text restores the wide field and hides the pin field.
				if (inputFieldType != PromoGiftCardForm.InputFieldType.PROMO && text.length() < 20 && text.length() > 0)
				{
					// Widen the gift card field
					params.weight = 2f;
					// DEFAULT and the two card types set their own helper message, and each card
					// type also chooses the icon that appears with the pin.
					if (inputFieldType == PromoGiftCardForm.InputFieldType.DEFAULT)
					{
						promoGiftCardMessage.setText(R.string.promoGiftCardsMessageDefault);
					}
					else if (inputFieldType == PromoGiftCardForm.InputFieldType.ATOM)
					{
						giftCardIcon.setImageDrawable(houseCardDrawable);
						promoGiftCardMessage.setText(R.string.promoGiftCardsMessageAtom);
					}
					else if (inputFieldType == PromoGiftCardForm.InputFieldType.REGAL)
					{
						giftCardIcon.setImageDrawable(partnerCardDrawable);
						promoGiftCardMessage.setText(R.string.promoGiftCardsMessageRegal);
					}
					// Ask for the pin once the number reaches 19 characters
					if (text.length() == 19)
					{
						giftCardIcon.setVisibility(VISIBLE);
						giftCardPinField.setVisibility(VISIBLE);
						// The pin is cleared and refocused each time the number reaches 19
						// characters, so editing a number back to full length asks for a fresh
						// pin.
						giftCardPin.requestFocus();
						giftCardPin.setText("");
						ViewHelper.showKeyboard(getContext(), giftCardPin);
						// Shrink the number field while the pin is shown
						params.weight = 1f;
					}
					else
					{
						// Hide the Image Icon and Pin Field again
						giftCardIcon.setVisibility(GONE);
						giftCardPinField.setVisibility(GONE);
					}
					// Limit the number field to 19 characters
					giftCardNumberField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(19)});
				}
				else if (text.length() > 0)
				{
					// Promo codes keep the wide field with no pin and no helper message.
					params.weight = 2f;
					// Hide the Image Icon and Pin Field again
					giftCardIcon.setVisibility(GONE);
					giftCardPinField.setVisibility(GONE);
					// Limit the number field to 19 characters
					giftCardNumberField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(19)});
					promoGiftCardMessage.setText("");
				}
				else
				{
					// Empty text only resets the layout, and any length filter added earlier stays
					// on the field.
					params.weight = 2f;
					// Hide the Image Icon and Pin Field again
					giftCardIcon.setVisibility(GONE);
					giftCardPinField.setVisibility(GONE);
				}
				// Assign the values back to the layout
				giftCardPromoField.setLayoutParams(params);
			}
		});
		giftCardPin.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				promoCodeError.setVisibility(GONE);
			}
		});
		giftCardPin.setOnEditorActionListener((view, actionId, event) -> onCodeEditorAction(view, actionId, event));
		giftCardNumberField.setOnEditorActionListener((view, actionId, event) -> onNumberEditorAction(view, actionId, event));
	}

	/**
	 * Submits only when the number has exactly 19 characters and the pin exactly 4; otherwise
	 * nothing happens. Returning true in every case marks the action as handled.
	 */
	public final boolean onCodeEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		if (giftCardNumberField.getText().length() != 19 || giftCardPin.getText().length() != 4)
		{
			return true;
		}
		promoCodeError.setVisibility(GONE);
		ViewHelper.hideKeyboard(getContext(), textView);
		giftCardPin.clearFocus();
		loadingSpinner.setVisibility(VISIBLE);
		promoCodeInputContainer.setVisibility(GONE);

		if (listener != null)
		{
			listener.onAction(inputFieldType, giftCardNumberField.getText().toString().trim(), giftCardPin.getText().toString().trim());
		}
		return true;
	}

	public final boolean onNumberEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		// Only promo input submits from the number field, with an empty pin. Card types must
		// submit through the pin field, so here the action is consumed without effect.
		if (inputFieldType == PromoGiftCardForm.InputFieldType.PROMO)
		{
			promoCodeError.setVisibility(GONE);
			ViewHelper.hideKeyboard(getContext(), textView);
			loadingSpinner.setVisibility(VISIBLE);
			promoCodeInputContainer.setVisibility(GONE);

			if (listener != null)
			{
				listener.onAction(inputFieldType,
						giftCardNumberField.getText().toString().trim(), "");
			}
		}
		return true;
	}

	public void setOnActionListener(ActionListener listener)
	{
		this.listener = listener;
	}
}
