package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.welnovan.androidclient.app.R;

/**
 * The base card used in the Production Detail view.  Provides functionality
 * for displaying a card title and/or action.
 */
public abstract class ProductionDetailCard extends CardView
{
    public TextView cardTitle;
    public TextView cardAction;

    public ProductionDetailCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // Subclass layouts must contain both ids for the title and action setters to work.
        cardTitle = (TextView) findViewById(R.id.cardTitle);
        cardAction = (TextView) findViewById(R.id.cardAction);
    }

    public void setCardTitle(String title)
    {
        cardTitle.setText(title);
    }

    /**
     * Sets the card action to view all
     */
    public void setViewAllAction()
    {
        cardAction.setText(getResources().getString(R.string.view_all));
        cardAction.setVisibility(VISIBLE);
        // Both action setters end in onCardAction, so subclasses override that single hook.
        // Calling either setter replaces the other's listener.
        cardAction.setOnClickListener(this::onViewAllClicked);
    }

    /**
     * Sets the card action to a specific count
     */
    public void setCountAction(int count)
    {
        // count fills the string resource's format argument.
        cardAction.setText(getResources().getString(R.string.productionElementCardAction, count));
        cardAction.setVisibility(VISIBLE);
        cardAction.setOnClickListener(this::onActionClicked);
    }

    private void onViewAllClicked(View v)
    {
        onCardAction();
    }

    private void onActionClicked(View v)
    {
        onCardAction();
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onCardAction()
    {

    }

}
