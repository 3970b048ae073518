/*
 * Shows a product group as a tile with an icon and, in wide mode, a text header. onFinishInflate
 * caches the header and icon views, and bindGroup stores the group before calling updateViews,
 * which reads it, so updateViews needs a group already bound.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.ProductGroup;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class ConcessionCategoryButton extends RelativeLayout {
    public ProductGroup group;
    public TextView header;
    public ImageView icon;

    public ConcessionCategoryButton(Context context, AttributeSet attrs) {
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
        GlideManagers.getRequestManager(getContext()).load(CloudinaryImageHelper.getInstance().fitImageUrl(group.getImageUrl(), 0, imageRes))
                .placeholder(AppResources.drawable.placeholder_parent)
                .override(Integer.MIN_VALUE)
                .into(icon);

        // Narrow tiles set no header text, so the group label goes into the content description
        // for accessibility services instead.
        if (wide) {
            header.setText(group.getLabel());
        } else {
            setContentDescription(group.getLabel());
        }
    }

    public void bindGroup(ProductGroup group, boolean wide) {
        this.group = group;

        updateViews(wide);
    }
}
