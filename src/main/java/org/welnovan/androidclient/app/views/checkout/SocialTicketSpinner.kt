/*
 * Shows one ticket row in checkout, filled by bindTicket from a SocialTicketItem. The item type
 * picks the avatar and the accessibility description of the contact section. The loading flag then
 * picks between a looping loading animation and the prices, type name and optional click handlers.
 */
package org.welnovan.androidclient.app.views.checkout

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import formatting.TextFormatter
import kotlinx.android.synthetic.main.social_checkout_ticket_spinner.view.*
import org.welnovan.androidclient.app.R

class SocialTicketSpinner constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.social_checkout_ticket_spinner, this, true)
    }

    fun bindTicket(socialTicketItem: SocialTicketItem, onContactClicked: OnClickListener? = null, onTicketSectionClicked: OnClickListener? = null) {
        contactAvatar.setContact(socialTicketItem.contact)

        // The avatar is first set from the contact; Unrecognized and Guest then replace it with a
        // fixed image, while Self keeps the contact's avatar.
        when(socialTicketItem.type) {
            SocialTicketItem.Type.Unrecognized -> {
                contactAvatar.setImageResource(R.drawable.checkout_self_avatar)
                contactSection.contentDescription = resources.getString(R.string.ada_checkout_your_ticket)
            }
            SocialTicketItem.Type.Self -> {
                contactSection.contentDescription = resources.getString(R.string.ada_checkout_your_ticket)
            }
            SocialTicketItem.Type.Guest -> {
                contactAvatar.setDrawableResource(R.drawable.ticket_guest_avatar)
                contactSection.contentDescription = resources.getString(R.string.ada_checkout_your_guest_ticket)
            }
        }

        contactName.setText(socialTicketItem.name)
        // Identity is formatted only when non-empty; for a null or empty identity the field is
        // left as it was.
        if(!TextUtils.isEmpty(socialTicketItem.identity)) {
            contactIdentity.setText(socialTicketItem.identity?.let { TextFormatter.format(it) })
        }

        if (socialTicketItem.isLoading) {
            loadingLabel.visibility = View.VISIBLE
            loadingIndicator.visibility = View.VISIBLE

            // A new animated drawable is created on each bind while loading; create may return
            // null, in which case the indicator gets no image and nothing starts.
            val drawable = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_loading_horiz_blue)
            loadingIndicator.setImageDrawable(drawable)

            // Restart the animation each time it ends so the indicator keeps looping
            if (drawable != null) {
                drawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(endedDrawable: Drawable?) {
                        // Posting the restart to the view's queue starts it again after the end
                        // callback returns rather than from inside it.
                        loadingIndicator.post { drawable.start() }
                    }
                })
            }
            drawable?.start()
        } else {
            // The list price is set only when present, and it is shown struck through next to the
            // base price.
            if (socialTicketItem.listPrice != null) {
                ticketListPrice.paintFlags = ticketListPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                ticketListPrice.text = socialTicketItem.listPrice
            }

            ticketBasePrice.text = socialTicketItem.basePrice
            ticketType.text = socialTicketItem.typeName

            if (onContactClicked != null) {
                contactSection.setOnClickListener(onContactClicked)
            }

            // A ticket-section handler also reveals the selection indicator, marking the section
            // as tappable.
            if (onTicketSectionClicked != null) {
                ticketSelectionIndicator.visibility = View.VISIBLE
                ticketSection.setOnClickListener(onTicketSectionClicked)
            }
        }
    }
}
