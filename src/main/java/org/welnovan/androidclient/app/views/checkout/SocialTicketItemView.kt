/*
 * Renders one social checkout ticket row from a SocialTicketItem. It shows the contact avatar,
 * name and recipient label, then either a looping loading indicator while the item's detail is
 * missing, or its prices, fee note and offer name. The caller's service fee feeds both the price
 * strings and the fee label. bind only writes the views it touches, so values from an earlier bind
 * can remain.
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
import app.databinding.SocialCheckoutTicketSpinnerBinding
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.viewhelpers.toSpanned

class SocialTicketItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the ticket layout with this view as parent, so its views become this layout's
     * children.
     */
    private val binding = SocialCheckoutTicketSpinnerBinding.inflate(LayoutInflater.from(context), this)

    fun bind(
        socialTicketItem: SocialTicketItem,
        showFeeLabel: Boolean,
        serviceFee: Double,
        onClick: View.OnClickListener? = null,
        onSelect: View.OnClickListener? = null
    ) {
        binding.contactAvatar.contact = if (socialTicketItem.contact != null) socialTicketItem.contact else null
        // Unrecognized owners get the self avatar image and the self description. Self keeps
        // whatever the contact sets and changes only the description. Guest uses the guest
        // drawable. Any other type leaves both untouched.
        when (socialTicketItem.type) {
            SocialTicketItem.Type.Unrecognized -> {
                binding.contactAvatar.setImageResource(AppResources.drawable.checkout_self_avatar)
                binding.contactSection.contentDescription = resources.getString(AppResources.string.ada_checkout_your_ticket)
            }
            SocialTicketItem.Type.Self -> binding.contactSection.contentDescription = resources.getString(AppResources.string.ada_checkout_your_ticket)
            SocialTicketItem.Type.Guest -> {
                binding.contactAvatar.setDrawableResource(AppResources.drawable.ticket_guest_avatar)
                binding.contactSection.contentDescription = resources.getString(AppResources.string.ada_checkout_your_guest_ticket)
            }
            else -> {}
        }
        binding.contactName.text = socialTicketItem.getTicketOwnerName()
        // The identity line is written only when the recipient label is non-empty, and then as
        // spanned text.
        if (!TextUtils.isEmpty(socialTicketItem.getRecipientLabel())) {
            binding.contactIdentity.text = socialTicketItem.getRecipientLabel()?.toSpanned()
        }
        if (socialTicketItem.isDetailMissing()) {
            binding.loadingLabel.visibility = View.VISIBLE
            binding.loadingIndicator.visibility = View.VISIBLE
            // The callback below restarts the drawable through post, so the restart runs after the
            // end callback returns. If create returns null, the indicator gets no drawable and
            // nothing animates.
            AnimatedVectorDrawableCompat.create(context, AppResources.drawable.ic_loading_horiz_blue).let {
                binding.loadingIndicator.setImageDrawable(it)
                // Restart the animation whenever it ends so it keeps looping
                it?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable) {
                        binding.loadingIndicator.post { it?.start() }
                    }
                })
                it?.start()
            }
        } else {
            if (socialTicketItem.getListPrice() != null) {
                // The list price is struck through and formatted with the service fee. When it is
                // null, the view keeps its previous paint flags and text.
                binding.ticketListPrice.paintFlags = binding.ticketListPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
                binding.ticketListPrice.text = socialTicketItem.getListPrice(serviceFee)
            }
            binding.ticketFeeLabel.visibility = if (showFeeLabel) View.VISIBLE else View.GONE
            // A positive fee forces the label visible even when showFeeLabel is false. For
            // example, serviceFee 2.5 gives "(including $2.50 service fee)", formatted in the
            // default locale.
            if (serviceFee > 0) {
                binding.ticketFeeLabel.visibility = View.VISIBLE
                binding.ticketFeeLabel.text = "(including " + "$" + String.format("%.2f", serviceFee) + " service fee)"
            }
            binding.ticketBasePrice.text = socialTicketItem.getBasePrice(serviceFee)
            binding.ticketType.text = socialTicketItem.getOfferName()
            // Each listener is attached only when given, and the selection indicator appears only
            // with onSelect.
            onClick?.let { binding.contactSection.setOnClickListener(it) }
            onSelect?.let {
                binding.ticketSelectionIndicator.visibility = VISIBLE
                binding.ticketSection.setOnClickListener(it)
            }
        }
    }
}
