/*
 * Binds one customer reward into a constraint layout built from XML. It loads the reward image
 * through the Glide request manager at a fixed pixel size, writes the reward name, and formats the
 * expiry date with a pattern read from string resources. Child views are looked up on every
 * setModelData call, so the call must come after inflation has attached the image, name and
 * expirationDate children.
 */
package org.welnovan.androidclient.app.views.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.promotions.CustomerReward;

public class CustomerRewardView extends ConstraintLayout {

    public CustomerRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModelData(CustomerReward customerReward) {
        {
            ImageView iv = (ImageView) findViewById(AppResources.id.image);
            // When the image URL is null or empty, no load starts, so a reused view keeps whatever
            // image it showed before.
            if (!TextUtils.isEmpty(customerReward.getRewardImageUrl())) {
                GlideManagers.getRequestManager(getContext())
                        .load(customerReward.getRewardImageUrl())
                        .override(getResources().getDimensionPixelSize(AppResources.dimen.profileRewardImageWidth),
                                getResources().getDimensionPixelSize(AppResources.dimen.profileRewardImageHeight))
                        .into(iv);
            }
        }
        {
            TextView tv = (TextView) findViewById(AppResources.id.name);
            tv.setText(customerReward.getName());
        }
        {
            // A null expiry date leaves the expiration text as it was rather than blanking it. The
            // formatter is built on each call from the resource pattern, using the default locale.
            if (customerReward.getExpiryDate() != null) {
                DateFormat dateFormatter = new SimpleDateFormat(getContext().getString(AppResources.string.customerRewardDateFormat));
                TextView tv = (TextView) findViewById(AppResources.id.expirationDate);
                tv.setText(dateFormatter.format(customerReward.getExpiryDate()));
            }
        }
    }
}
