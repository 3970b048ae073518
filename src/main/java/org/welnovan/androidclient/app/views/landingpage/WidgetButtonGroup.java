/*
 * A landing-page widget that turns a model's primary and secondary button entries into styled
 * Buttons. When both exist, setModelData puts them side by side in one container; otherwise it
 * adds whichever exists to the single-button container. createButton builds each button with a
 * theme chosen from its style name, an optional text color, an optional custom background made
 * from gradient, border and corner values, and a click handler that logs metrics and then opens a
 * deep link or finishes the host Activity. In the two-button case, a one-time layout listener
 * widens the narrower button to match the wider one. onFinishInflate must run before setModelData.
 */
package org.welnovan.androidclient.app.views.landingpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.notifications.NotificationIntents;
import org.welnovan.androidclient.app.models.notifications.WidgetEnvelope;

public class WidgetButtonGroup extends LandingPageView
{
    /**
     * Both are looked up in onFinishInflate, and each is made visible only when a button is added
     * to it.
     */
    public LinearLayout singleButtonContainer;
    public LinearLayout twoButtonsContainer;

    public WidgetButtonGroup( Context context, AttributeSet attrs)
    {
        super( context, attrs );
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        this.singleButtonContainer = findViewById( AppResources.id.singleButtonContainer );
        this.twoButtonsContainer = findViewById( AppResources.id.twoButtonsContainer );
    }

    @Override
    public void setModelData( WidgetEnvelope.Widget model )
    {
        // Both buttons present go side by side. With only one present, it goes to the single
        // container; with neither, nothing is added.
        if(model.getButton() != null && model.getSecondaryButton() != null)
        {
            addTwoButtons(model.getButton(), model.getSecondaryButton());
        }
        else
        {
            if(model.getButton() != null)
            {
                addSingleButton(model.getButton());
            }

            if(model.getSecondaryButton() != null)
            {
                addSingleButton(model.getSecondaryButton());
            }
        }
    }

    /**
     * Each call appends another button to singleButtonContainer, with standardGap margins on the
     * left and right only.
     */
    public final void addSingleButton(WidgetEnvelope.Button2 button)
    {
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int standardMargin = getResources().getDimensionPixelSize(AppResources.dimen.standardGap);
        buttonParams.setMargins(standardMargin, 0, standardMargin, 0);

        Button singleButton = createButton(button);
        singleButton.setLayoutParams(buttonParams);
        this.singleButtonContainer.addView(singleButton);

        this.singleButtonContainer.setVisibility(VISIBLE);
    }

    public final void addTwoButtons( WidgetEnvelope.Button2 leftButton, WidgetEnvelope.Button2 rightButton)
    {
        int standardMargin = getResources().getDimensionPixelSize(AppResources.dimen.standardGap);
        int smallMargin = getResources().getDimensionPixelSize(AppResources.dimen.smallGap);


        String leftButtonStyle = leftButton.getStyle();
        // A "Secondary" left button (any case) gets smallGap above and below; other styles get
        // none. Horizontal margins are standardGap either way. getStyle must not return null.
        boolean addSpacing = leftButtonStyle.equalsIgnoreCase("Secondary");
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height matches the parent whatever the style.
        buttonParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if(addSpacing)
        {
            buttonParams.setMargins(standardMargin, smallMargin, standardMargin, smallMargin);
        }
        else
        {
            buttonParams.setMargins(standardMargin, 0, standardMargin, 0);
        }

        Button leftWidgetButton = createButton(leftButton);
        leftWidgetButton.setLayoutParams(buttonParams);

        String rightButtonStyle = rightButton.getStyle();
        // The right button follows the same margin rule but gets its own params object, so the two
        // buttons never share one instance.
        addSpacing = rightButtonStyle.equalsIgnoreCase("Secondary");
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightButtonParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if(addSpacing)
        {
            rightButtonParams.setMargins(standardMargin, smallMargin, standardMargin, smallMargin);
        }
        else
        {
            rightButtonParams.setMargins(standardMargin, 0, standardMargin, 0);
        }

        Button rightWidgetButton = createButton(rightButton);
        rightWidgetButton.setLayoutParams(rightButtonParams);



        // Both inner layouts are looked up inside twoButtonsContainer and must exist in its
        // inflated layout.
        LinearLayout leftButtonLayout = this.twoButtonsContainer.findViewById(AppResources.id.leftButtonLayout);
        leftButtonLayout.addView(leftWidgetButton);

        LinearLayout rightButtonLayout = this.twoButtonsContainer.findViewById(AppResources.id.rightButtonLayout);
        rightButtonLayout.addView(rightWidgetButton);

        // Widths are known only after layout, so the equalizing step waits for the first global
        // layout pass.
        this.twoButtonsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removed first so that the requestLayout below does not run this listener again.
                twoButtonsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, widths of 200 and 260 px both become 260 px.
                int maxButtonWidth = Math.max(leftWidgetButton.getWidth(), rightWidgetButton.getWidth());

                leftWidgetButton.getLayoutParams().width = maxButtonWidth;
                rightWidgetButton.getLayoutParams().width = maxButtonWidth;

                twoButtonsContainer.requestLayout();
            }
        });



        this.twoButtonsContainer.setVisibility(VISIBLE);
    }

    public final Button createButton( WidgetEnvelope.Button2 small )
    {
        // The style "Secondary" (any case) picks Button_Secondary and every other value picks
        // Button_Primary; getStyle must not return null.
        Context context = new ContextThemeWrapper( getContext(), small.getStyle().equalsIgnoreCase("Secondary") ? AppResources.style.Button_Secondary : AppResources.style.Button_Primary );
        Button button = new Button( context, null, 0 );
        button.setGravity( android.view.Gravity.CENTER );
        button.setText( small.getTitle() );
        // An invalid color string is ignored, and the themed text color stays.
        if(!TextUtils.isEmpty(small.getTextColor()))
        {
            try
            {
                button.setTextColor(Color.parseColor(small.getTextColor()));
            }
            catch (Exception e){}
        }

        //handle custom drawable if style info not included
        if(hasCustomStyle( small ))
        {
            // Built only when hasCustomStyle finds gradient, border or corner data; otherwise the
            // themed background is kept.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);

            if(small.getCornerRadius() > 0)
            {
                // Eight values, an x and a y radius for each of the four corners, all set to the
                // same cornerRadius.
                drawable.setCornerRadii(new float[]{small.getCornerRadius(), small.getCornerRadius(), small.getCornerRadius(), small.getCornerRadius(), small.getCornerRadius(), small.getCornerRadius(), small.getCornerRadius(), small.getCornerRadius()});
            }

            try
            {
                // Two colors give a top-to-bottom gradient, GradientDrawable's default
                // orientation, and one color gives a solid fill. When neither gradient color is
                // set, the missing bottom color fails to parse and the yellow fallback applies.
                if(!TextUtils.isEmpty(small.getGradientTop()) && !TextUtils.isEmpty(small.getGradientBottom()))
                {
                    drawable.setColors(new int[] {Color.parseColor(small.getGradientTop()), Color.parseColor(small.getGradientBottom())});
                }
                else if(!TextUtils.isEmpty(small.getGradientTop()))
                {
                    drawable.setColor(Color.parseColor(small.getGradientTop()));
                }
                else
                {
                    drawable.setColor(Color.parseColor(small.getGradientBottom()));
                }
            }
            catch (Exception e)
            {
                drawable.setColor(ContextCompat.getColor( getContext(), AppResources.color.yellow));
            }

            try
            {
                // The border is skipped quietly when its color is missing or invalid.
                drawable.setStroke(small.getBorderWidth(), Color.parseColor(small.getBorderColor()));
            }
            catch (Exception e){}

            TypedValue outValue = new TypedValue();
            // the touch feedback drawn over the button
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            // Layer 0 is the custom shape and layer 1 is the theme's selectable background, so
            // touch feedback sits above the fill.
            Drawable[] layers = new Drawable[2];
            layers[0]= drawable;
            layers[1] = ContextCompat.getDrawable( getContext(), outValue.resourceId );

            LayerDrawable layerDrawable  = new LayerDrawable( layers );
            button.setBackground( layerDrawable );
        }

        WidgetEnvelope.Button2 finalSmall = small;
        button.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // Metrics are optional; when present, a click hit is logged before any navigation.
                if(finalSmall.getMetrics() != null)
                {
                    AtomAnalytics.getTracker( "PageHits_prod").dispatch( new AnalyticsEvents.EventHit().setClickLabel(finalSmall.getMetrics().getLabel()).setStringValue(finalSmall.getMetrics().getValue()).toMap());
                }

                // With no deep link, or when buildIntentsFromMap returns null, the host is
                // finished; that cast requires this view's context to be an Activity. If
                // startActivities throws, an error hit is logged and the page stays open.
                if(finalSmall.getDeepLink() != null)
                {
                    Intent[] intents = NotificationIntents.buildIntentsFromMap( getContext(), finalSmall.getDeepLink() );
                    if (intents != null)
                    {
                        try
                        {
                            getContext().startActivities( intents );
                        }
                        catch (Exception e)
                        {
                            AtomAnalytics.getTracker( "PageHits_prod").dispatch( new AnalyticsEvents.EventHit().setAction("Error").setLabel("DeepLink").setStringValue("LandingPage").toMap());
                        }
                    }
                    else
                    {
                        ((Activity) getContext()).finish();
                    }
                }
                else
                {
                    ((Activity) getContext()).finish();
                }
            }
        } );

        return button;
    }


    /**
     * True when any one of the five styling values is present; for example, a cornerRadius of 8
     * alone is enough to build a custom background.
     */
    public final boolean hasCustomStyle(WidgetEnvelope.Button2 small)
    {
        return !TextUtils.isEmpty(small.getGradientTop()) || !TextUtils.isEmpty(small.getGradientBottom()) || !TextUtils.isEmpty(small.getBorderColor()) || small.getBorderWidth() > 0 || small.getCornerRadius() > 0;
    }
}
