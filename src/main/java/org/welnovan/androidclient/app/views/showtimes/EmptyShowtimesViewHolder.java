/*
 * Shows the placeholder card in a showtimes list for a production with no showtimes. A production
 * that is already released, or has no release date, gets a not-available message and no button. An
 * unreleased production gets a coming-soon message with its date and a watchlist button. bind
 * registers the holder as an Observer of that production so update can refresh the button, and
 * first unregisters from the previous production because holders are reused.
 */
package org.welnovan.androidclient.app.views.showtimes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.customer.SignInActivity;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.viewhelpers.FavoriteWatchlistHelper;
import org.joda.time.DateTime;

public class EmptyShowtimesViewHolder extends RecyclerView.ViewHolder implements Observer
{
    public TextView titleText;
    public TextView messageText;
    public TextView watchListButton;

    /**
     * Production this holder currently observes; stays null after a bind that took the released
     * branch, so the next bind has nothing to detach.
     */
    private Production observedProduction;

    public EmptyShowtimesViewHolder(ViewGroup parent)
    {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.empty_showtimes_card, parent, false));

        titleText = itemView.findViewById(AppResources.id.content_title);
        messageText = itemView.findViewById(AppResources.id.content_message);
        watchListButton = itemView.findViewById(AppResources.id.watchListButton);
    }

    /**
     * The sign-in path casts the item view's context to Activity, so the holder must be shown
     * inside an Activity context.
     */
    public final void onWatchListClicked(Production production, View v)
    {
        if(CustomerSession.isLoggedIn())
        {
            FavoriteWatchlistHelper.toggleWatchlistFlagged(production, true);
        }
        else
        {
            SignInActivity.startWithAmazon((Activity)itemView.getContext(), true, 0);
        }
    }

    public void bind(final Production production)
    {
        // Without this step a recycled holder would keep reacting to the production it showed
        // earlier.
        if(observedProduction != null)
        {
            observedProduction.deleteObserver(this);
            observedProduction = null;
        }

        Date releaseDate = production.getReleaseDate();

        // A null date counts as released. For example, a date one week ahead gives false and takes
        // the coming-soon branch.
        boolean isReleased = releaseDate == null || new DateTime(releaseDate).isBeforeNow();

        if(isReleased)
        {
            titleText.setText(AppResources.string.showtimesTitleNotAvailable);
            messageText.setText(AppResources.string.showtimes_message_not_available);

            // The click listener is not replaced here; a listener from an earlier coming-soon bind
            // stays attached but cannot be tapped while the button is GONE.
            watchListButton.setVisibility(View.GONE);
        }
        else
        {
            titleText.setText(AppResources.string.showtimesTitleComingSoon);

            String formattedDate = DateHelper.formatMonthDayYear(releaseDate);
            messageText.setText(itemView.getContext().getString(AppResources.string.showtimes_message_coming_soon, formattedDate));

            // Registering here lets update rebuild the button whenever this production notifies
            // its observers.
            production.addObserver(this);
            observedProduction = production;
            updateWatchListButton(production);

            watchListButton.setOnClickListener((View v) -> onWatchListClicked(production, v));

            watchListButton.setVisibility(View.VISIBLE);
        }
    }

    public final void updateWatchListButton(Production production)
    {
        // Text and enabled state both follow isWatchlisted, so after a production is added the
        // button reads as added and stops taking clicks.
        watchListButton.setText(itemView.getContext().getString(FavoriteWatchlistHelper.isWatchlisted(production) ? AppResources.string.showtimes_coming_soon_added_button : AppResources.string.showtimes_coming_soon_add_button));
        watchListButton.setEnabled(!FavoriteWatchlistHelper.isWatchlisted(production));
    }

    @Override
    public void update(Observable o, Object arg)
    {
        // The cast holds because bind is the only place this holder is added as an observer, and
        // it is only ever added to a Production.
        updateWatchListButton((Production)o);
    }
}
