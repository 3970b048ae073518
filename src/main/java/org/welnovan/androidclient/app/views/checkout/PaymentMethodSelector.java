/*
 * Shows a saved payment method as a logo and one line of text. bindPaymentMethod chooses the text
 * and the logo's accessibility description by payment type string, then chooses the logo image. It
 * uses a bundled drawable from ImageHelper when one matches, and otherwise loads the method's
 * image URL with Glide. setModelData simply forwards to bindPaymentMethod, and a null method
 * returns early, leaving the previous content in place.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.AppResources.dimen;
import org.welnovan.androidclient.app.AppResources.id;
import org.welnovan.androidclient.app.AppResources.string;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.viewhelpers.ImageHelper;

public class PaymentMethodSelector extends RelativeLayout
{
    public PaymentMethodSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void hideForwardButton()
    {
        findViewById(id.forwardButton).setVisibility(GONE);
    }

    public final void bindPaymentMethod(PaymentMethod paymentMethod)
    {
        if (paymentMethod == null)
        {
            return;
        }

        TextView paymentCard = (TextView) findViewById(id.number);
        ImageView logo = (ImageView) findViewById(id.logo);

        // The logo starts out as important for accessibility. The wallet types, "None" and unknown
        // types switch this off and clear the description, so screen readers skip the logo. Card,
        // PayPal, AmazonPay and Venmo keep a spoken description.
        logo.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        int width;

        // The switch compares exact, case-sensitive strings, while the check below uses
        // equalsIgnoreCase. A type of "none" therefore takes the default branch and hides its
        // text, and its logo is still hidden below.
        switch (paymentMethod.getPaymentMethodType())
        {
            case "CreditCard":
                // A last four of "4242" fills the paymentMethodEndingIn string with "4242". The
                // card type, not the method type, becomes the logo's description.
                paymentCard.setText(getResources().getString(string.paymentMethodEndingIn, paymentMethod.getLastFour()));
                paymentCard.setVisibility(VISIBLE);
                logo.setContentDescription(paymentMethod.getCardType());
                break;
            case "AmazonPay":
            case "PayPal":
                paymentCard.setText(paymentMethod.getEmail());
                paymentCard.setVisibility(VISIBLE);
                logo.setContentDescription(paymentMethod.getPaymentMethodType());
                break;
            case "AndroidPay":
            case "GooglePay":
            case "SamsungPay":
            case "ChasePay":
                paymentCard.setText(paymentMethod.getEmail());
                paymentCard.setVisibility(VISIBLE);
                logo.setContentDescription(null);
                logo.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case "Venmo":
                paymentCard.setText(paymentMethod.getVenmoUsername());
                paymentCard.setVisibility(VISIBLE);
                logo.setContentDescription(paymentMethod.getPaymentMethodType());
                break;
            case "None":
                paymentCard.setText(getResources().getString(string.add_payment_method));
                paymentCard.setVisibility(VISIBLE);
                logo.setContentDescription(null);
                logo.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            default:
                paymentCard.setVisibility(GONE);
                logo.setContentDescription(null);
                logo.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
        }

        if ("None".equalsIgnoreCase(paymentMethod.getPaymentMethodType()))
        {
            logo.setVisibility(GONE);
        }
        else
        {
            logo.setVisibility(VISIBLE);

            // The card type is preferred for the logo lookup, so a credit card gets its brand
            // logo, while a wallet whose card type is null is looked up by its type name. A
            // positive resource id means a bundled drawable exists.
            int paymentLogo = ImageHelper.getPaymentLogo(paymentMethod.getCardType() != null ? paymentMethod.getCardType() : paymentMethod.getPaymentMethodType());
            if (paymentLogo > 0)
            {
                logo.setImageDrawable(ContextCompat.getDrawable(getContext(), paymentLogo));
            }
            else
            {
                // Glide's override takes width and then height, so the loaded image is sized
                // paymentMethodIconWidth wide and iconSize tall, whatever the local names say.
                // centerInside scales the image to fit without cropping.
                width = getResources().getDimensionPixelSize(dimen.iconSize);
                int height = getResources().getDimensionPixelSize(dimen.paymentMethodIconWidth);

                GlideManagers.getRequestManager(getContext())
                        .load(paymentMethod.getImageUrl())
                        .override(height, width)
                        .centerInside()
                        .into(logo);
            }
        }
    }

    /**
     * Same entry point as bindPaymentMethod, including returning early on null.
     */
    public void setModelData(PaymentMethod paymentMethod)
    {
        bindPaymentMethod(paymentMethod);
    }
}
