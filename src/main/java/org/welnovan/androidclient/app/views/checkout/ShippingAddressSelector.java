/*
 * Shows a shipping address in fixed text views: name, a first line with its type marker removed,
 * an optional second line, and a city, region and postal code line. setModelData writes into views
 * found by id in the inflated layout, and a null address leaves whatever was shown before.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.checkout.ShippingAddress;

public class ShippingAddressSelector extends RelativeLayout
{
	public ShippingAddressSelector(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Hides the forward arrow and leaves the rest of the row as it is.
	 */
	public void hideForwardButton()
	{
		this.findViewById(AppResources.id.forwardButton).setVisibility(GONE);
	}

	// Formats a 10-digit number as XXX-XXX-XXXX
	public final String formatPhone(String phone)
	{
		// Any other length, including already formatted input like "123-456-7890", is returned
		// unchanged.
		if (phone.length() != 10)
		{
			return phone;
		}
		StringBuilder sb = new StringBuilder(phone);
		// The dash at 6 goes in first so that inserting at 3 does not shift it: "1234567890"
		// becomes "123456-7890", then "123-456-7890".
		sb.insert(6,'-');
		sb.insert(3,'-');
		return sb.toString();
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
	}

	public void setModelData(ShippingAddress shippingAddress)
	{
		if (shippingAddress == null)
		{
			return;
		}
		String addressString = shippingAddress.getAddressLine1();
		// Removes these type markers anywhere in the line, e.g. "1 Main St;Residential" is shown
		// as "1 Main St".
		addressString = addressString.replace(";Residential", "");
		addressString = addressString.replace(";Business", "");

		((TextView)findViewById(AppResources.id.fullName)).setText(shippingAddress.getFullName());
		((TextView)findViewById(AppResources.id.addressLine1)).setText(addressString);

		// A non-empty second line passes through formatPhone, so a ten-character value gets
		// dashes; an empty one hides the view.
		if(!TextUtils.isEmpty(shippingAddress.getAddressLine2()))
		{
			((TextView)findViewById(AppResources.id.addressLine2)).setText(formatPhone(shippingAddress.getAddressLine2()));
			findViewById(AppResources.id.addressLine2).setVisibility(VISIBLE);
		}
		else
		{
			findViewById(AppResources.id.addressLine2).setVisibility(GONE);
		}

		// City, region and postal code are joined as "City, Region Code" into the third line.
		String cityString = shippingAddress.getCity();
		String stateString = shippingAddress.getRegion();
		String zipString = shippingAddress.getPostalCode();

		((TextView)findViewById(AppResources.id.addressLine3)).setText(cityString + ", " + stateString + " " + zipString);
	}
}
