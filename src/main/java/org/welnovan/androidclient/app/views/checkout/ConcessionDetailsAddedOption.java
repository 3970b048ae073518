/*
 * Displays an add-on option that already has a chosen product. The title combines the option title
 * with that product's formatted base price, and the content lists the chosen product's option
 * choices as label and value pairs, falling back to the product name when no choice has a value.
 * Taps on the selectable area are forwarded to an OptionClickListener.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.SelectedOption;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

public class ConcessionDetailsAddedOption extends LinearLayout {
    public SelectedOption option;
    /**
     * Read at click time, so a listener set after setModelData still receives taps; while it is
     * null, taps do nothing.
     */
    public OptionClickListener listener;

    public ConcessionDetailsAddedOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModelData(SelectedOption option) {
        this.option = option;

        // The option's selected product, its product and that product's offer must all be
        // non-null, since the title reads the base price through them.
        SelectedProduct selectedProduct = option.getSelectedProduct();

        View selectableArea = findViewById(AppResources.id.optionSelectable);
        TextView selectableTitle = (TextView) findViewById(AppResources.id.selectableTitle);
        TextView selectableContent = (TextView) findViewById(AppResources.id.selectableContent);

        selectableTitle.setText(getResources().getString(AppResources.string.concessionOptionLabel, option.getOption().getTitle(), PriceFormatter.formatCurrency(selectedProduct.getProduct().getOffer().getBasePrice())));

        selectableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelected();
                }
            }
        });

        StringBuilder selectedText = new StringBuilder();
        // Only options with a chosen value contribute, so Size set to Large and Sauce with no
        // value yield only the Size pair.
        for (SelectedOption so : selectedProduct.getOptions()) {
            if (so.getValue() != null) {
                selectedText.append(so.getOption().getLabel());
                selectedText.append(": ");
                selectedText.append(so.getValue().getTitle());
                selectedText.append(", ");
            }
        }

        if (selectedText.length() == 0) {

            selectedText.append(selectedProduct.getProduct().getProductName());
        } else {
            // This removes the last ", " separator. For example, "Size: Large, " becomes
            // "Size: Large".
            selectedText.delete(selectedText.length() - 2, selectedText.length());
        }


        selectableContent.setText(selectedText.toString());
    }

    public void setOnProductOptionSelectedListener(OptionClickListener listener) {
        this.listener = listener;
    }

    public interface OptionClickListener {
        void onSelected();
    }
}
