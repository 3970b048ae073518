/*
 * Wraps the auditorium layout in one object with a typed, non-null field for each required child:
 * the spinner, the seat grid and two labels. Callers then need no lookups of their own. inflate
 * builds the view tree and hands it to bind. bind finds each child by ID in a fixed order and
 * either returns the filled binding or throws, naming the first child it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.auditorium.SeatGrid;

public final class AuditoriumViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ProgressBar loadingSpinner;

    @NonNull
    public final SeatGrid seatGrid;

    @NonNull
    public final TextView seatsLabel;

    @NonNull
    public final TextView zoomLabel;

    private AuditoriumViewBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar loadingSpinner,
            @NonNull SeatGrid seatGrid, @NonNull TextView seatsLabel, @NonNull TextView zoomLabel) {
        this.rootView = rootView;
        this.loadingSpinner = loadingSpinner;
        this.seatGrid = seatGrid;
        this.seatsLabel = seatsLabel;
        this.zoomLabel = zoomLabel;
    }

    /**
     * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
     * because addView is called on it.
     */
    @NonNull
    public static AuditoriumViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater size the root's layout parameters from it. Passing
        // false stops the inflater from attaching, so addView below attaches only when asked.
        View root = inflater.inflate(AppResources.layout.auditorium_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static AuditoriumViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Any failed lookup breaks out of this block to the throw below, so reaching the return
        // means all four children were found.
        missingId:
        {
            id = AppResources.id.loadingSpinner;
            ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpinner == null) {
                break missingId;
            }

            id = AppResources.id.seatGrid;
            SeatGrid seatGrid = ViewBindings.findChildViewById(rootView, id);
            if (seatGrid == null) {
                break missingId;
            }

            id = AppResources.id.seatsLabel;
            TextView seatsLabel = ViewBindings.findChildViewById(rootView, id);
            if (seatsLabel == null) {
                break missingId;
            }

            id = AppResources.id.zoomLabel;
            TextView zoomLabel = ViewBindings.findChildViewById(rootView, id);
            if (zoomLabel == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root is not a RelativeLayout.
            return new AuditoriumViewBinding((RelativeLayout) rootView, loadingSpinner, seatGrid, seatsLabel,
                    zoomLabel);
        }
        // Example: if the spinner is found but the seat grid is not, id still equals
        // AppResources.id.seatGrid here. getResourceName turns it into a name of the form
        // package:id/seatGrid for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
