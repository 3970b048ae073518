/*
 * Shows the company's announcement in the same entry layout as the first screen, then routes on to
 * the channel named in its arguments. onCreateView takes the title from psa_email_title, or else
 * the company name, and the body from the stored company's psa text; its next button calls
 * onExitRequested(true). onExitRequested reads psa_channel_type and then does one of three things:
 * it starts the chat or call service and finishes the activity, swaps in an EmailFragment, or asks
 * the UjetView host for phone number input for a scheduled call.
 */
package co.lorbemex.android.clean.presentation.psa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import co.lorbemex.android.AppConfig
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.ChannelType
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.R
import co.lorbemex.android.ThemeUtils
import co.lorbemex.android.UjetFragment
import co.lorbemex.android.UjetView
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService

/**
 * The company's announcement (its settings' `psa`), shown before the picked channel opens: next
 * goes on to the call, voicemail, chat or email (`psa_channel_type` with its menu, reason or email
 * arguments), back leaves it.
 */
class PsaFragment @Keep constructor() : UjetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ujet_fragment_entry, container, false)
        ThemeUtils.applyBackground(ujetStyle(), view)

        val titleView = view.findViewById<TextView>(R.id.title_view)
        ThemeUtils.applyTextStyle(ujetStyle(), titleView)
        titleView.text = arguments?.getString("psa_email_title") ?: AppConfig.instance.companyName

        val description = view.findViewById<TextView>(R.id.description)
        ThemeUtils.applyTextStyle(ujetStyle(), description)
        // Reads the company that LocalRepository has cached; with no company stored, the text is
        // set to null and the body shows nothing.
        description.text = LocalRepository.getInstance(requireContext(), AppConfig.instance).company?.getPsa()

        val nextButton = view.findViewById<FancyButton>(R.id.next_button)
        nextButton.setText(getString(R.string.ujet_common_next))
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), nextButton)
        nextButton.setOnClickListener { onExitRequested(true) }
        return view
    }

    /** Leaves the announcement; with [proceed], on to the picked channel. */
    fun onExitRequested(proceed: Boolean) {
        // A detached fragment has no context, so the request is dropped.
        val context = context ?: return
        val args = arguments ?: Bundle()
        if (!proceed) {
            onBackPressed()
            return
        }
        // getInt gives 0 when psa_menu_id is absent, and that 0 is passed on as the menu id.
        val menuId = args.getInt("psa_menu_id")
        // A missing channel type ends the method with nothing done; a name that matches no
        // constant makes ChannelType.valueOf throw IllegalArgumentException.
        when (ChannelType.valueOf(args.getString("psa_channel_type") ?: return)) {
            ChannelType.CHAT -> {
                UjetChatService.start(context, menuId)
                activity?.finish()
            }
            ChannelType.EMAIL -> {
                val fragment = EmailFragment()
                fragment.arguments = Bundle().apply {
                    putString("customer_email", args.getString("psa_email"))
                    putString("email_deflection_type", args.getString("psa_deflection_type"))
                }
                FragmentNavigator.replaceFragment(this, fragment, "EmailFragment")
            }
            ChannelType.SCHEDULED_CALL -> (activity as? UjetView)?.showPhoneNumberInput(CallCreateType.Scheduled)
            else -> {
                UjetCallService.start(context, menuId, args.getString("psa_voice_mail_reason"))
                activity?.finish()
            }
        }
    }
}
