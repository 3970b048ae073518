package co.lorbemex.android

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import co.lorbemex.android.libs.FancyButtons.FancyButton

/**
 * The email deflection: the end user writes to support (`customer_email`, the address to write to)
 * from the device's email app; the subject names the deflection (`email_deflection_type`).
 */
class EmailFragment @Keep constructor() : UjetFragment() {
    @JvmField
    var presenter: EmailPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = EmailPresenter(this, arguments?.getString("customer_email"), arguments?.getString("email_deflection_type"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ujet_fragment_entry, container, false)
        ThemeUtils.applyBackground(ujetStyle(), view)

        val titleView = view.findViewById<TextView>(R.id.title_view)
        ThemeUtils.applyTextStyle(ujetStyle(), titleView)
        titleView.setText(R.string.ujet_channel_menu_email)

        val description = view.findViewById<TextView>(R.id.description)
        ThemeUtils.applyTextStyle(ujetStyle(), description)
        description.setText(R.string.ujet_channel_description_email)

        val nextButton = view.findViewById<FancyButton>(R.id.next_button)
        nextButton.setText(getString(R.string.ujet_common_next))
        ThemeUtils.applyPrimaryButtonStyle(ujetStyle(), nextButton)
        nextButton.setOnClickListener { presenter?.sendEmail() }
        return view
    }

    /** The email app could not be opened. */
    fun showNoEmailClient() {
        Toast.makeText(requireContext(), R.string.ujet_error_no_email_client, Toast.LENGTH_LONG).show()
    }
}

/** What the email screen does: it opens the email app, and back leaves the screen. */
class EmailPresenter(private val fragment: EmailFragment, private val email: String?, private val deflectionType: String?) {
    fun sendEmail() {
        val context = fragment.context ?: return
        try {
            EmailUtils.sendEmail(context, email, context.getString(R.string.ujet_email_subject, String.format("[%s]", deflectionType.orEmpty())))
        } catch (e: ActivityNotFoundException) {
            fragment.showNoEmailClient()
        }
    }

    fun handleBack() = fragment.onBackPressed()
}
