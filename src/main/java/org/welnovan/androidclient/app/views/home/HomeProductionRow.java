/*
 * A row view that shows up to two productions side by side, each slot with a poster, title,
 * release-date line and rating. onFinishInflate must run first: it looks up every child view and
 * sizes both posters from the screen width. setProductions then binds or hides each slot on its
 * own. Each poster view is made non-clickable, and a tap on its outer container is forwarded to it
 * through performClick. releasePosters stops both poster views observing.
 */
package org.welnovan.androidclient.app.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;
import org.welnovan.androidclient.app.views.browse.ProductionPosterView;
import org.welnovan.androidclient.app.views.common.Rating;
import org.joda.time.DateTime;

public class HomeProductionRow extends LinearLayout
{
    /**
     * Left-slot views, looked up in onFinishInflate and null until then; leftPoster is the
     * tappable container around leftPosterView.
     */
    public View leftPoster;
    public ProductionPosterView leftPosterView;
    public TextView leftPosterTitle;
    public TextView leftReleaseDateTitle;
    public Rating leftRating;

    /**
     * Right-slot views, set up the same way as the left ones.
     */
    public View rightPoster;
    public ProductionPosterView rightPosterView;
    public TextView rightPosterTitle;
    public TextView rightReleaseDateTitle;
    public Rating rightRating;

    public HomeProductionRow( Context context )
    {
        super( context );
    }

    public HomeProductionRow( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public HomeProductionRow( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    /**
     * Needs onFinishInflate to have run, because both poster fields are null before it.
     */
    public void releasePosters()
    {
        this.leftPosterView.stopObserving();
        this.rightPosterView.stopObserving();
    }

    /**
     * Either production may be null, which hides that slot. For any non-null production, watchList
     * and sectionTitle must be non-null, since contains and equals are called on them.
     */
    public void setProductions( Production leftProduction, Production rightProduction, List promotions, Set<String> watchList, String sectionTitle)
    {
        if(leftProduction != null)
        {
            // The bumper shows only under the A/B treatment and never in the "Now Playing"
            // section.
            this.leftPosterView.setShowPosterBumper(ABTesting.isGatewayTosGradTreatment() && !sectionTitle.equals("Now Playing"));
            // The second argument is true when any promotion targets this production id, and the
            // third when the id is on the watch list.
            this.leftPosterView.bindProductionFull( leftProduction, PromotionFilter.hasProductionTarget( leftProduction.getProductionId(), promotions ), watchList.contains(leftProduction.getProductionId()), false, true );
            this.leftPosterView.showGatewayBumper();

            this.leftPosterView.setVisibility(View.VISIBLE);
                    // Cleared first so a reused row never keeps an earlier production's date. It
                    // stays empty for "Now Playing", for a missing date and for a date that is not
                    // in the future.
                    leftReleaseDateTitle.setText("");
                    if(null != leftProduction.getReleaseDate() && !sectionTitle.equals("Now Playing"))
                    {
                        DateTime dtReleaseDate = new DateTime(leftProduction.getReleaseDate());
                        // Only future releases get a label: a release next month is formatted as
                        // month and day without a year, then placed into the trailers_release_date
                        // string.
                        if(dtReleaseDate.isAfterNow())
                        {
                            String leftReleaseDate = DateHelper.formatMonthDayNoYear(leftProduction.getReleaseDate());
                            String leftReleaseDateText = getResources().getString(AppResources.string.trailers_release_date, leftReleaseDate);
                            leftReleaseDateTitle.setText(leftReleaseDateText);
                        }
                        else
                        {
                            leftReleaseDateTitle.setText("");
                        }
                    }
            // Made visible again because the null branch may have hidden the title on an earlier
            // bind.
            this.leftPosterTitle.setVisibility(View.VISIBLE);
            this.leftPosterTitle.setText( leftProduction.getTitle());
            this.leftRating.setProduction( leftProduction );
            // The poster itself takes no taps; leftPoster receives them and onLeftPosterClick
            // passes them on.
            this.leftPosterView.setClickable( false );
            this.leftPoster.setOnClickListener(this::onLeftPosterClick);
        }
        else
        {
            // Only the poster view, title and rating are hidden; the leftPoster container keeps
            // its visibility and any listener set by an earlier bind.
            this.leftPosterView.setVisibility( View.GONE );
            this.leftPosterTitle.setVisibility( View.GONE );
            this.leftRating.setVisibility( View.GONE );
            this.leftReleaseDateTitle.setText("");
        }

        // The right slot goes through the same steps as the left, using its own views.
        if( rightProduction != null )
        {
            this.rightPosterView.setShowPosterBumper(ABTesting.isGatewayTosGradTreatment() && !sectionTitle.equals("Now Playing"));
            this.rightPosterView.bindProductionFull( rightProduction, PromotionFilter.hasProductionTarget( rightProduction.getProductionId(), promotions ), watchList.contains(rightProduction.getProductionId()), false, true);
            this.rightPosterView.showGatewayBumper();

            this.rightPosterView.setVisibility(View.VISIBLE);
            rightReleaseDateTitle.setText("");
            if(null != rightProduction.getReleaseDate() && !sectionTitle.equals("Now Playing"))
            {
                DateTime dtReleaseDate = new DateTime(rightProduction.getReleaseDate());
                if(dtReleaseDate.isAfterNow())
                {
                    String rightReleaseDate = DateHelper.formatMonthDayNoYear(rightProduction.getReleaseDate());
                    String rightReleaseDateText = getResources().getString(AppResources.string.trailers_release_date, rightReleaseDate);
                    rightReleaseDateTitle.setText(rightReleaseDateText);
                }
                else
                {
                    rightReleaseDateTitle.setText("");
                }
            }

            this.rightPosterTitle.setVisibility( View.VISIBLE );
            this.rightPosterTitle.setText( rightProduction.getTitle() );
            this.rightRating.setProduction( rightProduction );
            this.rightPosterView.setClickable( false );
            this.rightPoster.setOnClickListener(this::onRightPosterClick);
        }
        else
        {
            this.rightPosterView.setVisibility( View.GONE );
            this.rightPosterTitle.setVisibility( View.GONE );
            this.rightRating.setVisibility( View.GONE );
            this.rightReleaseDateTitle.setText("");
        }
    }

    /**
     * performClick runs the poster view's own click handling even though the view was set
     * non-clickable.
     */
    public final void onLeftPosterClick( View v )
    {
        this.leftPosterView.performClick();
    }

    public final void onRightPosterClick( View v )
    {
        this.rightPosterView.performClick();
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        this.leftPoster = findViewById( AppResources.id.leftPoster );
        this.leftPosterView = findViewById( AppResources.id.leftPosterView );
        this.leftPosterTitle = findViewById( AppResources.id.leftPosterTitle );
        this.leftRating = findViewById( AppResources.id.leftPosterRating );
        this.leftReleaseDateTitle = findViewById(AppResources.id.gatewayLeftReleaseDateTitle);

        this.rightPoster = findViewById( AppResources.id.rightPoster );
        this.rightPosterView = findViewById( AppResources.id.rightPosterView );
        this.rightPosterTitle = findViewById( AppResources.id.rightPosterTitle );
        this.rightRating = findViewById( AppResources.id.rightPosterRating );
        this.rightReleaseDateTitle = findViewById(AppResources.id.gatewayRightReleaseDateTitle);

        // Screen width minus three mediumSmallGap, split between two posters. For example, 1080 px
        // with a 16 px gap gives (1080 - 48) / 2 = 516 px.
        int posterWidth = ( getResources().getDisplayMetrics().widthPixels - ( getResources().getDimensionPixelSize( AppResources.dimen.mediumSmallGap ) * 3 ) ) / 2;
        // Height is 1.5 times the width, so 516 px wide gives 774 px tall; the cast drops any
        // fraction.
        int posterHeight = (int)( posterWidth * 1.5 );

        // The existing layout params are edited in place, so the sizes take effect at the next
        // layout pass.
        this.leftPosterView.getLayoutParams().width = posterWidth;
        this.leftPosterView.getLayoutParams().height = posterHeight;

        this.rightPosterView.getLayoutParams().width = posterWidth;
        this.rightPosterView.getLayoutParams().height = posterHeight;
    }
}
