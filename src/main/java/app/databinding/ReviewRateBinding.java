/*
 * Holds typed references to the views of the review_rate layout, whose root is a LinearLayout.
 * There are two inflate overloads: the single-argument one delegates to the three-argument one
 * with no parent. Both routes end in bind, which checks ten required child ids in order. bind
 * either constructs the object or throws a NullPointerException naming the first id absent, so
 * every field of a returned instance is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.Rating;
import org.welnovan.androidclient.app.views.review.ReviewRateStarsView;

/**
 * Only bind calls the private constructor. The fields therefore always refer to views that existed
 * under the root at bind time.
 */
public final class ReviewRateBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView createRatingLabel;

    @NonNull
    public final Toolbar header;

    /**
     * This field is typed as the app's Rating view. findChildViewById infers its return type from
     * the variable it is assigned to, so a view of another class carrying this id fails with
     * ClassCastException rather than returning null.
     */
    @NonNull
    public final Rating mpaaRating;

    @NonNull
    public final ImageView productionImage;

    @NonNull
    public final TextView productionTitle;

    @NonNull
    public final TextView rateTitle;

    @NonNull
    public final ConstraintLayout rateTitleContainer;

    /**
     * This field uses ReviewRateStarsView, so the same cast rule as mpaaRating applies to the
     * ratingStars id.
     */
    @NonNull
    public final ReviewRateStarsView ratingStars;

    @NonNull
    public final TextView runtime;

    @NonNull
    public final ImageView verifiedBadge;

    private ReviewRateBinding(@NonNull LinearLayout rootView, @NonNull TextView createRatingLabel,
            @NonNull Toolbar header, @NonNull Rating mpaaRating, @NonNull ImageView productionImage,
            @NonNull TextView productionTitle, @NonNull TextView rateTitle,
            @NonNull ConstraintLayout rateTitleContainer, @NonNull ReviewRateStarsView ratingStars,
            @NonNull TextView runtime, @NonNull ImageView verifiedBadge) {
        this.rootView = rootView;
        this.createRatingLabel = createRatingLabel;
        this.header = header;
        this.mpaaRating = mpaaRating;
        this.productionImage = productionImage;
        this.productionTitle = productionTitle;
        this.rateTitle = rateTitle;
        this.rateTitleContainer = rateTitleContainer;
        this.ratingStars = ratingStars;
        this.runtime = runtime;
        this.verifiedBadge = verifiedBadge;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This overload is a shortcut for inflating with no parent and no attaching. Without a parent,
     * the inflater has no container to build layout parameters for the root from.
     */
    @NonNull
    public static ReviewRateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets attachToRoot false, so attaching is left to addView when
     * attachToParent is true. That case needs a non-null parent, since parent.addView is called on
     * it directly.
     */
    @NonNull
    public static ReviewRateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.review_rate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReviewRateBinding bind(@NonNull View rootView) {
        // id is kept outside the labeled block so that, after a break, the error path still knows
        // which lookup failed.
        int id;
        missingId: {
            // Each lookup is preceded by its own id assignment. If, for example, productionTitle
            // is missing, id holds AppResources.id.productionTitle at the break, and rateTitle
            // through verifiedBadge are never looked up.
            id = AppResources.id.createRatingLabel;
            TextView createRatingLabel = ViewBindings.findChildViewById(rootView, id);
            if (createRatingLabel == null) {
                break missingId;
            }

            id = AppResources.id.header;
            Toolbar header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = AppResources.id.mpaaRating;
            Rating mpaaRating = ViewBindings.findChildViewById(rootView, id);
            if (mpaaRating == null) {
                break missingId;
            }

            id = AppResources.id.productionImage;
            ImageView productionImage = ViewBindings.findChildViewById(rootView, id);
            if (productionImage == null) {
                break missingId;
            }

            id = AppResources.id.productionTitle;
            TextView productionTitle = ViewBindings.findChildViewById(rootView, id);
            if (productionTitle == null) {
                break missingId;
            }

            id = AppResources.id.rateTitle;
            TextView rateTitle = ViewBindings.findChildViewById(rootView, id);
            if (rateTitle == null) {
                break missingId;
            }

            id = AppResources.id.rateTitleContainer;
            ConstraintLayout rateTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (rateTitleContainer == null) {
                break missingId;
            }

            id = AppResources.id.ratingStars;
            ReviewRateStarsView ratingStars = ViewBindings.findChildViewById(rootView, id);
            if (ratingStars == null) {
                break missingId;
            }

            id = AppResources.id.runtime;
            TextView runtime = ViewBindings.findChildViewById(rootView, id);
            if (runtime == null) {
                break missingId;
            }

            id = AppResources.id.verifiedBadge;
            ImageView verifiedBadge = ViewBindings.findChildViewById(rootView, id);
            if (verifiedBadge == null) {
                break missingId;
            }

            // The root is cast to LinearLayout rather than looked up. A root of another type
            // throws ClassCastException here, after all ten lookups have passed.
            return new ReviewRateBinding((LinearLayout) rootView, createRatingLabel, header,
                    mpaaRating, productionImage, productionTitle, rateTitle, rateTitleContainer,
                    ratingStars, runtime, verifiedBadge);
        }
        // This line is reached only by a break. getResourceName converts the failing id into a
        // readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
