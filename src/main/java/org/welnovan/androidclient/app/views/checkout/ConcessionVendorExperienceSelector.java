/*
 * Shows a checkout card with the concession delivery type as a header, plus the order name and
 * delivery time. onFinishInflate stores the three text views, and setModelData fills them from
 * VendorData. The view is set to GONE when the delivery type is empty or is neither of the two
 * recognized values.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources.id;
import org.welnovan.androidclient.app.AppResources.string;
import org.welnovan.androidclient.app.models.checkout.VendorData;

public class ConcessionVendorExperienceSelector extends RelativeLayout
{
    public TextView header;
    public TextView orderName;
    public TextView time;

    public ConcessionVendorExperienceSelector(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void hideForwardButton()
    {
        findViewById(id.forwardButton).setVisibility(GONE);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        header = (TextView) findViewById(id.vendorExperienceHeader);
        orderName = (TextView) findViewById(id.vendorExperienceOrderName);
        time = (TextView) findViewById(id.vendorExperienceTime);
    }

    public void setModelData(VendorData vendorData)
    {
        if (TextUtils.isEmpty(vendorData.getConcessionDeliveryType()))
        {
            // no concession delivery type available - don't show view
            setVisibility(GONE);

            return;
        }

        // -1 acts as a marker: any delivery type other than "DeliveryToSeat" or "ExpressPickup"
        // leaves it unchanged, and the check below then hides the view.
        int headerType = -1;

        // The match is exact and case-sensitive, so "deliverytoseat" counts as unknown.
        switch (vendorData.getConcessionDeliveryType())
        {
            case "DeliveryToSeat":
                headerType = string.checkoutConcessionsVendorExperienceDeliveryHeader;
                break;
            case "ExpressPickup":
                headerType = string.checkoutConcessionsVendorExperiencePickupHeader;
                break;
        }

        if (headerType == -1)
        {
            // unknown concession delivery type - don't show view
            setVisibility(GONE);

            return;
        }

        // Each field is null-checked because findViewById returns null when the inflated layout
        // lacks that id.
        if (header != null)
        {
            header.setText(getResources().getString(headerType));
        }

        if (orderName != null)
        {
            orderName.setText(vendorData.getOrderName());
        }

        if (time != null)
        {
            time.setText(vendorData.getDeliveryTimeDisplay());
        }
    }
}
