/*
 * Exposes the list management layout's header, FAQ title and description, and toggle title,
 * description and switch as typed fields. inflate creates the tree, and bind walks six required
 * children in order. The header child is not kept as a plain view; it is handed to
 * HeaderBinding2.bind, so this binding holds that nested binding instead. Any child absent at this
 * level ends in a NullPointerException rather than a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class CheckoutListManagementBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView faqDescription;

    @NonNull
    public final TextView faqTitle;

    @NonNull
    public final HeaderBinding2 header;

    @NonNull
    public final TextView toggleDescription;

    @NonNull
    public final SwitchCompat toggleSwitch;

    @NonNull
    public final TextView toggleTitle;

    private CheckoutListManagementBinding(@NonNull RelativeLayout rootView, @NonNull TextView faqDescription,
            @NonNull TextView faqTitle, @NonNull HeaderBinding2 header, @NonNull TextView toggleDescription,
            @NonNull SwitchCompat toggleSwitch, @NonNull TextView toggleTitle) {
        this.rootView = rootView;
        this.faqDescription = faqDescription;
        this.faqTitle = faqTitle;
        this.header = header;
        this.toggleDescription = toggleDescription;
        this.toggleSwitch = toggleSwitch;
        this.toggleTitle = toggleTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the caller must add getRoot() to a hierarchy.
     */
    @NonNull
    public static CheckoutListManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutListManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching only borrows its layout parameters. addView
        // below does the attaching, and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(AppResources.layout.checkout_a_list_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static CheckoutListManagementBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        missingId:
        {
            id = AppResources.id.faqDescription;
            TextView faqDescription = ViewBindings.findChildViewById(rootView, id);
            if (faqDescription == null) {
                break missingId;
            }

            id = AppResources.id.faqTitle;
            TextView faqTitle = ViewBindings.findChildViewById(rootView, id);
            if (faqTitle == null) {
                break missingId;
            }

            id = AppResources.id.header;
            // The header is first found as a plain View, so its absence is reported under this
            // layout's header ID. HeaderBinding2.bind is reached only with a view that was found.
            View headerRoot = ViewBindings.findChildViewById(rootView, id);
            if (headerRoot == null) {
                break missingId;
            }
            // Anything HeaderBinding2.bind throws passes out of this method unchanged, so a
            // problem inside the header is not reported through the message below.
            HeaderBinding2 header = HeaderBinding2.bind(headerRoot);

            id = AppResources.id.toggleDescription;
            TextView toggleDescription = ViewBindings.findChildViewById(rootView, id);
            if (toggleDescription == null) {
                break missingId;
            }

            id = AppResources.id.toggleSwitch;
            SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = AppResources.id.toggleTitle;
            TextView toggleTitle = ViewBindings.findChildViewById(rootView, id);
            if (toggleTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new CheckoutListManagementBinding((RelativeLayout) rootView, faqDescription, faqTitle, header,
                    toggleDescription, toggleSwitch, toggleTitle);
        }
        // Example: with faqDescription and faqTitle found but no header, id is
        // AppResources.id.header here and the message names it; the toggle views are never looked
        // up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
