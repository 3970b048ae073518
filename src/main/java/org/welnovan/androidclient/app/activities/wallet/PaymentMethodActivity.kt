/*
 * Serves as the base activity for card-entry forms; subclasses supply onInputChanged and onSubmit.
 * Three TextWatchers call onInputChanged on every edit. The expiry watcher also inserts or strips
 * the '/' separator, and the expiry and area-code watchers move focus forward: expiry to areaCode,
 * then areaCode to cvv. areaCode and cvv must be bound, either by onCreate from layoutResId or by
 * the setup methods, before any watcher or updateCardType reads them. Submitting clears the error
 * and calls onSubmit; showError displays and logs the error and dismisses the progress dialog.
 */
package org.welnovan.androidclient.app.activities.wallet

import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.AuthenticatedActivity
import org.welnovan.androidclient.app.request.BaseRequest
import org.welnovan.androidclient.app.viewhelpers.ViewHelper

/**
 * Base class for activities that are responsible for gathering credit card details
 * from the user.
 */
abstract class PaymentMethodActivity : AuthenticatedActivity() {
	inner class AreaCodeWatcher : TextWatcher {
		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			onInputChanged()
		}

		override fun afterTextChanged(s: Editable) {
			val text = s.toString()
			// Focus jumps to cvv when five digits are typed, or when a sixth character of any kind
			// is typed: "12345" jumps, "1234a" stays, "1234a6" jumps.
			if (areaCodeRegex.matches(text) && s.length == 5) {
				cvv.requestFocus()
			} else if (s.length == 6) {
				cvv.requestFocus()
			}
		}
	}

	inner class ExpiryDateWatcher : TextWatcher {
		private var ignore = false
		private var deleting = false
		private val separator = '/'


		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			val selectionStart = Selection.getSelectionStart(s)
			val selectionEnd = Selection.getSelectionEnd(s)

			// Set only for a single-character backspace over the '/' with no selected range, for
			// example deleting the '/' from "12/".
			deleting = s.length > 1 && count == 1 && after == 0 && s[start] == separator && selectionStart == selectionEnd
		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			onInputChanged()
		}

		override fun afterTextChanged(s: Editable) {
			// The delete and append below fire this watcher again, and the flag stops that nested
			// call from editing the text again.
			if (!ignore) {
				ignore = true

				if (deleting) {
					// The month digit before the separator goes too, so backspacing "12/" leaves
					// "12" and then "1".
					s.delete(1, s.length)
				} else if (s.length == 2) {

					// Typing the second month digit appends the separator, so "12" becomes "12/".
					s.append(separator)
				}

				ignore = false
			}

			// "MM/YY" is five characters, so a complete date hands focus to the area code field.
			if (s.length == 5) {
				areaCode.requestFocus()
			}
		}
	}

	inner class InputWatcher : TextWatcher {
		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			onInputChanged()
		}

		override fun afterTextChanged(s: Editable) {}
	}

	override fun getUnrecognizedAction() = UnrecognizedAction.CLOSE

	// A form screen has nothing to load again once the no-network dialog closes.
	override fun onNetworkDialogDismissed() {}

	/**
	 * Held so onStop can cancel it; subclasses assign it.
	 */
	var request: BaseRequest<*>? = null

	lateinit var areaCode: AppCompatEditText
	lateinit var cvv: AppCompatEditText
	var cardNumber: String? = null

	/**
	 * Zero to five ASCII digits and nothing else.
	 */
	private val areaCodeRegex = Regex("^[0-9]{0,5}$")

	/** 0 where the subclass sets its own content view and hands its fields in through setupCvvInput and setupAreaCodeInput. */
	open val layoutResId: Int = 0

	abstract fun onInputChanged()

	abstract fun onSubmit()

	open fun setupListeners() {
		findViewById<Button>(R.id.submitButton).setOnClickListener { v ->
			ViewHelper.hideKeyboard(this@PaymentMethodActivity, v)

			// Reset any previous errors to get ready for the new request
			findViewById<TextView>(R.id.errorMessage).visibility = View.GONE

			onSubmit()
		}
	}

	open fun setSubmitEnabled(enabled: Boolean) {
		findViewById<Button>(R.id.submitButton).isEnabled = enabled
	}

	/**
	 * Two codes show the server's own description, the other known codes map to fixed strings, and
	 * any unlisted code gets the default message.
	 */
	open fun showError(error: BaseRequest.RequestError) {

		val errorMessage: String
		when (error.code) {
			"GENERIC_ERROR", "PROCESSOR_DECLINED", "GATEWAY_REJECTED" -> errorMessage = getString(R.string.walletCreditCardErrorGeneric)
			"INSUFFICIENT_FUNDS" -> errorMessage = getString(R.string.walletCreditCardErrorNoFunds)
			"CREDIT_CARD_EXPIRED" -> errorMessage = error.description
			"INVALID_PAYPAL" -> errorMessage = getString(R.string.walletPayPalErrorInvalid)
			"PAYPAL_CLOSED" -> errorMessage = getString(R.string.walletPayPalErrorClosed)
			"INVALID_CREDIT_CARD_NUMBER" -> errorMessage = error.description
			else -> errorMessage = getString(R.string.walletCreditCardErrorDefault)
		}
		val errorMessageView = findViewById<TextView>(R.id.errorMessage)
		errorMessageView.text = errorMessage
		errorMessageView.visibility = View.VISIBLE

		// Each displayed error is also dispatched to analytics, with the code as label and the
		// description as value2.
		AtomAnalytics.getTracker("PageHits_prod")
				.dispatch(AnalyticsEvents.EventHit()
						.setCategory("Error")
						.setAction("PaymentMethod")
						.setLabel(error.code)
						.putStringValue("value2", error.description)
						.toMap())

		// Closes the saving dialog so a failed request does not leave the form blocked.
		dismissProgressDialog()
	}

	var progressDialog: ProgressDialog? = null
		private set

	fun setupCvvInput(field: AppCompatEditText) {
		cvv = field
	}

	fun setupAreaCodeInput(field: AppCompatEditText) {
		areaCode = field
	}

	fun dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog!!.dismiss()
		}
	}

	/**
	 * CVV length is 4 for AMEX and 3 otherwise. Switching from AMEX to VISA turns "1234" into
	 * "123".
	 */
	fun updateCardType(cardType: CardType) {

		var cardLogo: ImageView? = null

		val cvvLength = if (cardType == CardType.AMEX) 4 else 3
		cvv.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(cvvLength))

		// LengthFilter limits only new input, so text already longer than the limit is cut by
		// hand.
		val cvvLen = cvv.text?.length ?: 0
		if (cvvLen > cvvLength) {
			cvv.setText(cvv.text?.subSequence(0, cvvLength))
		}

		val cvvIcon = findViewById<ImageView>(R.id.cvvIcon)
		// Not every layout has a CVV icon, so this step is skipped when the icon is absent.
		if (cvvIcon != null) {
			val resId: Int = when (cardType) {
				PaymentMethodActivity.CardType.UNKNOWN -> R.drawable.icon_cvvblank
				PaymentMethodActivity.CardType.AMEX -> R.drawable.icon_cvvamex
				else -> R.drawable.icon_cvv
			}
			cvvIcon.setImageDrawable(ContextCompat.getDrawable(this, resId))
		}

		when (cardType) {
			PaymentMethodActivity.CardType.VISA -> {
				cardLogo = findViewById(R.id.visaLogo)
			}
			PaymentMethodActivity.CardType.MASTERCARD -> {
				cardLogo = findViewById(R.id.mastercardLogo)
			}
			PaymentMethodActivity.CardType.DISCOVER -> {
				cardLogo = findViewById(R.id.discoverLogo)
			}
			PaymentMethodActivity.CardType.AMEX -> {
				cardLogo = findViewById(R.id.amexLogo)
			}
			PaymentMethodActivity.CardType.UNKNOWN -> {
			}
		}

		// When the type is UNKNOWN, cardLogo stays null and every logo stays fully opaque. When
		// the type is recognised, all logos drop to 0.3 and the matching one is restored to 1.0.
		val alpha = if (cardLogo == null) 1.0f else 0.3f

		// Dim all card logos when a card type has been recognised
		val logoRow = findViewById<LinearLayout>(R.id.cardLogoContainer)
		for (i in 0 until logoRow.childCount) {
			logoRow.getChildAt(i).alpha = alpha
		}

		// Change the current card we're highlighting to full opacity
		cardLogo?.alpha = 1.0f

		// Update the logo to be visible on accessibility too
		if (cardLogo != null) {
			cardLogo!!.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (layoutResId != 0) {
			setContentView(layoutResId)

			areaCode = findViewById(R.id.areaCode)
			cvv = findViewById(R.id.cvv)
		}

		// The dialog is built once per creation, with a saving message, and cannot be cancelled by
		// the user.
		progressDialog = ProgressDialog(this)
		progressDialog!!.isIndeterminate = true
		progressDialog?.setMessage(getString(R.string.paymentMethodSavingCreditCard))
		progressDialog?.setCancelable(false)
	}

	override fun onStop() {
		super.onStop()
		progressDialog?.dismiss()
		// The stored request is cancelled every time the activity stops, not only when it
		// finishes.
		request?.cancel()
	}

	/**
	 * Drives the CVV length, the CVV icon and the highlighted logo in updateCardType.
	 */
	enum class CardType {
		VISA,
		MASTERCARD,
		DISCOVER,
		AMEX,
		UNKNOWN
	}
}
