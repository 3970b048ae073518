/*
 * Renders a production's cast in a card that works in two modes. setData fills a preview of at
 * most four members using the grid item layout, and setFullData lists every member in a vertical
 * list with the header hidden. Both setters use the views looked up in onFinishInflate. Both also
 * store the ProductionDetails so that onCardAction can pass them on to the detailed view activity.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.production.ProductionDetailedViewActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Contributor;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;

public class ProductionDetailCastCard extends BaseDetailCard
{
    /**
     * Holds the details from the last setData or setFullData call so onCardAction can hand them
     * on; it is null until one of those setters runs.
     */
    public ProductionDetails productionDetails;

    public LinearLayout castContainer;
    public RelativeLayout castHeaderLayout;
    public View castHeaderSeparator;

    public ProductionDetailCastCard(Context context)
    {
        super(context);
    }

    public ProductionDetailCastCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductionDetailCastCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCardAction()
    {
        // The view-all click is logged under the Cast section before the detailed view opens with
        // the stored details.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("ViewAll")
                .setSection("Cast")
                .toMap());

        ProductionDetailedViewActivity.launchWithProductionDetails(getContext(), productionDetails, true);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        castContainer = (LinearLayout) findViewById(AppResources.id.cast);
        castHeaderLayout = (RelativeLayout) findViewById(AppResources.id.castHeaderLayout);
        castHeaderSeparator = findViewById(AppResources.id.castHeaderSeparator);
    }

    public void setData(ProductionDetails productionDetails)
    {
        this.productionDetails = productionDetails;

        // With no cast members the method returns before adding any views or changing visibility.
        if (productionDetails.getCastMembers().size() <= 0)
            return;

        int i = 0;

        for (Contributor cast : productionDetails.getCastMembers())
        {
            // Inflating with castContainer as root attaches the new item, so the last child is the
            // view just created; the item layout's root must be a CastMember for the cast to
            // succeed.
            inflate(getContext(), AppResources.layout.production_details_cast_grid, castContainer);
            CastMember castMember = (CastMember) castContainer.getChildAt(castContainer.getChildCount() - 1);

            castMember.setCastMember(cast);
            castMember.setTag(i);

            i++;

            // The check runs after the increment, so only items tagged 0 to 3 are added: five
            // members give four views.
            if (i > 3)
                break;
        }

        if (productionDetails.getCastMembers().size() > 0)
        {
            setVisibility(View.VISIBLE);

            // The view-all action appears only when some members were left out of the four shown.
            if (productionDetails.getCastMembers().size() > 4)
                showViewAllAction();
        }
    }

    public void setFullData(ProductionDetails productionDetails)
    {
        this.productionDetails = productionDetails;

        // The same container is reused as a vertical list, and the preview header and separator
        // are hidden for this mode.
        castContainer.setOrientation(LinearLayout.VERTICAL);
        castHeaderLayout.setVisibility(View.GONE);
        castHeaderSeparator.setVisibility(View.GONE);

        int i = 0;

        for (Contributor cast : productionDetails.getCastMembers())
        {
            inflate(getContext(), AppResources.layout.production_details_cast_list, castContainer);
            CastMember castMember = (CastMember) castContainer.getChildAt(castContainer.getChildCount() - 1);

            castMember.setCastMember(cast);
            castMember.setTag(i);

            i++;
        }
    }
}
