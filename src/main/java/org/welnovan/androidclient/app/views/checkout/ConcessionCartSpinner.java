/*
 * Renders one cart line for a selected concession product. onFinishInflate caches the child views
 * in public fields, so it must run before bindProduct or either listener setter. bindProduct then
 * fills the row from the product, its cart entry amounts, a map from badge id to badge, and a
 * metadata map of fee strings: image, name, a struck-through list price, calories, badges,
 * discounts, option extras with notes, and a food fee label. Clicks on the edit and remove buttons
 * go to listeners supplied by the caller.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Badge;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.models.catalog.SelectedOption;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.models.orders.CartSummary;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

public class ConcessionCartSpinner extends LinearLayout {
    public ImageView productImage;
    public TextView productName;
    public TextView price;
    public TextView listPrice;
    public TextView calories;
    public TextView badges;
    public View extraDetails;
    public View editButton;
    public View removeButton;

    /**
     * Made visible only when bindProduct builds a non-empty fee text.
     */
    public TextView feeLabel;


    public ConcessionCartSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        productImage = (ImageView) findViewById(AppResources.id.productImage);
        productName = (TextView) findViewById(AppResources.id.productName);
        price = (TextView) findViewById(AppResources.id.price);
        listPrice = (TextView) findViewById(AppResources.id.listPrice);
        calories = (TextView) findViewById(AppResources.id.productCalories);
        badges = (TextView) findViewById(AppResources.id.productBadges);

        extraDetails = findViewById(AppResources.id.productExtraDetails);
        editButton = findViewById(AppResources.id.productEditButton);
        removeButton = findViewById(AppResources.id.productRemoveButton);

        feeLabel = (TextView) findViewById(AppResources.id.feeLabelTextView);
    }

    public void bindProduct(SelectedProduct selectedProduct, CartSummary.CartEntry selectedProductEntry, HashMap<String, Badge> badgeMap, HashMap<String, String> concessionsMetadata)
    {
        Product product = selectedProduct.getProduct();
        // The image is loaded from a URL fitted to the concessions icon width and height, with a
        // placeholder while loading; without a URL the image view is removed from layout.
        if (!TextUtils.isEmpty(product.getProductImageUrl())) {
            productImage.setVisibility(VISIBLE);

            int imageSize = getResources().getDimensionPixelSize(AppResources.dimen.concessionsIconSizeHeight);
            int imageWidth = getResources().getDimensionPixelSize(AppResources.dimen.concessionsIconSizeWidth);

            GlideManagers.getRequestManager(getContext())
                    .load(CloudinaryImageHelper.getInstance().fitImageUrl(product.getProductImageUrl(),
                            imageWidth, imageSize))
                    .placeholder(AppResources.drawable.placeholder_parent)
                    .into(productImage);
        } else {
            productImage.setVisibility(GONE);
        }

        productName.setText(product.getProductName());

        // The list price is shown struck through only when compareTo reports the list amount above
        // the net amount; list 5.00 and net 4.00 show 5.00 crossed out beside 4.00, while equal
        // amounts leave listPrice as the layout has it.
        if(selectedProductEntry.getListAmount().getValue().compareTo(selectedProductEntry.getNetAmount().getValue()) == 1){
            listPrice.setVisibility(View.VISIBLE);
            listPrice.setPaintFlags(listPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            listPrice.setText(PriceFormatter.formatAmount(getContext(), selectedProductEntry.getListAmount()));
        }

        price.setText(PriceFormatter.formatAmount(getContext(), selectedProductEntry.getNetAmount()));

        // A calorie value of -1 or less counts as absent. Min 200 with max 450 shows the range
        // string with both; min 200 with max -1 shows only the single value; an absent min hides
        // the line even when a max is set.
        if (product.getMaxCalories() > -1 && product.getMinCalories() > -1) {
            calories.setText(getResources().getString(AppResources.string.concessionsCaloriesRange, product.getMinCalories(), product.getMaxCalories()));
            calories.setVisibility(VISIBLE);
        } else if (product.getMinCalories() > -1) {
            calories.setText(getResources().getString(AppResources.string.concessionsCalories, product.getMinCalories()));
            calories.setVisibility(VISIBLE);
        } else {
            calories.setVisibility(GONE);
        }

        if (product.getBadgeIds().size() > 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // Each badge id is resolved through badgeMap and rendered from an HTML string resource
            // filled with the badge color and text, and the results are appended in the product's
            // badge order into one text.
            for (String badgeId : product.getBadgeIds()) {
                Badge badge = badgeMap.get(badgeId);
                stringBuilder.append(Html.fromHtml(getResources().getString(AppResources.string.concessionsBadge, badge.getColor(), badge.getText()), Html.FROM_HTML_MODE_LEGACY));
            }
            badges.setText(stringBuilder);
            badges.setVisibility(VISIBLE);
        } else {
            badges.setVisibility(GONE);
        }

        LinearLayout productDiscounts = (LinearLayout) findViewById(AppResources.id.productDiscounts);
        if (selectedProductEntry.getDiscounts().size() > 0) {
            productDiscounts.setVisibility(VISIBLE);
            // Old discount rows are removed first so rebinding does not stack duplicates; each
            // inflate appends one row to productDiscounts, which is why the last child is the row
            // to label.
            productDiscounts.removeAllViews();

            for (OrderSummary.Discount discount : selectedProductEntry.getDiscounts()) {
                inflate(getContext(), AppResources.layout.checkout_cart_discount, productDiscounts);
                ((TextView) productDiscounts.getChildAt(productDiscounts.getChildCount() - 1)).setText(discount.getDiscountName());
            }
        } else {
            productDiscounts.setVisibility(GONE);
        }

        // check for extras
        boolean hasExtras = false;
        // Extras exist when any option is not hidden or any concession option carries a selected
        // product; one match is enough, and the loops keep running without changing the result.
        for (SelectedOption so : selectedProduct.getOptions()) {
            if (!so.getOption().isHidden()) {
                hasExtras = true;
            }
        }
        for (SelectedOption concessionProduct : selectedProduct.getConcessionOptions()) {
            if (concessionProduct.getSelectedProduct() != null) {
                hasExtras = true;
            }
        }



        // if there are no extras then hide the whole section
        if (hasExtras) {
            extraDetails.setVisibility(VISIBLE);
            TextView productExtraDetails = (TextView)findViewById(AppResources.id.productExtrasDescription);
            String optionsHtml = selectedProduct.buildOptionsHtml(getContext(), 0);
            // Even when extras exist, the description line is hidden when the built options HTML
            // is null or only whitespace.
            if (optionsHtml != null && !optionsHtml.trim().isEmpty()) {
                productExtraDetails.setText(Html.fromHtml(optionsHtml.trim(), Html.FROM_HTML_MODE_LEGACY));
                productExtraDetails.setVisibility(VISIBLE);
            } else {
                productExtraDetails.setVisibility(GONE);
            }

            TextView productNotes = (TextView) findViewById(AppResources.id.productNotes);
            // A non-null label is shown wrapped in double quotes, so a label of Extra ice displays
            // as "Extra ice".
            if (selectedProduct.getLabel() != null) {
                productNotes.setText("\"" + selectedProduct.getLabel() + "\"");
                productNotes.setVisibility(VISIBLE);
            } else {
                productNotes.setVisibility(GONE);
            }
        } else {
            extraDetails.setVisibility(GONE);
        }

        //Food Fees
        String serviceFee;
        String deliveryFee;

        // Both fees are read as strings from the metadata map and parsed with Double.parseDouble,
        // so a value that is not a number throws NumberFormatException during binding.
        serviceFee = concessionsMetadata.get("foodServiceFee");
        deliveryFee = concessionsMetadata.get("foodDeliveryFee");

        StringBuilder labelText = new StringBuilder();
        // Both fees present and above zero give the combined text; both present with only the
        // service fee above zero give the service-only text; a service fee without a delivery fee
        // gives the service-only text when above zero. A lone delivery fee, or a service fee of
        // zero or less, adds nothing. Service 1.50 with delivery 0 gives ($1.50 Food Service Fee
        // applied per order)*.
        if(serviceFee != null && deliveryFee != null) {
            if(Double.parseDouble(serviceFee) > 0 && Double.parseDouble(deliveryFee) > 0) {
                //Food Service fee and Delivery fee
                labelText.append(String.format("($%s Food Service Fee and $%s Food Delivery\nFee applied per order)*", serviceFee, deliveryFee));
            } else if(Double.parseDouble(serviceFee) > 0) {
                //Food Service fee and Free Delivery
                labelText.append(String.format("($%s Food Service Fee applied per order)*", serviceFee));
            }
        } else if(serviceFee != null && Double.parseDouble(serviceFee) > 0) {
            //Food Service fee and Free Delivery
            labelText.append(String.format("($%s Food Service Fee applied per order)*", serviceFee));
        }


        // An empty fee text leaves feeLabel's visibility unchanged.
        if(labelText.length() > 0) {
            feeLabel.setVisibility(View.VISIBLE);
            feeLabel.setText(labelText.toString());
        }
    }

    public void setEditButtonOnClickListener(OnClickListener listener) {
        editButton.setOnClickListener(listener);
    }
    public void setRemoveButtonOnClickListener(OnClickListener listener) {
        removeButton.setOnClickListener(listener);
    }
}
