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
    /**
     * Loaded once at construction and applied to the name when the item is selected.
     */
    private val typeface = ResourcesCompat.getFont(context, R.font.sourcesanspro_semibold)
    private var binding: SocialFriendSelectorBinding =
        SocialFriendSelectorBinding.inflate(LayoutInflater.from(context), this, true)

    fun setFriendItem(socialFriendSelectorItem: ContactHolder) {
        binding.contactAvatar.root.contact = socialFriendSelectorItem.contact
        binding.contactName.text = socialFriendSelectorItem.fullName
    }

    /**
     * Selecting applies the semibold font and shows the action view. Deselecting only passes the
     * state through to super.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if(selected){
            binding.contactName.typeface = typeface
            binding.action.visibility = View.VISIBLE
        }
    }
}
