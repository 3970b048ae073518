/*
 * Bottom bar with a main button, a grey and a white text line, a countdown timer, a cart button
 * and a cart total. The child views are looked up once in onFinishInflate, so every setter needs
 * the footer to have been inflated from a layout with those ids. Setters show a part as they fill
 * it, and hideAll is the one method that hides them all again. showCartUpdate is the only stateful
 * path: it can show a toast and a blue cart icon, then a delayed task restores the icon and clears
 * the toast a second later.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.R;

public class Footer extends RelativeLayout {

    public View textContainer;
    public TextView greyText;
    public TextView whiteText;
    public ImageView timerIcon;
    public TextView timerText;
    public TextView nextButton;
    public View cartButtonContainer;
    public TextView cartButtonText;
    public ImageView cartIcon;
    public View cartTotal;

    /**
     * Toast currently shown by showCartUpdate; null means none is pending, which the non-toast
     * branch of showCartUpdate checks before resetting the icon.
     */
    public Toast cartToast;

    //region Init
    public Footer(Context context) {
        super(context);
    }

    public Footer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Footer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion Init

    //region Hookups
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Each lookup returns null if the inflated layout lacks that id, and the setters that use
        // it would then throw.
        textContainer = findViewById(R.id.textContainer);
        greyText = (TextView) findViewById(R.id.greyText);
        whiteText = (TextView) findViewById(R.id.whiteText);
        timerIcon = (ImageView) findViewById(R.id.timerIcon);
        timerText = (TextView) findViewById(R.id.timer);
        nextButton = (TextView) findViewById(R.id.nextButton);
        cartButtonContainer = findViewById(R.id.cartButtonContainer);
        cartButtonText = (TextView) findViewById(R.id.cartButtonText);
        cartIcon = (ImageView) findViewById(R.id.cartIcon);
        cartTotal = findViewById(R.id.cartTotal);
    }

    public void setButtonBackground(int resId) {
        nextButton.setBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setCartButtonOnClickListener(OnClickListener listener) {
        cartButtonContainer.setOnClickListener(listener);
    }

    /**
     * Showing the button is part of setting its label, so a button hidden by hideAll reappears
     * here.
     */
    public void setButtonText(String text) {
        nextButton.setVisibility(VISIBLE);
        nextButton.setText(text);
    }

    public void setButtonTextColor(int resId) {
        nextButton.setTextColor(ContextCompat.getColorStateList(getContext(), resId));
    }

    /**
     * Null or empty text hides both the timer icon and its text rather than showing a blank timer.
     */
    public void setCountDownText(String text) {
        if (!TextUtils.isEmpty(text)) {
            timerIcon.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.VISIBLE);
            timerText.setText(text);
        } else {
            timerIcon.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
        }
    }

    public void setGreyText(String text) {
        textContainer.setVisibility(VISIBLE);
        greyText.setVisibility(VISIBLE);
        greyText.setText(text);
    }

    /**
     * Resets the typeface each time, replacing any typeface applied to this text earlier.
     */
    public void setWhiteText(String text) {
        textContainer.setVisibility(VISIBLE);
        whiteText.setVisibility(VISIBLE);
        whiteText.setTypeface(Typeface.DEFAULT);
        whiteText.setText(text);
    }

    public void disableNextButton() {
        nextButton.setEnabled(false);
    }

    public void showNextButton() {
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(true);
    }

    public void showDisabledNextButton() {
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(false);
    }

    /**
     * showNextButton runs before the button is hidden, so the button ends up hidden but enabled,
     * and a later setButtonText shows it clickable.
     */
    public void hideAll() {
        textContainer.setVisibility(View.GONE);
        greyText.setVisibility(View.GONE);
        whiteText.setVisibility(View.GONE);
        timerIcon.setVisibility(View.GONE);
        timerText.setVisibility(View.GONE);
        showNextButton();
        nextButton.setVisibility(View.GONE);
        cartButtonContainer.setVisibility(View.GONE);
        cartTotal.setVisibility(View.GONE);
    }

    public void reset() {
    }

    public String getBuyButtonText() {
        return nextButton.getText().toString();
    }
    //endregion Hookups


    public static void setCartToast(Footer footer, Toast toast){footer.cartToast=toast;}

    /**
     * These static accessors are how the delayed runnable in showCartUpdate reaches this footer's
     * cart icon and toast.
     */
    public static ImageView getCartIcon(Footer footer){return footer.cartIcon;}

    public static Toast getCartToast(Footer footer){return footer.cartToast;}

    /**
     * The cart button and its label are updated on every call; only useToast decides whether the
     * toast and blue-icon flash happen.
     */
    public void showCartUpdate(String text, boolean useToast) {
        cartButtonContainer.setVisibility(View.VISIBLE);
        cartButtonText.setText(text);

        if(useToast) {
            View toastLayout = inflate(getContext(), R.layout.atom_toast_message, null);
            TextView toastText = (TextView) toastLayout.findViewById(R.id.toastMessage);
            // The toast shows a fixed resource string; the text argument only goes to the cart
            // button label.
            toastText.setText(getResources().getString(R.string.concessionsCartUpdated));
            cartToast = new Toast(getContext());
            // Spans the width and sits above the bottom edge by footerHeightForToast pixels.
            cartToast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, getResources().getDimensionPixelOffset(R.dimen.footerHeightForToast));
            cartToast.setDuration(Toast.LENGTH_SHORT);
            cartToast.setView(toastLayout);
            cartToast.show();


            // Change to blue cart right away
            cartIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cart_iconblue));

            // After a second, restore the cart icon and dismiss the toast
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCartIcon(Footer.this).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cart_icon));
                    // The runnable cancels whatever toast is in cartToast when it fires; two calls
                    // within a second both replace the field, so the first runnable cancels the
                    // second toast early.
                    if(getCartToast(Footer.this) != null) {
                        getCartToast(Footer.this).cancel();
                        setCartToast(Footer.this, null);
                    }
                }
            }, 1000);
        } else {
            // If no toast is showing, just reset the icon
            if(cartToast == null) {
                // Skipped while a toast is pending so the blue icon stays until the delayed task
                // restores it.
                cartIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cart_icon));
            }
        }
    }

    /**
     * totalText goes to the label view and pretext to the total view; both are looked up by id on
     * every call, and the local cartTotal hides the field of the same name.
     */
    public void showCartTotal(String totalText, String pretext, boolean isText) {

        cartTotal.setVisibility(VISIBLE);
        TextView label = (TextView) findViewById(R.id.cartLabelText);
        label.setText(totalText);
        TextView cartTotal = (TextView) findViewById(R.id.cartTotalText);
        cartTotal.setText(pretext);
    }


    /**
     * With Amazon Pay selected, the next button names it as the way to pay.
     */
    public void showAmazonPay() {
        setButtonText(getResources().getString(R.string.payment_method_amazon_pay));
    }
}
