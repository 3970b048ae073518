/*
 * Social checkout footer that overrides the Footer hooks to drive a text block, a cart button, a
 * next button and an extra pay button. Its view fields are looked up in onFinishInflate, so every
 * override needs inflation to have finished first. Two pieces of state link the calls.
 * nextButtonText, saved by setButtonText, is merged with countdown text. cartUpdatedToast holds
 * the pending cart-updated toast and also marks that the icon's temporary highlight is still
 * running. The pay button shares the next button's click listener and is hidden with it when
 * disabled.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.views.common.Footer

class SocialCheckoutFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Footer(context, attrs, defStyleAttr) {

    lateinit var textContainer: ConstraintLayout
    lateinit var cartButtonContainer: ConstraintLayout
    lateinit var cartIcon: ImageView
    lateinit var headerText: TextView
    lateinit var contentText: TextView
    lateinit var feeLabel: TextView
    lateinit var cartButtonText: TextView
    lateinit var nextButton: TextView
    lateinit var amazonPayButton: ImageView

    /**
     * getDimension returns pixels. Dividing by density gives a density-independent number, and the
     * textSize setter reads that number as sp.
     */
    var largeTextSize = resources.getDimension(R.dimen.mediumText) / resources.displayMetrics.density
    var reducedTextSize = resources.getDimension(R.dimen.baseText) / resources.displayMetrics.density

    var cartUpdatedToast: Toast? = null
    var nextButtonText: String? = null

    /**
     * The lateinit fields are unset until this runs, so an earlier call to any override would
     * throw UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        textContainer = findViewById(R.id.textContainer)
        cartButtonContainer = findViewById(R.id.cartButtonContainer)
        cartIcon = findViewById(R.id.cartIcon)
        headerText = findViewById(R.id.headerText)
        contentText = findViewById(R.id.contentText)
        feeLabel = findViewById(R.id.feeLabel)
        cartButtonText = findViewById(R.id.cartButtonText)
        nextButton = findViewById(R.id.nextButton)
        amazonPayButton = findViewById(R.id.amazonPayButton)
    }

    override fun disableNextButton() {
        super.disableNextButton()
        amazonPayButton.visibility = View.GONE
    }

    override fun hideAll() {
        // Clearing the saved button text means a later countdown is shown on its own.
        nextButtonText = null
        cartButtonContainer.visibility = View.GONE
        textContainer.visibility = View.GONE
        headerText.text = ""
        contentText.text = ""
        contentText.textSize = largeTextSize
        showNextButton()
        nextButton.visibility = View.GONE
        amazonPayButton.visibility = View.GONE
    }

    /**
     * Reset only makes the pay button visible again. The other views keep their state.
     */
    override fun reset() {
        amazonPayButton.visibility = View.VISIBLE
    }

    override fun setButtonOnClickListener(onClickListener: OnClickListener?) {
        super.setButtonOnClickListener(onClickListener)
        // The same listener is attached, so both buttons trigger the same action.
        amazonPayButton.setOnClickListener(onClickListener)
    }

    override fun setButtonText(buttonText: String?) {
        // Saved before the base call so setCountDownText can later put this text in front of the
        // countdown.
        nextButtonText = buttonText
        super.setButtonText(buttonText)
    }

    override fun setCountDownText(countDownText: String?) {
        val isCountdownEmpty = TextUtils.isEmpty(countDownText)
        if (!isCountdownEmpty) {
            // With "Pay" saved and countdown "4:59" the button shows "Pay - 4:59". With no saved
            // text it shows only "4:59". A null or empty countdown restores the saved text alone.
            nextButton.text = if (nextButtonText == null) countDownText else "$nextButtonText - $countDownText"
        }else{
            nextButton.text = nextButtonText
        }
    }

    override fun setGreyText(greyText: String?) {
        textContainer.visibility = View.VISIBLE
        headerText.text = greyText
    }

    override fun setWhiteText(whiteText: String?) {
        textContainer.visibility = View.VISIBLE
        contentText.text = whiteText
        // A text longer than 22 characters switches to the reduced size: 23 characters uses
        // reducedTextSize, while 22 characters or null uses largeTextSize.
        if (whiteText != null && whiteText.length > 22) {
            contentText.textSize = reducedTextSize
        } else {
            contentText.textSize = largeTextSize
        }
    }

    override fun showCartUpdate(numItemsText: String?, updated: Boolean) {
        cartButtonContainer.visibility = View.VISIBLE
        cartButtonText.text = numItemsText
        cartButtonText.contentDescription = resources.getString(R.string.ada_checkout_footer_cart, numItemsText)
        // On an update this shows a short custom toast at the bottom, offset by
        // footerHeightForToast, and turns the icon blue. After 1000 ms it restores the icon,
        // cancels the toast and clears the reference. The no-argument Handler posts to the current
        // thread's looper.
        if (updated) {
            val view = View.inflate(context, R.layout.atom_toast_message, null)
            val toastMessage = view?.findViewById<TextView>(R.id.toastMessage)
            toastMessage?.text = resources.getString(R.string.concessionsCartUpdated)
            cartUpdatedToast = Toast(context)
            cartUpdatedToast?.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, resources.getDimensionPixelOffset(R.dimen.footerHeightForToast))
            cartUpdatedToast?.duration = Toast.LENGTH_SHORT
            cartUpdatedToast?.view = view
            cartUpdatedToast?.show()
            cartIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_social_footer_cart_blue))
            Handler().postDelayed({
                cartIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_social_footer_cart))
                cartUpdatedToast?.cancel()
                cartUpdatedToast = null
            }, 1000)
        }else if(cartUpdatedToast == null){
            cartIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_social_footer_cart))
        }
    }

    override fun showCartTotal(cartTotalHeader: String?, cartTotal: String?, showFeeLabel: Boolean) {
        textContainer.visibility = View.VISIBLE
        headerText.text = cartTotalHeader
        contentText.text = cartTotal
        // The size is reset because an earlier setWhiteText may have left the reduced size in
        // place.
        contentText.textSize = largeTextSize
        feeLabel.visibility = if (showFeeLabel) View.VISIBLE else View.GONE
    }

}
