/*
 * Contact row for a friend selector. It binds a ContactHolder's contact and full name, and its
 * style changes when it is selected. The font and action visibility from the inflated layout are
 * captured during construction so that deselecting can restore them exactly. The fields must stay
 * declared after binding, because initializers run in order.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.databinding.SocialFriendSelectorBinding
import org.welnovan.androidclient.app.R

class SocialFriendItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val typeface = ResourcesCompat.getFont(context, R.font.sourcesanspro_semibold)
    private var binding: SocialFriendSelectorBinding =
        SocialFriendSelectorBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read right after inflation, before any selection change, so these hold the layout's own
     * defaults.
     */
    private val defaultTypeface = binding.contactName.typeface
    private val defaultActionVisibility = binding.action.visibility

    /**
     * Binding a contact does not change the selection state; the caller sets that separately.
     */
    fun setFriendItem(socialFriendSelectorItem: ContactHolder) {
        binding.contactAvatar.root.contact = socialFriendSelectorItem.contact
        binding.contactName.text = socialFriendSelectorItem.fullName
    }

    /**
     * Selecting applies the semibold font and shows the action view. Deselecting restores the
     * original font and action view visibility.
     */
    override fun setSelected(selected: Boolean) {
        // Calling super first keeps the View's selected state updated alongside the custom
        // styling.
        super.setSelected(selected)
        if(selected){
            binding.contactName.typeface = typeface
            binding.action.visibility = View.VISIBLE
        } else {
            binding.contactName.typeface = defaultTypeface
            binding.action.visibility = defaultActionVisibility
        }
    }
}
