/*
 * Shows one selectable friend row: setFriendItem fills the avatar and name, and setSelected
 * switches between a semibold name with a visible action view and the unselected look. That
 * unselected look is captured from the inflated layout during construction, so deselection
 * restores it.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import kotlinx.android.synthetic.main.social_friend_selector.view.*
import models.SocialFriendSelectorItem
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.views.common.contacts.Avatar

class SocialFriendSelector constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val semiboldTypeface: Typeface? = ResourcesCompat.getFont(context, R.font.sourcesanspro_semibold)

    init {
        LayoutInflater.from(context).inflate(R.layout.social_friend_selector, this, true)
    }

    /**
     * Property initialisers run in order, so this reads contactName only after the init block
     * above has inflated the layout; moving it above init would touch a view not yet present.
     */
    private val unselectedTypeface: Typeface? = contactName.typeface

    /**
     * Saved so deselection returns the action view to whatever visibility the layout declares.
     */
    private val unselectedActionVisibility: Int = action.visibility

    fun setFriendItem(socialFriendSelectorItem: SocialFriendSelectorItem) {
        (contactAvatar as Avatar).setContact(socialFriendSelectorItem.contact)
        contactName.setText(socialFriendSelectorItem.name)
    }

    /**
     * Selection switches the name to semibold and reveals the action view; deselection restores
     * the inflated look.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            contactName.setTypeface(semiboldTypeface)
            action.visibility = View.VISIBLE
        } else {
            contactName.setTypeface(unselectedTypeface)
            action.visibility = unselectedActionVisibility
        }
    }
}
