/*
 * Shows a saved payment method as a logo plus an optional detail line: the PayPal email, a
 * formatted last four for credit cards, and nothing for other types. The logo comes from a bundled
 * drawable when ImageHelper has one for the card type, or for the payment type when there is no
 * card type. Otherwise the logo is loaded from the method's image URL with Glide, and a type of
 * None hides it. The layout must contain number and logo views, and a forwardButton view for
 * hideForwardButton.
 */
package org.welnovan.androidclient.app.views.subscriptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.wallet.PaymentMethod;
import org.welnovan.androidclient.app.viewhelpers.ImageHelper;

public class SubsPaymentMethodSelector extends ConstraintLayout
{
    public SubsPaymentMethodSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void hideForwardButton()
    {
        findViewById(AppResources.id.forwardButton).setVisibility(View.GONE);
    }

    public final void bindPaymentMethod(PaymentMethod paymentMethod)
    {
        // A null method returns early and leaves whatever was bound before on screen.
        if(paymentMethod == null)
        {
            return;
        }

        TextView number = findViewById(AppResources.id.number);
        ImageView logo = findViewById(AppResources.id.logo);

        // The type must not be null, since switching on a null String throws, and the case labels
        // match exactly.
        switch(paymentMethod.getPaymentMethodType())
        {
            case "PayPal":
                number.setText(paymentMethod.getEmail());
                number.setVisibility(View.VISIBLE);
                logo.setContentDescription(paymentMethod.getPaymentMethodType());
                break;

            case "CreditCard":
                number.setText(getResources().getString(AppResources.string.subs_plan_billing_payment_method, paymentMethod.getLastFour()));
                number.setVisibility(View.VISIBLE);
                logo.setContentDescription(paymentMethod.getCardType());
                break;

            // Any other type hides the detail line and clears the logo's description.
            default:
                number.setVisibility(View.GONE);
                logo.setContentDescription(null);
        }

        // This check ignores case, so a type of "none" also hides the logo; it has already hidden
        // the detail line through the default case.
        if("None".equalsIgnoreCase(paymentMethod.getPaymentMethodType()))
        {
            logo.setVisibility(View.GONE);
        }
        else
        {
            logo.setVisibility(View.VISIBLE);

            // The card type is preferred as the logo key, falling back to the payment method type.
            String cardType = paymentMethod.getCardType() != null ? paymentMethod.getCardType() : paymentMethod.getPaymentMethodType();

            int resId = ImageHelper.getPaymentLogo(cardType);
            // A positive resource id means a bundled logo exists; zero or less falls back to the
            // remote image.
            if(resId > 0)
            {
                logo.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
            }
            else
            {
                // override with centerInside fits the remote image within paymentMethodIconWidth
                // by iconSize while keeping its aspect ratio.
                int maxHeight = getResources().getDimensionPixelSize(AppResources.dimen.iconSize);
                int maxWidth = getResources().getDimensionPixelSize(AppResources.dimen.paymentMethodIconWidth);

                // No bundled logo, so load the remote image
                GlideManagers.getRequestManager(getContext()).load(paymentMethod.getImageUrl()).override(maxWidth, maxHeight).centerInside().into(logo);
            }
        }
    }

    /**
     * Only forwards to bindPaymentMethod, so a null model leaves the view unchanged.
     */
    public void setModelData(PaymentMethod model)
    {
        bindPaymentMethod(model);
    }
}
