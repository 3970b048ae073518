/*
 * Binds the seat-selection layout and exposes the alternate showtimes list, the auditorium view
 * and a nested tooltip binding. bind finds each child by id. It passes the tooltip view to
 * TooltipBinding.bind, so that view's own children are checked too. Any absent view ends the call
 * with an exception that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.auditorium.AuditoriumView;

public final class CheckoutSeatsFragmentBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView alternateShowtimes;

    @NonNull
    public final AuditoriumView auditorium;

    /**
     * Built from the included tooltip view by TooltipBinding.bind, so its message and triangle
     * views have already been found.
     */
    @NonNull
    public final TooltipBinding tooltip;

    private CheckoutSeatsFragmentBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull RecyclerView alternateShowtimes,
                                         @NonNull AuditoriumView auditorium,
                                         @NonNull TooltipBinding tooltip) {
        this.rootView = rootView;
        this.alternateShowtimes = alternateShowtimes;
        this.auditorium = auditorium;
        this.tooltip = tooltip;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckoutSeatsFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.checkout_seats_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckoutSeatsFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = AppResources.id.alternateShowtimes;
            RecyclerView alternateShowtimes = ViewBindings.findChildViewById(rootView, id);
            if (alternateShowtimes == null) {
                break missingId;
            }

            id = AppResources.id.auditorium;
            AuditoriumView auditorium = ViewBindings.findChildViewById(rootView, id);
            if (auditorium == null) {
                break missingId;
            }

            id = AppResources.id.tooltip;
            // Looked up as a plain View because it is only a container for TooltipBinding.bind. If
            // its message or triangle child is missing, that call throws with the child's id, and
            // the exception propagates out of this method.
            View tooltip = ViewBindings.findChildViewById(rootView, id);
            if (tooltip == null) {
                break missingId;
            }
            TooltipBinding binding_tooltip = TooltipBinding.bind(tooltip);

            return new CheckoutSeatsFragmentBinding((ConstraintLayout) rootView, alternateShowtimes,
                    auditorium, binding_tooltip);
        }
        // Reached only through a break, so id holds the last value assigned before it, which is
        // the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
