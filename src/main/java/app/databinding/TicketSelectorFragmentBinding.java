/*
 * Binds the ticket selector layout, whose root is a ScrollView, and getRoot returns that
 * ScrollView. It exposes a close label, a remove-ticket text, a title, a subscription ticket
 * toggle stripe view and a LinearLayout of ticket types. inflate delegates to bind, which checks
 * the five children by id in order and throws on the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.subscriptions.SubsTicketToggleStripeView;

public final class TicketSelectorFragmentBinding {

    /**
     * findChildViewById searches every descendant, so the five bound views can sit anywhere inside
     * the ScrollView's content.
     */
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final TextView closeLabel;

    @NonNull
    public final TextView removeTicketButton;

    @NonNull
    public final TextView selectorTitle;

    @NonNull
    public final SubsTicketToggleStripeView subsTicketToggleStripe;

    /**
     * Only its presence is checked; views added to it later are not part of this binding.
     */
    @NonNull
    public final LinearLayout ticketTypesList;

    private TicketSelectorFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView closeLabel,
                                          @NonNull TextView removeTicketButton,
                                          @NonNull TextView selectorTitle,
                                          @NonNull SubsTicketToggleStripeView subsTicketToggleStripe,
                                          @NonNull LinearLayout ticketTypesList) {
        this.rootView = rootView;
        this.closeLabel = closeLabel;
        this.removeTicketButton = removeTicketButton;
        this.selectorTitle = selectorTitle;
        this.subsTicketToggleStripe = subsTicketToggleStripe;
        this.ticketTypesList = ticketTypesList;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so inflate returns the new root rather than parent; the
        // manual addView below needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.ticket_selector_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketSelectorFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = AppResources.id.closeLabel;
            TextView closeLabel = ViewBindings.findChildViewById(rootView, id);
            if (closeLabel == null) {
                break missingId;
            }

            id = AppResources.id.removeTicketButton;
            TextView removeTicketButton = ViewBindings.findChildViewById(rootView, id);
            if (removeTicketButton == null) {
                break missingId;
            }

            id = AppResources.id.selectorTitle;
            TextView selectorTitle = ViewBindings.findChildViewById(rootView, id);
            if (selectorTitle == null) {
                break missingId;
            }

            id = AppResources.id.subsTicketToggleStripe;
            // A custom view type. The generic lookup casts on assignment, so a view of another
            // type under this id throws ClassCastException.
            SubsTicketToggleStripeView subsTicketToggleStripe = ViewBindings.findChildViewById(rootView, id);
            if (subsTicketToggleStripe == null) {
                break missingId;
            }

            id = AppResources.id.ticketTypesList;
            LinearLayout ticketTypesList = ViewBindings.findChildViewById(rootView, id);
            if (ticketTypesList == null) {
                break missingId;
            }

            // The root is cast to ScrollView, unlike the ConstraintLayout roots of the other
            // bindings in this package; a root of another type throws ClassCastException.
            return new TicketSelectorFragmentBinding((ScrollView) rootView, closeLabel,
                    removeTicketButton, selectorTitle, subsTicketToggleStripe, ticketTypesList);
        }
        // id is whichever view failed. For example, it is selectorTitle when the close label and
        // remove button were found but the title was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
