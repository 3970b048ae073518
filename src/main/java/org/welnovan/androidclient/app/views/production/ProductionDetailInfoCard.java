/*
 * Builds a card of label-and-value text rows for a production: release date, directors, producers,
 * writers and runtime, in that order. setData drives the build. addContributorRow gathers crew
 * names for one role and passes them to addInfoRow, which skips empty values. As a result, the
 * card is made visible only if at least one row was added.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.Contributor;
import org.welnovan.androidclient.app.models.catalog.ProductionDetails;
import org.welnovan.androidclient.app.viewhelpers.CountFormatter;

public class ProductionDetailInfoCard extends BaseDetailCard
{
    public LinearLayout infoContainer;

    public ProductionDetailInfoCard(Context context)
    {
        super(context);
    }

    public ProductionDetailInfoCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductionDetailInfoCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Roles are matched exactly and case-sensitively against each crew member's role string. Names
     * keep crew order and are joined with a comma and space, so directors A and B become "A, B".
     * No row is added when no crew member has the role.
     */
    public final void addContributorRow(LinearLayout parent, ProductionDetails productionDetails, String contributorRole, String labelName)
    {
        List<String> contributors = new LinkedList<>();

        for (Contributor c : productionDetails.getCrew())
        {
            if (c.getRole().equals(contributorRole))
                contributors.add(c.getName());
        }

        if (contributors.size() > 0)
            addInfoRow(parent, labelName, TextUtils.join(", ", contributors));
    }

    public final void addInfoRow(LinearLayout parent, String label, String data)
    {
        if (TextUtils.isEmpty(data))
            return;

        TextView textView = new TextView(getContext());
        parent.addView(textView);

        // The label is rendered bold and white with a trailing colon, and the value follows as
        // plain text through legacy HTML parsing; for example, label Director with data "A, B"
        // shows a styled "Director:" then "A, B".
        textView.setText(Html.fromHtml(String.format("<font color='#FFFFFF'><b>%s:</b></font> %s", label, data), Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void onCardAction() {

    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        infoContainer = (LinearLayout) findViewById(AppResources.id.info);
    }

    public void setData(ProductionDetails productionDetails)
    {
        if (productionDetails.getReleaseDate() != null)
        {
            // The date pattern comes from a string resource, so the shown format follows the app's
            // resources.
            SimpleDateFormat df = new SimpleDateFormat(getContext().getString(AppResources.string.dateHelperDateFormat));

            addInfoRow(infoContainer, getContext().getString(AppResources.string.productionDetailsReleaseDate), df.format(productionDetails.getReleaseDate()));
        }

        addContributorRow(infoContainer, productionDetails, "DIRECTOR", getContext().getString(AppResources.string.productionDetailsCastDirector));
        addContributorRow(infoContainer, productionDetails, "PRODUCER", getContext().getString(AppResources.string.productionDetailsCastProducer));
        addContributorRow(infoContainer, productionDetails, "WRITER", getContext().getString(AppResources.string.productionDetailsCastWriter));

        // A runtime of zero or less gets no row.
        if (productionDetails.getRuntime() > 0)
            addInfoRow(infoContainer, getContext().getString(AppResources.string.productionDetailsCastRuntime), CountFormatter.formatDuration(productionDetails.getRuntime()));

        if (infoContainer.getChildCount() > 0)
            setVisibility(View.VISIBLE);
    }
}
