/*
 * Renders one add-on row for a product option with its name, price and add button. bindOption
 * prices an option backed by a product id from that product's offer, adding a struck-through list
 * price when the offer counts as discounted. An option without a product id instead hides the
 * price container and shows a from-price: the lowest base price among its product group's
 * products, computed by lowestPrice.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.Concessions;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.models.catalog.ProductGroup;
import org.welnovan.androidclient.app.models.catalog.ProductOption;
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

public class ConcessionDetailsAddon extends LinearLayout {
    public TextView name;
    public TextView price;
    public TextView listPrice;
    public View addButton;
    public TextView priceFrom;


    public ConcessionDetailsAddon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        name = (TextView) findViewById(AppResources.id.productName);
        price = (TextView) findViewById(AppResources.id.price);
        listPrice = (TextView) findViewById(AppResources.id.listPrice);
        priceFrom = (TextView) findViewById(AppResources.id.priceFrom);
        addButton = findViewById(AppResources.id.productAddButton);
    }

    /**
     * Returns null for a null group or when none of the group's products is in the products map
     * with an offer; otherwise sorts the collected base prices ascending and returns the first, so
     * 3.00, 1.50 and 2.25 give 1.50.
     */
    public final BigDecimal lowestPrice(ProductGroup group, Concessions concessions) {
        if (group == null)
            return null;

        List<BigDecimal> prices = new LinkedList<>();

        for (String productId : group.getProductIds()) {
            Product p = concessions.getProducts().get(productId);
            if (p != null && p.getOffer() != null) {
                prices.add(p.getOffer().getBasePrice());
            }
        }

        //sort it in ascending order
        Collections.sort(prices);

        if (prices.isEmpty()) {
            return null;
        }

        return prices.get(0);
    }

    public void bindOption(ProductOption option, Concessions concessions) {
        name.setText(option.getTitle());

        if (option.getProductId() != null) {
            // A product id missing from the products map leaves the price unset.
            Product p = concessions.getProducts().get(option.getProductId());
            if (p != null && p.getOffer() != null) {

                if (CheckoutOrderHelper.isDiscounted(p.getOffer())) {
                    listPrice.setVisibility(VISIBLE);
                    listPrice.setPaintFlags(listPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    listPrice.setText(PriceFormatter.formatCurrency(p.getOffer().getListPrice()));
                }

                price.setText(PriceFormatter.formatCurrency(p.getOffer().getBasePrice()));
                // An option backed by a product id never shows the from-price text.
                priceFrom.setVisibility(GONE);
            }
        } else {
            findViewById(AppResources.id.pricesContainer).setVisibility(GONE);

            // A group id not found in the product groups map yields a null group, so lowestPrice
            // returns null and priceFrom keeps the visibility it already has.
            BigDecimal basePrice = lowestPrice(concessions.getProductGroups().get(option.getProductGroupId()), concessions);
            if (basePrice != null) {
                priceFrom.setText(getResources().getString(AppResources.string.concessionAddOnPriceFrom, PriceFormatter.formatCurrency(basePrice)));
                priceFrom.setVisibility(VISIBLE);
            }
        }
    }

    public void setAddButtonOnClickListener(OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }
}
