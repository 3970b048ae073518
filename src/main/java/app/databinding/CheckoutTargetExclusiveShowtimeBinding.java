/*
 * Binds the target-exclusive showtime layout and exposes a close button, a dismiss link, an error
 * text, a RoundedEditText named password, a submit button, a logo, and title, message and
 * description texts. There are two inflate overloads, and the one-argument form inflates with no
 * parent. Both lead into bind, which resolves the nine children by id in a fixed order. bind
 * either returns an instance with every field set or throws, naming the first view it could not
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

public final class CheckoutTargetExclusiveShowtimeBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView dismissLink;

    @NonNull
    public final TextView errorMessage;

    /**
     * The generic lookup casts on assignment, so a view with this id but of another type throws
     * ClassCastException in bind instead of being stored.
     */
    @NonNull
    public final RoundedEditText password;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextView targetDescription;

    @NonNull
    public final ImageView targetLogo;

    @NonNull
    public final TextView targetMessage;

    @NonNull
    public final TextView targetTitle;

    private CheckoutTargetExclusiveShowtimeBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull ImageView closeButton,
                                                   @NonNull TextView dismissLink,
                                                   @NonNull TextView errorMessage,
                                                   @NonNull RoundedEditText password,
                                                   @NonNull Button submitButton,
                                                   @NonNull TextView targetDescription,
                                                   @NonNull ImageView targetLogo,
                                                   @NonNull TextView targetMessage,
                                                   @NonNull TextView targetTitle) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.dismissLink = dismissLink;
        this.errorMessage = errorMessage;
        this.password = password;
        this.submitButton = submitButton;
        this.targetDescription = targetDescription;
        this.targetLogo = targetLogo;
        this.targetMessage = targetMessage;
        this.targetTitle = targetTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CheckoutTargetExclusiveShowtimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach. With a null parent the inflater has nothing to
        // build layout params from, so the root's layout_* attributes are not turned into params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckoutTargetExclusiveShowtimeBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater. Attaching happens below so that bind
        // always receives the inflated root; inflating with attach set to true would return parent
        // instead.
        View root = inflater.inflate(AppResources.layout.checkout_target_exclusive_showtime, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutTargetExclusiveShowtimeBinding bind(@NonNull View rootView) {
        // Declared without a value. Each step assigns it before its lookup, which makes it
        // definitely assigned on the error path and lets the error report the id that failed.
        int id;
        missingId: {
            id = AppResources.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = AppResources.id.dismissLink;
            TextView dismissLink = ViewBindings.findChildViewById(rootView, id);
            if (dismissLink == null) {
                break missingId;
            }

            id = AppResources.id.errorMessage;
            TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
            if (errorMessage == null) {
                break missingId;
            }

            id = AppResources.id.password;
            RoundedEditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = AppResources.id.submitButton;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = AppResources.id.targetDescription;
            TextView targetDescription = ViewBindings.findChildViewById(rootView, id);
            if (targetDescription == null) {
                break missingId;
            }

            id = AppResources.id.targetLogo;
            ImageView targetLogo = ViewBindings.findChildViewById(rootView, id);
            if (targetLogo == null) {
                break missingId;
            }

            id = AppResources.id.targetMessage;
            TextView targetMessage = ViewBindings.findChildViewById(rootView, id);
            if (targetMessage == null) {
                break missingId;
            }

            id = AppResources.id.targetTitle;
            TextView targetTitle = ViewBindings.findChildViewById(rootView, id);
            if (targetTitle == null) {
                break missingId;
            }

            // All nine lookups succeeded. The root cast here throws ClassCastException if the
            // layout root is not a ConstraintLayout.
            return new CheckoutTargetExclusiveShowtimeBinding((ConstraintLayout) rootView,
                    closeButton, dismissLink, errorMessage, password, submitButton,
                    targetDescription, targetLogo, targetMessage, targetTitle);
        }
        // Example: if closeButton and dismissLink were found but errorMessage is absent, id equals
        // AppResources.id.errorMessage, and the message ends with that resource's name in
        // package:id/errorMessage form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
