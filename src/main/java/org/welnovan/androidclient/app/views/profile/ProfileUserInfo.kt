/*
 * Shows the signed-in customer's name, phone and email, and marks a phone or email that is not
 * primary as pending. The edit button either opens the edit screen directly or, when the OTP
 * experiment is on and a phone exists, shows an SMS consent dialog first. From that dialog,
 * onContinue starts two-factor verification through an activity-result launcher. A RESULT_OK
 * result marks the profile as edited and opens the edit screen, so later edit clicks skip the
 * dialog. bindContact must be called to fill the fields and wire the button.
 */
package org.welnovan.androidclient.app.views.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import org.welnovan.androidclient.app.activities.customer.TwoFaActivity
import org.welnovan.androidclient.app.activities.profile.EditProfileActivity
import org.welnovan.androidclient.app.analytics.ABTesting
import org.welnovan.androidclient.app.analytics.AnalyticsEvents
import org.welnovan.androidclient.app.analytics.AtomAnalytics
import app.databinding.ProfileUserInfoBinding
import app.datepicker.SmsConsentDialog
import org.welnovan.androidclient.app.models.customer.CustomerSession

class ProfileUserInfo : ConstraintLayout, SmsConsentDialog.SmsConsentListener {
    /**
     * Inflated during property initialisation and attached to this view, so binding is ready
     * before the constructor body runs.
     */
    val binding = ProfileUserInfoBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Becomes true after a successful verification and stays true for this view's lifetime.
     */
    private var profileEdited: Boolean = false
    /**
     * Stays null when the context is not an AppCompatActivity; onContinue then launches nothing.
     */
    private var editLauncher: ActivityResultLauncher<Intent>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        if(context is AppCompatActivity) {
            // androidx requires this registration before the activity reaches STARTED, so the view
            // has to be built during activity setup.
            editLauncher = context.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onEditResult(result) }
        }
    }

    private fun onEditResult(result: ActivityResult) {
        val resultCode = result.resultCode
        handleEditResult(resultCode)
    }

    private fun onEditClick(view: View) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
            AnalyticsEvents.EventHit()
                .setClickLabel("Edit")
                .toMap()
        )
        // The consent dialog appears only when the flag is on, the profile has not been edited,
        // and a primary phone exists; every other path opens the edit screen directly.
        val otpEnabled = ABTesting.getEditInfoOtpEnabled()
        if (otpEnabled) {
            if (profileEdited) {
                EditProfileActivity.launchForResult(context, 102)
            } else {
                val customerContact = CustomerSession.getInstance().customerContact
                // Consent is asked only with a phone, because onContinue sends that number to
                // TwoFaActivity.
                if (customerContact.primaryPhone != null) {
                    val consentDialog = SmsConsentDialog()
                    consentDialog.setListener(this@ProfileUserInfo)
                    val manager: FragmentManager? = (context as? AppCompatActivity)?.supportFragmentManager
                    // Without a fragment manager, the dialog is not shown and the click only
                    // records the analytics hit.
                    if (manager != null) {
                        consentDialog.show(manager, "sms_consent")
                    }
                } else {
                    EditProfileActivity.launchForResult(context, 102)
                }
            }
        } else {
            EditProfileActivity.launchForResult(context, 102)
        }
    }

    /**
     * Any code other than RESULT_OK, such as RESULT_CANCELED, leaves profileEdited unchanged and
     * opens nothing.
     */
    fun handleEditResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            profileEdited = true
            EditProfileActivity.launchForResult(context, 102)
        }
    }

    fun bindContact() {
        val customerContact = CustomerSession.getInstance().customerContact
        // The avatar is the root of an included binding, and it gets the whole contact object.
        binding.avatar.root.setContact(customerContact)
        binding.infoName.text = customerContact.fullName
        val phoneNumber = customerContact.primaryPhone
        if (phoneNumber != null) {
            binding.infoPhone.text = phoneNumber.number
            binding.infoPhone.visibility = View.VISIBLE
            // A number that exists but is not primary shows the pending label next to it.
            binding.infoPhonePending.visibility = if (phoneNumber.isPrimary) View.GONE else View.VISIBLE
        } else {
            binding.infoPhone.visibility = View.GONE
            binding.infoPhonePending.visibility = View.GONE
        }

        val email = customerContact.primaryEmail
        if (email != null) {
            binding.infoEmail.text = email.address
            binding.infoEmail.visibility = View.VISIBLE
            binding.infoEmailPending.visibility = if (email.isPrimary) View.GONE else View.VISIBLE
        } else {
            binding.infoEmail.visibility = View.GONE
            binding.infoEmailPending.visibility = View.GONE
        }
        // The edit click is wired only here, so the button does nothing until bindContact runs.
        binding.editInfoButton.setOnClickListener { view -> onEditClick(view) }
        binding.container.visibility = View.VISIBLE
    }

    /**
     * Called from the consent dialog; it passes the phone number and isEditProfile=true, so the
     * result comes back through editLauncher to handleEditResult.
     */
    override fun onContinue() {
        val customerContact = CustomerSession.getInstance().customerContact
        val phoneNumber = customerContact.primaryPhone
        if (phoneNumber != null) {
            val intent = Intent(context, TwoFaActivity::class.java)
            intent.putExtra("identityValue", phoneNumber.number)
            intent.putExtra("isEditProfile", true)
            editLauncher?.launch(intent)
        }
    }
}
