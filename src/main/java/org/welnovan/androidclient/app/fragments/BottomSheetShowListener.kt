/*
 * A stateless singleton listener: when the dialog appears, it looks up the Material sheet
 * container inside a BottomSheetDialog and switches that sheet's behavior straight to the expanded
 * state.
 */
package org.welnovan.androidclient.app.fragments

import android.content.DialogInterface
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.welnovan.androidclient.app.R

// Opens the bottom sheet fully expanded as soon as the dialog is shown.
object BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        // The listener only works on BottomSheetDialog; attaching it to any other dialog type
        // makes this cast throw ClassCastException.
        val bottomSheetDialog = dialog as BottomSheetDialog

        val parentLayout = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        // The container must exist once the dialog is shown, because the !! throws
        // NullPointerException if the lookup returned null.
        BottomSheetBehavior.from(parentLayout!!).setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
