/*
 * Holds three independent image helpers with no shared state. One crops a bitmap to a centered
 * circle on a transparent square. One maps a payment-system name to a drawable resource id. One
 * builds a radial gradient shader stretched to a view's size.
 */
package org.welnovan.androidclient.app.viewhelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.AppResources;

public class ImageHelper {
    /**
     * Returns a new bitmap and leaves the input unchanged; null input gives null.
     */
    public static Bitmap circleCrop(Bitmap photo) {
        if (photo == null) {
            return null;
        }

        int minOfWidthOrHeight = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap canvasBitmap = Bitmap.createBitmap(minOfWidthOrHeight, minOfWidthOrHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        Paint paint = new Paint();
        // The source is the centered square of the shorter side: a 300x200 photo gives side 200, x
        // = 50, y = 0 and source rect (50, 0, 250, 200).
        int x = (photo.getWidth() - minOfWidthOrHeight) / 2;
        int y = (photo.getHeight() - minOfWidthOrHeight) / 2;

        Rect sourceRect = new Rect(x, y, photo.getWidth() - x, photo.getHeight() - y);
        Rect destinationRect = new Rect(0, 0, minOfWidthOrHeight, minOfWidthOrHeight);

        paint.setAntiAlias(true);
        // Clears to transparent, draws an opaque anti-aliased circle, then draws the photo with
        // SRC_IN so its pixels survive only where the circle was drawn. Drawing the photo first or
        // without the transfer mode would leave a plain square.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle((float) (minOfWidthOrHeight / 2), (float) (minOfWidthOrHeight / 2), (float) (minOfWidthOrHeight / 2), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, sourceRect, destinationRect, paint);

        return canvasBitmap;
    }

    public static int getPaymentLogo(String paymentSystem) {
        return getPaymentLogoStyled(paymentSystem, false);
    }

    /**
     * Matching is case-insensitive through toUpperCase, and null or an unrecognized name returns
     * 0, meaning no logo. Four of the names map to a single drawable whatever the outline flag
     * says.
     */
    public static int getPaymentLogoStyled(String paymentSystem, boolean outline) {
        int drawableResId = 0;
        if (paymentSystem == null) {
            return drawableResId;
        }

        switch (paymentSystem.toUpperCase()) {
            case "MASTERCARD":
                drawableResId = outline ? AppResources.drawable.ic_mastercard_logo_outline : AppResources.drawable.mastercard_logo;
                break;
            case "VISA":
                drawableResId = outline ? AppResources.drawable.ic_visa_logo_outline : AppResources.drawable.visa_logo;
                break;
            case "AMERICAN EXPRESS":
                drawableResId = AppResources.drawable.amex_logo;
                break;
            case "DISCOVER":
                drawableResId = outline ? AppResources.drawable.ic_discover_logo_outline : AppResources.drawable.discover_logo;
                break;
            case "PAYPAL":
                drawableResId = outline ? AppResources.drawable.ic_paypal_logo_outline : AppResources.drawable.paypal_logo;
                break;
            case "VENMO":
                drawableResId = outline ? AppResources.drawable.ic_venmo_logo_outline : AppResources.drawable.venmo_logo;
                break;
            case "GOOGLEPAY":
                drawableResId = AppResources.drawable.ic_google_pay_mark;
                break;
            case "SAMSUNGPAY":
                drawableResId = outline ? AppResources.drawable.ic_samsung_pay_logo_outline : AppResources.drawable.ic_spay;
                break;
            case "AMAZONPAY":
                drawableResId = AppResources.drawable.ic_amazon_pay_logo;
                break;
            case "ANDROIDPAY":
                drawableResId = AppResources.drawable.android_pay_logo;
                break;
            case "CHASEPAY":
                drawableResId = outline ? AppResources.drawable.ic_chase_pay_logo_outline : AppResources.drawable.chase_acceptance_mark;
                break;
        }

        return drawableResId;
    }

    /**
     * The gradient starts as a circle of radius width/2 centered at (width/2, width/2); the matrix
     * then scales and shifts it into an ellipse around the view's center.
     */
    public static Shader createGradientShader(Context context, int width, int height) {
        int startColor = ContextCompat.getColor(context, AppResources.color.backgroundGradientStartColor);
        int endColor = ContextCompat.getColor(context, AppResources.color.backgroundGradientEndColor);

        Shader gradient = new RadialGradient(
                width / 2f, width / 2f, width / 2f,
                startColor, endColor, Shader.TileMode.CLAMP);

        Matrix matrix = new Matrix();
        // For a 200x400 view, center (100, 100) with radius 100 scales to center (135, 270) with
        // radii 135 and 270. The shift of (-35, -70) then moves the center to (100, 200). The
        // ellipse reaches 1.35 times half the view in each direction, and CLAMP holds the end
        // color beyond it.
        matrix.postScale(1.35f , 1.35f * height / width);
        matrix.postTranslate(width / 2f * -.35f, height / 2f * -.35f);
        gradient.setLocalMatrix(matrix);

        return gradient;
    }
}
