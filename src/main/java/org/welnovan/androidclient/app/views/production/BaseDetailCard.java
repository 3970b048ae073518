/*
 * Base for card views that show a title and an optional action link under it. After inflation it
 * looks up both text views. Subclasses set the title and call showViewAllAction or
 * showActionCount. Either call makes the action visible and sends its click to onCardAction, which
 * does nothing here until a subclass overrides it.
 */
package org.welnovan.androidclient.app.views.production;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.welnovan.androidclient.app.AppResources;

public abstract class BaseDetailCard extends CardView
{
    public TextView titleView;
    public TextView actionView;

    public BaseDetailCard(Context context)
    {
        super(context);
    }

    public BaseDetailCard(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    public BaseDetailCard(Context context, AttributeSet attr, int defStyleAttr)
    {
        super(context, attr, defStyleAttr);
    }

    /**
     * Both action click paths end here, so a subclass that does not override this gets a visible
     * link that does nothing.
     */
    public void onCardAction()
    {

    }

    public final void onTitleAction(View view)
    {
        onCardAction();
    }

    public final void onActionClicked(View view)
    {
        onCardAction();
    }

    public void showViewAllAction()
    {
        actionView.setText(this.getResources().getString(AppResources.string.view_all));
        actionView.setVisibility(VISIBLE);
        actionView.setOnClickListener(v -> onTitleAction(v));
    }

    public void showActionCount(int count)
    {
        actionView.setText(this.getResources().getString(AppResources.string.productionElementCardAction, count));
        actionView.setVisibility(VISIBLE);
        actionView.setOnClickListener(v -> onActionClicked(v));
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // These lookups run only after inflation, so titleView and actionView are null before then
        // and the show and set methods cannot run earlier.
        titleView = (TextView)findViewById(AppResources.id.cardTitle);
        actionView = (TextView)findViewById(AppResources.id.cardAction);
    }

    public void setCardTitle(String title)
    {
        titleView.setText(title);
    }
}
