/*
 * Binds a ticket type selector row, a ConstraintLayout with base price, list price and ticket type
 * texts, either by inflating it or from an existing tree. bind returns all three children or
 * throws a NullPointerException naming the first one it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;

public final class SocialTicketTypeSelectorBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView ticketBasePrice;

    @NonNull
    public final TextView ticketListPrice;

    @NonNull
    public final TextView ticketType;

    private SocialTicketTypeSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ticketBasePrice,
            @NonNull TextView ticketListPrice, @NonNull TextView ticketType) {
        this.rootView = rootView;
        this.ticketBasePrice = ticketBasePrice;
        this.ticketListPrice = ticketListPrice;
        this.ticketType = ticketType;
    }

    /**
     * The inflater is never allowed to attach; addView attaches when attachToParent is true and
     * then needs a non-null parent. With false, parent only supplies layout parameters.
     */
    @NonNull
    public static SocialTicketTypeSelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.social_ticket_type_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SocialTicketTypeSelectorBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // The order is base price, list price, then ticket type, so if both prices are absent only
        // ticketBasePrice is reported.
        missingId:
        {
            id = AppResources.id.ticketBasePrice;
            TextView ticketBasePrice = ViewBindings.findChildViewById(rootView, id);
            if (ticketBasePrice == null) {
                break missingId;
            }

            id = AppResources.id.ticketListPrice;
            TextView ticketListPrice = ViewBindings.findChildViewById(rootView, id);
            if (ticketListPrice == null) {
                break missingId;
            }

            id = AppResources.id.ticketType;
            TextView ticketType = ViewBindings.findChildViewById(rootView, id);
            if (ticketType == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
            // is of another type.
            return new SocialTicketTypeSelectorBinding((ConstraintLayout) rootView, ticketBasePrice, ticketListPrice,
                    ticketType);
        }
        // id is the ID of the failed lookup: for example, AppResources.id.ticketType when both
        // prices were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
