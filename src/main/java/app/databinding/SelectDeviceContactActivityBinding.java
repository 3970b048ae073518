/*
 * Holds typed references to the views of the select_device_contact_activity layout, whose root is
 * a ConstraintLayout. Callers can inflate with no parent through the single-argument inflate,
 * inflate under a parent, or bind an existing view. Every route runs bind, which checks six
 * required ids in a fixed order. bind builds the object only when all six are found, and otherwise
 * throws a NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.search.AtomSearchBox;

/**
 * The constructor is private and called only from bind, so every field of an instance is non-null.
 */
public final class SelectDeviceContactActivityBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelLabel;

    @NonNull
    public final ImageView clearQueryButton;

    @NonNull
    public final RecyclerView contactsList;

    @NonNull
    public final TextView emptyMessage;

    @NonNull
    public final EditText query;

    /**
     * searchBox is typed as the app's AtomSearchBox. A view of another class under this id fails
     * the implicit cast in bind with ClassCastException.
     */
    @NonNull
    public final AtomSearchBox searchBox;

    private SelectDeviceContactActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cancelLabel, @NonNull ImageView clearQueryButton,
            @NonNull RecyclerView contactsList, @NonNull TextView emptyMessage, @NonNull EditText query,
            @NonNull AtomSearchBox searchBox) {
        this.rootView = rootView;
        this.cancelLabel = cancelLabel;
        this.clearQueryButton = clearQueryButton;
        this.contactsList = contactsList;
        this.emptyMessage = emptyMessage;
        this.query = query;
        this.searchBox = searchBox;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): the layout is built detached and without
     * parent-derived layout parameters.
     */
    @NonNull
    public static SelectDeviceContactActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false for the inflater, and attaching is done by addView, so
     * attachToParent true needs a non-null parent.
     */
    @NonNull
    public static SelectDeviceContactActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.select_device_contact_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectDeviceContactActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves it holding the failing id. For example,
        // with no emptyMessage, the first three lookups succeed, id becomes
        // AppResources.id.emptyMessage, and query and searchBox are skipped.
        missingId: {
            id = AppResources.id.cancelLabel;
            TextView cancelLabel = ViewBindings.findChildViewById(rootView, id);
            if (cancelLabel == null) {
                break missingId;
            }

            id = AppResources.id.clearQueryButton;
            ImageView clearQueryButton = ViewBindings.findChildViewById(rootView, id);
            if (clearQueryButton == null) {
                break missingId;
            }

            id = AppResources.id.contactsList;
            RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
            if (contactsList == null) {
                break missingId;
            }

            id = AppResources.id.emptyMessage;
            TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (emptyMessage == null) {
                break missingId;
            }

            id = AppResources.id.query;
            EditText query = ViewBindings.findChildViewById(rootView, id);
            if (query == null) {
                break missingId;
            }

            id = AppResources.id.searchBox;
            AtomSearchBox searchBox = ViewBindings.findChildViewById(rootView, id);
            if (searchBox == null) {
                break missingId;
            }

            // The root is cast rather than looked up. A root of another type throws
            // ClassCastException even though all six children were found.
            return new SelectDeviceContactActivityBinding((ConstraintLayout) rootView, cancelLabel,
                    clearQueryButton, contactsList, emptyMessage, query, searchBox);
        }
        // This line is reached only through a break. The numeric id becomes its resource name so
        // the message shows which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
