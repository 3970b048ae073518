/*
 * Fills a reward card from a CustomerReward with its name, plus an image only when its URL is
 * non-empty, the venue name only when a venue exists, and the expiry date only when one is set.
 * The image is sized to the reward image width and height dimensions. Child views are looked up by
 * id on each call, so the inflated layout must contain the image, name, location and
 * expirationDate ids.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.promotions.CustomerReward;

public class CheckoutCustomerRewardView extends RelativeLayout
{
    public CheckoutCustomerRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModelData(CustomerReward customerReward) {
        ImageView imageView = (ImageView) findViewById(AppResources.id.image);
        if (!TextUtils.isEmpty(customerReward.getRewardImageUrl())) {
            GlideManagers.getRequestManager(getContext())
                    .load(customerReward.getRewardImageUrl())
                    .override(getResources().getDimensionPixelSize(AppResources.dimen.rewardImageWidth),
                            getResources().getDimensionPixelSize(AppResources.dimen.rewardImageHeight))
                    .into(imageView);
        }

        ((TextView) findViewById(AppResources.id.name)).setText(customerReward.getName());

        // The location view is made visible only here, so a reward without a venue leaves it with
        // the visibility the layout gives it.
        if (customerReward.getVenue() != null) {
            TextView location = (TextView) findViewById(AppResources.id.location);
            location.setText(customerReward.getVenue().getName());
            location.setVisibility(VISIBLE);
        }

        if (customerReward.getExpiryDate() != null) {
            // The date pattern is read from a string resource on each call; a null expiry leaves
            // the date text as laid out.
            DateFormat dateFormat = new SimpleDateFormat(getContext().getString(AppResources.string.customerRewardDateFormat));
            ((TextView) findViewById(AppResources.id.expirationDate)).setText(dateFormat.format(customerReward.getExpiryDate()));
        }
    }
}
