/*
 * Lists an order's future rewards below a fixed first child. setModelData hides the view when
 * there are none; otherwise it removes earlier reward rows and inflates one reward view per
 * reward.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;


import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.models.promotions.CustomerReward;

public class Rewards extends LinearLayout
{

	public Rewards(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void hide()
	{
		this.setVisibility(GONE);
	}

	public void setModelData(OrderSummary orderSummary)
	{
		// With no rewards the view is hidden, and old reward rows stay in place until the next
		// non-empty update.
		if(orderSummary.getFutureRewards().size() == 0)
		{
			this.setVisibility(GONE);
		}
		else
		{
			// Keep the first child (the header) and drop previously added rewards
			while (this.getChildCount() > 1) this.removeViewAt(this.getChildCount() - 1);

			this.setVisibility(VISIBLE);

			for(CustomerReward customerReward: orderSummary.getFutureRewards())
			{
				// Inflating with this as the root appends the row; the layout's root must be a
				// CheckoutCustomerRewardView for the cast that follows.
				View.inflate(this.getContext(), AppResources.layout.checkout_customer_reward, this);
				((CheckoutCustomerRewardView)this.getChildAt(this.getChildCount()-1)).setModelData(customerReward);
			}
		}
	}

}
