/*
 * Lists a customer's rewards in a card and hides the card when there is no customer or the reward
 * list is empty. Each setRewardData call that has rewards clears the container and inflates one
 * row per reward, so repeated calls replace the rows instead of adding to them.
 */
package org.welnovan.androidclient.app.views.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.MyAvailRewardsCardBinding
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.customer.CustomerResponse
import org.welnovan.androidclient.app.models.promotions.CustomerReward

class MyAvailRewardsCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    private val binding: MyAvailRewardsCardBinding = MyAvailRewardsCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun setRewardData(customer: CustomerResponse?) {
        if (customer == null) {
            hideRewards()
            return
        }

        val customerRewards = customer.rewards

        if (customerRewards.size > 0) {
            setShowAvailableRewards(customerRewards)
        } else {
            hideRewards()
        }
    }

    private fun setShowAvailableRewards(rewards: List<CustomerReward>) {
        binding.card.visibility = View.VISIBLE
        binding.availableRewardsLayout.visibility = View.VISIBLE
        binding.availableRewardsLayout.removeAllViews()
        // Requires the view's context to be a BaseActivity; any other context makes this cast
        // throw.
        val activity = context as BaseActivity

        for (reward in rewards) {
            // With attachToRoot true, inflate returns the container rather than the row, so the
            // new row is taken as the last child. The layout's root must be a CustomerRewardView
            // for the cast below.
            activity.layoutInflater.inflate(R.layout.profile_customer_reward, binding.availableRewardsLayout, true)
            val rewardItem = binding.availableRewardsLayout.getChildAt(binding.availableRewardsLayout.childCount - 1) as CustomerRewardView
            rewardItem.setModelData(reward)
        }
    }

    fun hideRewards() {
        binding.card.visibility = View.GONE
        binding.availableRewardsLayout.visibility = View.GONE
    }
}
