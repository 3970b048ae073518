/*
 * Displays the selected payment method on checkout, or an add action when none is set. The
 * constructor inflates a layout chosen by an optional attribute and caches the edit action view.
 * bindPaymentMethod then toggles the active group, add action and edit action, and fills the label
 * and accessibility text by payment type. It loads the logo from a bundled drawable, or otherwise
 * from the method's image URL through Glide.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.application.GlideManagers
import org.welnovan.androidclient.app.models.wallet.PaymentMethod
import org.welnovan.androidclient.app.viewhelpers.ImageHelper

class PaymentMethodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val editActionView: View

    /**
     * The layout attribute lets a host choose another layout, defaulting to
     * checkout_review_payment_method_v2. Any layout used must contain every id looked up here and
     * in bindPaymentMethod.
     */
    init {
        // Inflate Layout
        val attributesArray = context.getTheme().obtainStyledAttributes(
            attrs,
            R.styleable.PaymentMethodView,
            0, 0
        )
        val layoutResource: Int
        layoutResource = try {
            attributesArray.getResourceId(
                R.styleable.PaymentMethodView_layout,
                R.layout.checkout_review_payment_method_v2
            )
        } finally {
            // Recycled in finally so the styled attributes are released even when reading the
            // resource id throws.
            attributesArray.recycle()
        }
        inflate(context, layoutResource, this)
        editActionView = findViewById<View>(R.id.paymentMethodEditAction)
    }

    fun bindPaymentMethod(paymentMethod: PaymentMethod, showEditAction: Boolean = true) {
        val activePageHolder = findViewById<Group>(R.id.activePaymentMethod)
        val addActionView = findViewById<TextView>(R.id.paymentMethodAddAction)
        val labelView = findViewById<TextView>(R.id.paymentMethodLabel)
        val logoView = findViewById<ImageView>(R.id.paymentMethodLogo)

        // A type of exactly "None" means no method is chosen, so only the add action is shown.
        val newPaymentMethod = ("None" == paymentMethod.paymentMethodType)
        if (newPaymentMethod) {
            activePageHolder.visibility = GONE
            editActionView.visibility = GONE
            addActionView.visibility = VISIBLE
        } else {
            // Cleared first because only the credit card branch sets it, so a rebind does not keep
            // a previous card's spoken description.
            labelView.contentDescription = null

            //Check Payment Type
            val paymentMethodType = paymentMethod.paymentMethodType
            // The when has no else branch, so a type not listed keeps whatever label text the
            // layout or a previous bind left.
            when {
                "Venmo" == paymentMethodType -> {
                    labelView.text = paymentMethod.venmoUsername
                    // In this branch and the email branch below, the label holds a username or an
                    // email, so the logo carries the type name for screen readers. The wallet and
                    // card branches hide the logo from screen readers instead.
                    logoView.contentDescription = paymentMethod.paymentMethodType
                    logoView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                }
                "AndroidPay" == paymentMethodType
                        || "SamsungPay" == paymentMethodType
                        || "GooglePay" == paymentMethodType
                        || "ChasePay" == paymentMethodType -> {
                    labelView.text = paymentMethod.email
                    logoView.contentDescription = null
                    logoView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                }
                "PayPal" == paymentMethodType
                        || "AmazonPay" == paymentMethodType -> {
                    labelView.text = paymentMethod.email
                    logoView.contentDescription = paymentMethod.paymentMethodType
                    logoView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                }
                "CreditCard" == paymentMethodType -> {
                    labelView.text = resources.getString(
                        R.string.payment_method_last_four,
                        paymentMethod.cardType,
                        paymentMethod.lastFour
                    )
                    labelView.contentDescription = resources.getString(
                        R.string.ada_payment_method_last_four,
                        paymentMethod.cardType,
                        paymentMethod.lastFour
                    )
                    logoView.contentDescription = null
                    logoView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            }

            //Load Logo from Payment Type
            val cardVendor = paymentMethod.cardType ?: paymentMethod.paymentMethodType
            // cardType is used when set; otherwise paymentMethodType names the vendor. A result
            // above zero is a bundled drawable id, and any other result falls back to loading
            // imageUrl.
            val logoResource = ImageHelper.getPaymentLogo(cardVendor)
            if (logoResource > 0) {
                logoView.setImageDrawable(ContextCompat.getDrawable(context, logoResource))
            } else {
                // The remote image is sized iconSize high by paymentMethodIconWidth wide and
                // scaled with centerInside, so it fits without cropping.
                val paymentMethodIconHeight = resources.getDimensionPixelSize(R.dimen.iconSize)
                val paymentMethodIconWidth = resources.getDimensionPixelSize(R.dimen.paymentMethodIconWidth)
                val glide = GlideManagers.getRequestManager(context)
                glide.load(paymentMethod.imageUrl)
                    .override(paymentMethodIconWidth, paymentMethodIconHeight)
                    .centerInside()
                    .into(logoView)
            }
            activePageHolder.visibility = VISIBLE
            addActionView.visibility = GONE
            // showEditAction defaults to true, so a caller hides the edit action only by passing
            // false.
            editActionView.visibility = if (showEditAction) VISIBLE else GONE
        }
    }
}
