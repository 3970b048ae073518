/*
 * Formats BigDecimal prices and order amounts as US-dollar currency strings, and substitutes the
 * localized free label for zero values.
 */
package org.welnovan.androidclient.app.viewhelpers;

import android.content.Context;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.orders.OrderSummary;

public class PriceFormatter {
    public static String formatPrice(Context context, BigDecimal price) {
        // compareTo ignores scale, so 0.00 also counts as free, and a null price throws. A nonzero
        // price such as 12.5 prints as $12.50.
        if (BigDecimal.ZERO.compareTo(price) == 0) {
            return context.getString(AppResources.string.priceFree);
        }

        return NumberFormat.getCurrencyInstance(Locale.US).format(price);
    }

    public static String formatAmount(Context context, OrderSummary.Amount price) {
        // Whether the amount is free is decided by the amount itself, not by comparing its value
        // here.
        if (price.isFree()) {
            return context.getString(AppResources.string.priceFree);
        }

        return NumberFormat.getCurrencyInstance(Locale.US).format(price.getValue());
    }

    public static String formatCurrency(BigDecimal price) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(price);
    }

    /**
     * Null and zero both give false.
     */
    public static boolean isPositive(BigDecimal price) {
        if (price == null) {
            return false;
        }

        return price.compareTo(BigDecimal.ZERO) > 0;
    }
}
