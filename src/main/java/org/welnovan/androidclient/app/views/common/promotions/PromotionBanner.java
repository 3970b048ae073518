/*
 * Shows one promotion as a banner. setPromotion hides or loads the left, right and centre images,
 * places the name text according to which side images exist, applies the text and background
 * colours, and installs a click listener. The image and text fields are found in onFinishInflate,
 * so setPromotion must run after inflation. Each click sends an analytics hit and then, depending
 * on whether the promotion has a description and a deep link, opens a confirm dialog carrying the
 * link, follows the link directly, or shows a message dialog. Colour strings that cannot be parsed
 * are reported to Crashlytics and do not stop the bind.
 */
package org.welnovan.androidclient.app.views.common.promotions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.promotions.Promotion;

public class PromotionBanner extends RelativeLayout {
    public ImageView leftImageView;
    public ImageView rightImageView;
    public ImageView centerImageView;
    public TextView nameText;

    public void setBannerColor(int color){
        setBackgroundColor(color);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binds the child views from the inflated layout; until this runs all four fields are null
        // and setPromotion would fail on them.
        leftImageView = findViewById(R.id.leftImage);
        rightImageView = findViewById(R.id.rightImage);
        centerImageView = findViewById(R.id.image);
        nameText = findViewById(R.id.name);
    }

    public PromotionBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPromotion(final Promotion promotion){
        // An image counts as present only when its URL is neither null nor empty; each flag
        // decides visibility and, for the side images, the text alignment.
        boolean hasLeftImage = !TextUtils.isEmpty(promotion.getLeftImage());
        boolean hasRightImage = !TextUtils.isEmpty(promotion.getRightImage());
        boolean hasCenterImage = !TextUtils.isEmpty(promotion.getPromoImage());

        // Alignment starts centred and is pushed away from a single side image: a left image alone
        // gives RIGHT, and a right image alone gives LEFT.
        int textGravity = Gravity.CENTER_HORIZONTAL;

        //Load Left Image
        if(hasLeftImage){
            leftImageView.setVisibility(View.VISIBLE);

            // Integer.MIN_VALUE is Glide's original-size value, so the image is fetched at its own
            // dimensions instead of being sized to the view.
            GlideManagers.getRequestManager(getContext())
                    .load(promotion.getLeftImage())
                    .override(Integer.MIN_VALUE)
                    .into(leftImageView);

            textGravity = Gravity.RIGHT;
        } else {
            leftImageView.setVisibility(View.GONE);
        }

        //Load Right Image
        if(hasRightImage){
            rightImageView.setVisibility(View.VISIBLE);

            GlideManagers.getRequestManager(getContext())
                    .load(promotion.getRightImage())
                    .override(Integer.MIN_VALUE)
                    .into(rightImageView);

            textGravity = Gravity.LEFT;
        } else {
            rightImageView.setVisibility(View.GONE);
        }

        //Load Center Image
        if(hasCenterImage){
            centerImageView.setVisibility(View.VISIBLE);

            GlideManagers.getRequestManager(getContext())
                    .load(promotion.getPromoImage())
                    .override(Integer.MIN_VALUE)
                    .into(centerImageView);

        } else {
            centerImageView.setVisibility(View.GONE);
        }

        // With both side images, the earlier RIGHT or LEFT choice is undone and the text goes back
        // to the centre.
        if(hasLeftImage && hasRightImage){
            textGravity = Gravity.CENTER_HORIZONTAL;
        }

        // Set text for No center image but has Name
        if(!TextUtils.isEmpty(promotion.getPromotionName()) && !hasCenterImage){
            nameText.setText(promotion.getPromotionName());
            nameText.setGravity(textGravity);

            if(!TextUtils.isEmpty(promotion.getTextColor())){
                try {
                    // Color.parseColor throws on strings it cannot read, such as an unknown colour
                    // name; the catch keeps the previous colour and records the promotion id.
                    nameText.setTextColor(Color.parseColor(promotion.getTextColor()));
                } catch(Exception exception) {
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("PromoBanner-Color-" + promotion.getPromotionId()));
                }
            }
        }

        //Set Background Color
        if(!TextUtils.isEmpty(promotion.getBackgroundColor())){
            try{
                setBannerColor(Color.parseColor(promotion.getBackgroundColor()));
            } catch(Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("PromoBanner-Color-" + promotion.getPromotionId()));
            }
        }

        // A new listener replaces any set by an earlier setPromotion call, so a click always acts
        // on the latest promotion.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit().setAction("Promo").setLabel(promotion.getPromotionName()).putStringValue("value2", promotion.getPromotionId()).toMap());

                boolean hasMessage  = !TextUtils.isEmpty(promotion.getPromoDescription());
                boolean hasDeeplink  = !TextUtils.isEmpty(promotion.getPromoDeepLinkUrl());

                // A description plus a link opens a dialog whose confirm button runs the
                // ACTION_VIEW intent. A link alone opens it directly. A description alone shows a
                // plain message. With neither, the click only sends the analytics hit.
                if(hasMessage && hasDeeplink){
                    //Use Link in Dialog

                    final Intent deepLink = new Intent(Intent.ACTION_VIEW);
                    deepLink.setData(Uri.parse(promotion.getPromoDeepLinkUrl()));

                    DialogActivity.startDialogWithActionIntent(getContext(), promotion.getPromotionName(), promotion.getPromoDescription(), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), deepLink);

                } else if(hasDeeplink){
                    try {
                        final Intent deepLink = new Intent(Intent.ACTION_VIEW);
                        deepLink.setData(Uri.parse(promotion.getPromoDeepLinkUrl()));
                        // If no app handles the URI, startActivity throws; the catch sends an
                        // error hit with the URL and the app does not crash.
                        getContext().startActivity(deepLink);//implicit to deeplink
                    } catch (Exception e){
                        AtomAnalytics.getTracker("PageHits_prod")
                                .dispatch(new AnalyticsEvents.EventHit().setCategory("Error").setAction("PromoDeepLink").setLabel(promotion.getPromoDeepLinkUrl()).toMap());
                    }
                } else if(hasMessage){
                    DialogActivity.startMessageDialog(getContext(), promotion.getPromotionName(), promotion.getPromoDescription());
                }
            }
        });
    }
}
