/*
 * Binds a PromotionBanner root to its three ImageViews (image, leftImage and rightImage) and its
 * name TextView. There is no inflate, so bind works on an existing banner view. It looks the four
 * children up in order and throws a NullPointerException naming the first missing id. getRoot
 * returns the banner itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.promotions.PromotionBanner;

import app.databinding.ViewFinder;

public final class PromotionBannerBinding {
    /**
     * Must be a PromotionBanner; the cast in bind throws ClassCastException otherwise.
     */
    public final PromotionBanner rootView;

    public final ImageView image;
    public final ImageView leftImage;
    public final TextView name;
    public final ImageView rightImage;

    private PromotionBannerBinding(PromotionBanner rootView, ImageView image, ImageView leftImage,
                                   TextView name, ImageView rightImage) {
        this.rootView = rootView;
        this.image = image;
        this.leftImage = leftImage;
        this.name = name;
        this.rightImage = rightImage;
    }

    public PromotionBanner getRoot() {
        return rootView;
    }

    /**
     * Lookup order is image, leftImage, name, rightImage, and id always holds the id just tried.
     * If leftImage is missing, the message names it, and name and rightImage are never looked up.
     */
    public static PromotionBannerBinding bind(View rootView) {
        // id keeps the view being looked up so that a missing one can be named in the error.
        int id;

        id = AppResources.id.image;
        ImageView image = (ImageView) ViewFinder.find(rootView, id);
        if (image != null) {
            id = AppResources.id.leftImage;
            ImageView leftImage = (ImageView) ViewFinder.find(rootView, id);
            if (leftImage != null) {
                id = AppResources.id.name;
                TextView name = (TextView) ViewFinder.find(rootView, id);
                if (name != null) {
                    id = AppResources.id.rightImage;
                    ImageView rightImage = (ImageView) ViewFinder.find(rootView, id);
                    if (rightImage != null) {
                        return new PromotionBannerBinding((PromotionBanner) rootView, image, leftImage,
                                name, rightImage);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
