package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import org.welnovan.androidclient.app.AppResources
import org.welnovan.androidclient.app.models.catalog.Venue

/**
 * Confirms that the customer will be told when the venue in the "venue" argument sells tickets here.
 */
class ConfirmRequestVenueDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val venue: Venue? = arguments?.getParcelable("venue")
        return AlertDialog.Builder(requireContext())
            .setTitle(AppResources.string.notify_venue_available_selected_confirm_title)
            .setMessage(getString(AppResources.string.notify_venue_available_selected_confirm_message, venue?.name ?: ""))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
