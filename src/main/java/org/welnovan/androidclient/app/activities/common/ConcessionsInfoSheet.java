/*
 * Shows a static bottom sheet inflated from a fixed layout, with no arguments or state of its own,
 * and logs a Dismiss click event to the page-hit tracker whenever the sheet closes.
 */
package org.welnovan.androidclient.app.activities.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;

public class ConcessionsInfoSheet extends BottomSheetDialogFragment {

    public static void show(Context context){
        ConcessionsInfoSheet sheet = new ConcessionsInfoSheet();
        // The context must be a FragmentActivity or this cast throws ClassCastException; the tag
        // is read from an instance not yet added, so it is null and the sheet is added without a
        // tag.
        sheet.show(((FragmentActivity) context).getSupportFragmentManager(), sheet.getTag());
    }

    @Override
    public int getTheme() {
        return AppResources.style.Widget_AppTheme_BottomSheet;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.bottom_sheet_order_concessions_info, container, false);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs after the superclass handling inside onDismiss, so the event is sent for a
        // swipe, an outside touch, a back press or a programmatic dismiss alike.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(
                new AnalyticsEvents.EventHit()
                        .setClickLabel("Dismiss")
                        .toMap()
        );
    }
}
