/*
 * Shows a production's quotes, where a line whose id ends in .1 starts a new quote, and keeps
 * spoiler lines behind a warning. setData previews the lines of the first non-spoiler quote along
 * with a count. setFullData lists every non-spoiler line, then a warning followed by the spoiler
 * lines. onCardAction passes the stored list to the full view. addQuoteView reads quoteMargin, so
 * onFinishInflate must run before any setter.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.production.ProductionDetailedViewActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.ImdbDetail;
import org.welnovan.androidclient.app.models.catalog.ImdbQuotes;

public class ProductionDetailQuotesCard extends BaseDetailCard
{
    public LinearLayout quotesContainer;
    /**
     * Holds the top margin in pixels given to a line that starts a quote; onFinishInflate sets it
     * from the standard gap.
     */
    public int quoteMargin;
    public List<ImdbQuotes> quotes;
    public List<ImdbQuotes> spoilerQuotes;
    public List<ImdbQuotes> nonSpoilerQuotes;

    public ProductionDetailQuotesCard(Context context)
    {
        super(context);
    }

    public ProductionDetailQuotesCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductionDetailQuotesCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public final void addQuoteView(LinearLayout parent, ImdbQuotes quotes)
    {
        TextView textView = new TextView(getContext());

        // The branches are tried in order: characters with stage direction and text, characters
        // with text, characters with stage direction, a bare stage direction, then bare text. A
        // character name is shown bold and white with a colon, and stage directions appear in
        // square brackets. When no character is given, a stage direction is shown alone even if
        // text is present. If all three are empty, the TextView stays blank but is still added.
        if (!TextUtils.isEmpty(quotes.getCharacters()) && !TextUtils.isEmpty(quotes.getStageDirection()) && !TextUtils.isEmpty(quotes.getText()))
        {
            textView.setText(Html.fromHtml(String.format("<font color='#FFFFFF'><b>%s:</b></font> [%s] %s", quotes.getCharacters(), quotes.getStageDirection(), quotes.getText()), Html.FROM_HTML_MODE_LEGACY));
        } else if (!TextUtils.isEmpty(quotes.getCharacters()) && !TextUtils.isEmpty(quotes.getText()))
        {
            textView.setText(Html.fromHtml(String.format("<font color='#FFFFFF'><b>%s:</b></font> %s", quotes.getCharacters(), quotes.getText()), Html.FROM_HTML_MODE_LEGACY));
        } else if (!TextUtils.isEmpty(quotes.getCharacters()) && !TextUtils.isEmpty(quotes.getStageDirection()))
        {
            textView.setText(Html.fromHtml(String.format("<font color='#FFFFFF'><b>%s:</b></font> [%s]", quotes.getCharacters(), quotes.getStageDirection()), Html.FROM_HTML_MODE_LEGACY));
        } else if (!TextUtils.isEmpty(quotes.getStageDirection()))
        {
            textView.setText(String.format("[%s]", quotes.getStageDirection()));
        } else if (!TextUtils.isEmpty(quotes.getText()))
        {
            textView.setText(quotes.getText());
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Only lines ending in .1 get a top margin, which separates quotes while keeping the lines
        // of one quote together.
        layoutParams.setMargins(0, quotes.getQuoteId().endsWith(".1") ? quoteMargin : 0, 0, 0);

        textView.setLayoutParams(layoutParams);

        parent.addView(textView);
    }

    /**
     * Rebuilds both lists from quotes on every call, keeping the source order within each list.
     */
    private void splitBySpoiler()
    {
        nonSpoilerQuotes = new LinkedList();
        spoilerQuotes = new LinkedList();

        if (!quotes.isEmpty())
        {
            for (ImdbQuotes quotes : quotes)
            {
                if (quotes.isSpoiler())
                {
                    spoilerQuotes.add(quotes);

                    continue;
                }

                nonSpoilerQuotes.add(quotes);
            }
        }
    }

    @Override
    public void onCardAction()
    {
        ImdbDetail imdbDetail = new ImdbDetail();
        // The whole list, spoilers included, is handed to the full view.
        imdbDetail.setQuotes(quotes);

        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel("ViewAll")
                .setSection("Quotes")
                .toMap());

        ProductionDetailedViewActivity.launchWithImdbDetail(getContext(), imdbDetail);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        quotesContainer = (LinearLayout) findViewById(AppResources.id.quotes);

        // The margin is resolved once here in pixels so that each added line can reuse it.
        quoteMargin = getResources().getDimensionPixelSize(AppResources.dimen.standardGap);
    }

    public void setData(List<ImdbQuotes> quotes)
    {
        this.quotes = quotes;

        if (quotes.isEmpty())
            return;

        splitBySpoiler();

        if (nonSpoilerQuotes.size() > 0)
        {
            boolean first = true;

            // Show only the lines of the first quote: stop at the next quote id ending in ".1".
            for (ImdbQuotes quote : nonSpoilerQuotes)
            {
                // The first line is always added even if it ends in .1. For example, with ids 1.1,
                // 1.2 and 2.1 the preview shows 1.1 and 1.2 and stops before 2.1.
                if (quote.getQuoteId().endsWith(".1") && (!first))
                    break;

                addQuoteView(quotesContainer, quote);

                if (first)
                    first = false;
            }
        } else {
            // With every line a spoiler, the preview shows a short warning instead; the warning
            // layout's root must be a TextView for this cast to succeed.
            inflate(getContext(), AppResources.layout.imdb_spoiler_warning, quotesContainer);
            ((TextView) quotesContainer.getChildAt(quotesContainer.getChildCount() - 1)).setText(AppResources.string.productionDetailsQuotesShortWarning);
        }

        setVisibility(View.VISIBLE);

        // The count is the total number of lines, spoilers included, not the number of quotes.
        if (quotes.size() > 1)
            showActionCount(quotes.size());
    }

    public void setFullData(List<ImdbQuotes> quotes)
    {
        this.quotes = quotes;

        if (quotes.isEmpty())
            return;

        splitBySpoiler();

        for (ImdbQuotes quote : nonSpoilerQuotes)
            addQuoteView(quotesContainer, quote);

        // The warning is inserted only when spoiler lines exist, placing them after every
        // non-spoiler line.
        if (spoilerQuotes.size() > 0)
        {
            inflate(getContext(), AppResources.layout.imdb_spoiler_warning, quotesContainer);
            ((TextView) quotesContainer.getChildAt(quotesContainer.getChildCount() - 1)).setText(AppResources.string.productionDetailsQuotesWarning);

            for (ImdbQuotes q : spoilerQuotes)
                addQuoteView(quotesContainer, q);
        }

        setVisibility(View.VISIBLE);
    }
}
