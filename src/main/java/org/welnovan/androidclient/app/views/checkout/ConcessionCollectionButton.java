/*
 * Shows a product as a tile with an icon and, in wide mode, its name as a header. onFinishInflate
 * caches the header and icon views, and bindProduct stores the product before calling updateViews,
 * which reads it, so updateViews needs a product already bound.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class ConcessionCollectionButton extends RelativeLayout {
    public Product product;
    public TextView header;
    public ImageView icon;

    public ConcessionCollectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        header = (TextView) findViewById(AppResources.id.header);
        icon = (ImageView) findViewById(AppResources.id.icon);
    }

    public final void updateViews(boolean wide) {
        int imageRes = getResources().getDimensionPixelSize(AppResources.dimen.concessionsLargeIconSize);

        // The icon URL is fitted with width 0 and the large concessions icon size as its height,
        // and a placeholder shows until the image loads.
        GlideManagers.getRequestManager(getContext())
                .load(CloudinaryImageHelper.getInstance().fitImageUrl(product.getProductImageUrl(), 0, imageRes))
                .placeholder(AppResources.drawable.placeholder_parent)
                .override(Integer.MIN_VALUE)
                .into(icon);

        // Narrow tiles set no header text, so the product name goes into the content description
        // for accessibility services instead.
        if (wide) {
            header.setText(product.getProductName());
        } else {
            setContentDescription(product.getProductName());
        }
    }

    public void bindProduct(Product product, boolean wide) {
        this.product = product;

        updateViews(wide);
    }
}
