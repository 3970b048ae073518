package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.welnovan.androidclient.app.AppResources;

import app.databinding.ViewFinder;

/**
 * Holds the contact and logo views of a contact item so that they need no findViewById() calls.
 */
public final class ContactItemBinding {
    public final ConstraintLayout rootView;

    public final TextView contact;
    public final ImageView logo;

    /**
     * Private: instances come only from bind().
     */
    private ContactItemBinding(ConstraintLayout rootView, TextView contact, ImageView logo) {
        this.rootView = rootView;
        this.contact = contact;
        this.logo = logo;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ContactItemBinding bind(View rootView) {
        // id keeps the view being looked up so that a missing one can be named in the error.
        int id;

        // contact is looked up before logo, so if both are missing the error names contact.
        id = AppResources.id.contact;
        TextView contact = (TextView) ViewFinder.find(rootView, id);
        if (contact != null) {
            id = AppResources.id.logo;
            ImageView logo = (ImageView) ViewFinder.find(rootView, id);
            if (logo != null) {
                // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                return new ContactItemBinding((ConstraintLayout) rootView, contact, logo);
            }
        }
        // id holds the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
