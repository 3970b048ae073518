/*
 * Shows a dark bottom sheet listing the showtime attributes passed in through the fragment
 * arguments. show() stores the list under the showtimeAttributes key. onCreateView sorts it with
 * primary attributes first and adds one row per attribute, and onViewCreated opens the sheet fully
 * expanded. Primary attributes appear as a loaded icon and the rest as their friendly name in
 * text, and every dismissal logs a Dismiss event.
 */
package org.welnovan.androidclient.app.activities.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class ShowtimeAttributesSheet extends BottomSheetDialogFragment {

    public static void show(Context context, ArrayList<ShowtimeAttribute> showtimeAttributes){
        ShowtimeAttributesSheet sheet = new ShowtimeAttributesSheet();
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) context;

        Bundle args = new Bundle();
        args.putParcelableArrayList("showtimeAttributes", showtimeAttributes);
        sheet.setArguments(args);

        sheet.show(activity.getSupportFragmentManager(), sheet.getTag());
    }

    @Override
    public int getTheme() {
        return AppResources.style.Widget_AppTheme_BottomSheetDark;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.showtime_attributes_dialog, container, false);

        ArrayList<ShowtimeAttribute> attributes = getArguments().getParcelableArrayList("showtimeAttributes");

        // With nothing to list, the sheet dismisses itself at once but still returns the empty
        // inflated layout.
        if (attributes == null || attributes.isEmpty()){
            dismiss();
            return view;
        }

        // List.sort is stable, so attributes keep their passed-in order within the primary group
        // and within the non-primary group.
        attributes.sort(ShowtimeAttributesSheet::compareByPrimary);

        LinearLayout attributeList = view.findViewById(AppResources.id.showtimeAttributeList);
        for (ShowtimeAttribute attribute : attributes) {
            // Inflating with the list as root attaches the row and returns the list itself, so the
            // new row is fetched as the list's last child.
            View.inflate(getContext(), AppResources.layout.showtime_attribute_row, attributeList);
            View newAttributeView = attributeList.getChildAt(attributeList.getChildCount() - 1);
            ((TextView) newAttributeView.findViewById(AppResources.id.showtimeAttributeDescription)).setText(attribute.getDescription());

            ImageView logo = newAttributeView.findViewById(AppResources.id.showtimeAttributeLogo);
            TextView title = newAttributeView.findViewById(AppResources.id.showtimeAttributeTitle);

            // A row falls back to text when no context is available, since the icon load needs
            // one.
            if (!attribute.isPrimary() || getContext() == null) {
                title.setText(attribute.getFriendlyName());
                logo.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
            }else {

                int max = getResources().getDimensionPixelSize(AppResources.dimen.showtimeAttributeSizeLarge);
                // The image helper is given the large attribute height in pixels;
                // Integer.MIN_VALUE in override is Glide's SIZE_ORIGINAL, so Glide does not resize
                // the image further to fit the view.
                GlideManagers.getRequestManager(getContext())
                        .load(CloudinaryImageHelper.getInstance().heightOnlyUrl(attribute.getIconUrl(), max))
                        .override(Integer.MIN_VALUE)
                        .into(logo);

                // The icon takes the place of the title text, so the friendly name is kept as the
                // content description for screen readers.
                logo.setContentDescription(attribute.getFriendlyName());

                logo.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
            }
        }

        return view;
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

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // The fragment view's parent is the sheet container, and forcing STATE_EXPANDED shows
            // all rows at once rather than a half-open peek state.
            BottomSheetBehavior.from((View) view.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    // Method to compare two ShowtimeAttribute objects
    public static int compareByPrimary(ShowtimeAttribute attr1, ShowtimeAttribute attr2) {
        // Show showtime attributes marked as primary first
        return Boolean.compare(attr2.isPrimary(), attr1.isPrimary());
    }
}
