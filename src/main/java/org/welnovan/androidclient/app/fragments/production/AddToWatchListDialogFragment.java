/*
 * Shows a dialog built from the confirm_add_to_watch_list_fragment layout, which the customer
 * closes with its confirmBtn button.
 */
package org.welnovan.androidclient.app.fragments.production;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import org.welnovan.androidclient.app.R;

/**
 * Tells the customer that the production was added to the watch list; the button closes it.
 */
public class AddToWatchListDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, because the DialogFragment attaches the
        // returned view itself.
        return inflater.inflate(R.layout.confirm_add_to_watch_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set after super.onViewCreated, once the inflated view exists; a tap on
        // confirmBtn only dismisses the dialog.
        view.findViewById(R.id.confirmBtn).setOnClickListener(v -> dismiss());
    }
}
