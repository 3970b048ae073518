/*
 * Shows a non-cancellable bottom sheet with a title, a message and two buttons, and reports which
 * button was pressed through the Fragment Result API. Both static entry points pack the same five
 * arguments. onViewCreated binds them to the views and sets the click handlers, and each handler
 * calls sendResult, which posts the stored request code and a result code under REQUEST_KEY on the
 * parent fragment manager before dismissing.
 */
package org.welnovan.androidclient.app.activities.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;

public class TicketChangeSheet extends BottomSheetDialogFragment {

    /**
     * Copied from the arguments in onViewCreated, with -1 as the default, and echoed back in the
     * result so a listener can tell which prompt was answered.
     */
    public int requestCode;

    public static void showFromFragment(Fragment context, String title, String message, String leftText, String rightText, int requestCode){
        TicketChangeSheet sheet = new TicketChangeSheet();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MESSAGE", message);
        bundle.putString("POSITIVE_BUTTON", leftText);
        bundle.putString("NEGATIVE_BUTTON", rightText);
        bundle.putInt("REQUEST_CODE", requestCode);
        sheet.setArguments(bundle);
        // The sheet is shown in the given fragment's parent manager, so the sheet and its result
        // live in the same manager as that fragment.
        sheet.show(context.getParentFragmentManager(), sheet.getTag());
    }

    public static void showFromActivity(FragmentActivity context, String title, String message, String leftText, String rightText, int requestCode){
        TicketChangeSheet sheet = new TicketChangeSheet();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MESSAGE", message);
        bundle.putString("POSITIVE_BUTTON", leftText);
        bundle.putString("NEGATIVE_BUTTON", rightText);
        bundle.putInt("REQUEST_CODE", requestCode);
        sheet.setArguments(bundle);
        // Here the activity's support manager hosts the sheet, so result listeners must be
        // registered on that manager.
        sheet.show(context.getSupportFragmentManager(), sheet.getTag());
    }

    @Override
    public int getTheme() {
        return AppResources.style.Widget_AppTheme_BottomSheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.bottom_sheet_ticket_change, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit()
                        .setClickLabel("Dismiss")
                        .toMap()
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches do not close the sheet, so it closes only through the
        // button handlers or a direct dismiss.
        setCancelable(false);

        if (getArguments() != null) {
            requestCode = getArguments().getInt("REQUEST_CODE", -1);

            // The fallback text is used when a key is missing or was stored as null.
            String title = getArguments().getString("TITLE", "Default Title");
            String message = getArguments().getString("MESSAGE", "Default Message");
            String leftText = getArguments().getString("POSITIVE_BUTTON", "OK");
            String rightText = getArguments().getString("NEGATIVE_BUTTON", "Cancel");

            TextView titleTextView = view.findViewById(AppResources.id.title);
            TextView descriptionTextView = view.findViewById(AppResources.id.description);
            Button leftButton = view.findViewById(AppResources.id.leftButton);
            Button rightButton = view.findViewById(AppResources.id.rightButton);

            titleTextView.setText(title);
            descriptionTextView.setText(message);
            leftButton.setText(leftText);
            rightButton.setText(rightText);

            // Set button click listeners to dismiss the bottom sheet
            rightButton.setOnClickListener(this::onPositiveClicked);
            leftButton.setOnClickListener(this::onNegativeClicked);
        }
    }

    public final void onPositiveClicked(View view) {
        sendResult(Activity.RESULT_OK);
        this.dismiss();
    }

    public final void onNegativeClicked(View view) {
        // 2 is the result code a listener sees for this handler, distinct from RESULT_OK, which is
        // -1.
        sendResult(2);
        this.dismiss();
    }

    public final void sendResult(int resultCode) {
        // Without an attached activity nothing is posted, so a detached sheet reports no result.
        if(getActivity() != null){
            Bundle result = new Bundle();
            result.putInt("REQUEST_CODE", requestCode);
            result.putInt("RESULT_CODE", resultCode);
            // Setting a result on a key replaces any earlier result that was not yet delivered;
            // the listener on the parent manager reads REQUEST_CODE and RESULT_CODE from this
            // bundle.
            getParentFragmentManager().setFragmentResult("REQUEST_KEY", result);
            this.dismiss();
        }
    }
}
