/*
 * Shows one concession product as a row with its image, name, prices, an optional fee note,
 * calories, badges and an add or select button. onFinishInflate looks up each child view by id and
 * keeps it in a public field. bindProduct then fills those fields from a Product, a badge map
 * keyed by id and a fee map, so it can only run after inflation has finished. The button's click
 * handler is attached separately through setAddButtonOnClickListener.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.welnovan.androidclient.app.AppResources.dimen;
import org.welnovan.androidclient.app.AppResources.drawable;
import org.welnovan.androidclient.app.AppResources.id;
import org.welnovan.androidclient.app.AppResources.string;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Badge;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

public class ConcessionSpinner extends LinearLayout
{
    public ImageView productImage;
    public TextView productName;
    public TextView price;
    public TextView listPrice;
    public TextView productCalories;
    public TextView productBadges;
    public TextView productAddButton;

    public TextView feeLabel;

    public ConcessionSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * merchandise picks the icon size, and defaultSelected picks the button label; either flag
     * being true skips the fee note. badges is looked up by each of the product's badge ids, and
     * serviceFees is read by two fixed keys.
     */
    public void bindProduct(Product product, HashMap<String, Badge> badges, boolean defaultSelected, boolean merchandise, HashMap<String, String> serviceFees)
    {
        if( !TextUtils.isEmpty(product.getProductImageUrl()) )
        {
            productImage.setVisibility(VISIBLE);

            int height;
            int width;

            // Merchandise reads one dimension for both sides, which gives a square icon; other
            // products use separate height and width dimensions.
            if ( merchandise )
            {
                height = getResources().getDimensionPixelSize(dimen.concessionMerchandiseIconSize);
                width = getResources().getDimensionPixelSize(dimen.concessionMerchandiseIconSize);
            }
            else
            {
                height = getResources().getDimensionPixelSize(dimen.concessionsIconSizeHeight);
                width = getResources().getDimensionPixelSize(dimen.concessionsIconSizeWidth);
            }

            // The image URL is rewritten by fitImageUrl for the chosen pixel width and height, and
            // the placeholder drawable shows while Glide loads it.
            GlideManagers.getRequestManager(getContext())
                    .load(CloudinaryImageHelper.getInstance().fitImageUrl(product.getProductImageUrl(), width, height))
                    .placeholder(drawable.placeholder_parent)
                    .into(productImage);
        }
        else
        {
            productImage.setVisibility(GONE);
        }

        if ( defaultSelected )
        {
            productAddButton.setText(string.select);
        }
        else
        {
            productAddButton.setText(string.add);
        }

        productName.setText(product.getProductName());

        // The whole price container is hidden when there is no offer, so neither price shows.
        if( product.getOffer() != null )
        {
            findViewById(id.productPrices).setVisibility(VISIBLE);

            // For a discounted offer the list price is shown struck through next to the base
            // price. For example, a list price of 12.00 with a base price of 9.00 shows 12.00
            // crossed out and 9.00 beside it.
            if( CheckoutOrderHelper.isDiscounted(product.getOffer()) )
            {
                listPrice.setVisibility(VISIBLE);
                listPrice.setPaintFlags(listPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                listPrice.setText(PriceFormatter.formatCurrency(product.getOffer().getListPrice()));
            }

            price.setText(PriceFormatter.formatCurrency(product.getOffer().getBasePrice()));
        }
        else
        {
            findViewById(id.productPrices).setVisibility(GONE);
        }

        // Check service fee info
        if ( !merchandise && !defaultSelected )
        {
            String serviceFee = serviceFees.get("foodServiceFee");
            String deliveryFee = serviceFees.get("foodDeliveryFee");

            StringBuilder feeText = new StringBuilder();

            // Fee values are inserted as-is after a dollar sign. If both fees are above zero, one
            // combined sentence is used. If only the service fee is above zero, a shorter sentence
            // is used. For example, a service fee of "2.50" with a delivery fee of "0" gives
            // "($2.50 Food Service Fee applied per order)*". A delivery fee alone produces no
            // note.
            if (serviceFee != null && deliveryFee != null && Double.parseDouble(serviceFee) > 0 && Double.parseDouble(deliveryFee) > 0)
            {
                feeText.append(String.format("($%s Food Service Fee and $%s Food Delivery\nFee applied per order)*", serviceFee, deliveryFee));
            }
            else if (serviceFee != null && Double.parseDouble(serviceFee) > 0)
            {
                feeText.append(String.format("($%s Food Service Fee applied per order)*", serviceFee));
            }

            // The label is made visible only when one of the fee branches produced text.
            if (feeText.length() > 0)
            {
                feeLabel.setVisibility(VISIBLE);
                feeLabel.setText(feeText.toString());
            }
        }

        // A value of -1 or lower means the calorie figure is absent. With a minimum of 200 and a
        // maximum of 450, the range string shows 200 and 450. With only a minimum, the
        // single-value string is used. With only a maximum, the line is hidden.
        if(product.getMaxCalories() > -1 && product.getMinCalories() > -1)
        {
            productCalories.setText(getResources().getString(string.concessionsCaloriesRange, product.getMinCalories(), product.getMaxCalories()));
            productCalories.setVisibility(VISIBLE);
        }
        else if(product.getMinCalories() > -1)
        {
            productCalories.setText(getResources().getString(string.concessionsCalories, product.getMinCalories()));
            productCalories.setVisibility(VISIBLE);
        }
        else
        {
            productCalories.setVisibility(GONE);
        }

        if(product.getBadgeIds().size() > 0)
        {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // Each badge's color and text fill the concessionsBadge string resource, which is
            // parsed as HTML and appended in the product's badge order, so all badges share one
            // TextView.
            for(String badgeId : product.getBadgeIds())
            {
                Badge badge = badges.get(badgeId);

                ssb.append(Html.fromHtml(getResources().getString(string.concessionsBadge, badge.getColor(), badge.getText()), 0));
            }

            productBadges.setText(ssb);
            productBadges.setVisibility(VISIBLE);
        }
        else
        {
            productBadges.setVisibility(GONE);
        }
    }

    @Override
    public void onFinishInflate()
    {
        // The views exist only after inflation completes, which is why the fields are looked up
        // here rather than in the constructor.
        super.onFinishInflate();

        productImage = (ImageView) findViewById(id.productImage);
        productName = (TextView) findViewById(id.productName);
        price = (TextView) findViewById(id.price);
        listPrice = (TextView) findViewById(id.listPrice);
        productCalories = (TextView) findViewById(id.productCalories);
        productBadges = (TextView) findViewById(id.productBadges);
        productAddButton = (TextView) findViewById(id.productAddButton);
        feeLabel = (TextView) findViewById(id.feeLabelTextView);
    }

    public void setAddButtonOnClickListener(OnClickListener addButtonOnClickListener)
    {
        productAddButton.setOnClickListener(addButtonOnClickListener);
    }
}
