/*
 * Binds the contact and ticket parts of the social checkout ticket spinner layout: fifteen
 * required children, covering the avatar and names, prices, fee label, guidelines, and the
 * selection and loading indicators. inflate adds the layout's content straight into the given
 * parent and then binds the parent itself, so the parent becomes the root and the binding reads
 * children from it. bind checks each child in a fixed order and throws a NullPointerException
 * naming the first one it cannot find, so a returned binding has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.contacts.CheckoutAvatar;

public final class SocialCheckoutTicketSpinnerBinding {
    /**
     * Typed as View and never cast, because the root is whatever view was passed to bind, which
     * after inflate is the caller's parent.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final CheckoutAvatar contactAvatar;

    @NonNull
    public final TextView contactIdentity;

    @NonNull
    public final TextView contactName;

    @NonNull
    public final ConstraintLayout contactSection;

    @NonNull
    public final Guideline contactSectionGuideline;

    @NonNull
    public final ImageView loadingIndicator;

    @NonNull
    public final TextView loadingLabel;

    @NonNull
    public final TextView ticketBasePrice;

    @NonNull
    public final TextView ticketFeeLabel;

    @NonNull
    public final Guideline ticketGuideline;

    @NonNull
    public final TextView ticketListPrice;

    @NonNull
    public final ConstraintLayout ticketSection;

    @NonNull
    public final Guideline ticketSectionGuideline;

    @NonNull
    public final ImageView ticketSelectionIndicator;

    @NonNull
    public final TextView ticketType;

    private SocialCheckoutTicketSpinnerBinding(@NonNull View rootView, @NonNull CheckoutAvatar contactAvatar,
            @NonNull TextView contactIdentity, @NonNull TextView contactName,
            @NonNull ConstraintLayout contactSection, @NonNull Guideline contactSectionGuideline,
            @NonNull ImageView loadingIndicator, @NonNull TextView loadingLabel, @NonNull TextView ticketBasePrice,
            @NonNull TextView ticketFeeLabel, @NonNull Guideline ticketGuideline, @NonNull TextView ticketListPrice,
            @NonNull ConstraintLayout ticketSection, @NonNull Guideline ticketSectionGuideline,
            @NonNull ImageView ticketSelectionIndicator, @NonNull TextView ticketType) {
        this.rootView = rootView;
        this.contactAvatar = contactAvatar;
        this.contactIdentity = contactIdentity;
        this.contactName = contactName;
        this.contactSection = contactSection;
        this.contactSectionGuideline = contactSectionGuideline;
        this.loadingIndicator = loadingIndicator;
        this.loadingLabel = loadingLabel;
        this.ticketBasePrice = ticketBasePrice;
        this.ticketFeeLabel = ticketFeeLabel;
        this.ticketGuideline = ticketGuideline;
        this.ticketListPrice = ticketListPrice;
        this.ticketSection = ticketSection;
        this.ticketSectionGuideline = ticketSectionGuideline;
        this.ticketSelectionIndicator = ticketSelectionIndicator;
        this.ticketType = ticketType;
    }

    /**
     * The parent is required here because it is what bind receives as the root; no separate root
     * view is returned from inflation.
     */
    @NonNull
    public static SocialCheckoutTicketSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked even though the parameter is marked NonNull, because that annotation is not
        // enforced at run time. The check fails fast with the message parent before anything is
        // inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent, so calling this twice
        // on one parent adds the content twice.
        inflater.inflate(AppResources.layout.social_checkout_ticket_spinner, parent);
        // Binding the parent rather than a separate root means every lookup searches among all of
        // parent's children, including any that were there before this inflation.
        return bind(parent);
    }

    @NonNull
    public static SocialCheckoutTicketSpinnerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Children are checked in the same order as the fields: contact views, then loading views,
        // then ticket views. This order decides which ID is reported when several are absent.
        missingId:
        {
            id = AppResources.id.contactAvatar;
            // contactAvatar is taken directly as a CheckoutAvatar view, not through a nested
            // binding, so its own children are not checked here.
            CheckoutAvatar contactAvatar = ViewBindings.findChildViewById(rootView, id);
            if (contactAvatar == null) {
                break missingId;
            }

            id = AppResources.id.contactIdentity;
            TextView contactIdentity = ViewBindings.findChildViewById(rootView, id);
            if (contactIdentity == null) {
                break missingId;
            }

            id = AppResources.id.contactName;
            TextView contactName = ViewBindings.findChildViewById(rootView, id);
            if (contactName == null) {
                break missingId;
            }

            id = AppResources.id.contactSection;
            ConstraintLayout contactSection = ViewBindings.findChildViewById(rootView, id);
            if (contactSection == null) {
                break missingId;
            }

            id = AppResources.id.contactSectionGuideline;
            Guideline contactSectionGuideline = ViewBindings.findChildViewById(rootView, id);
            if (contactSectionGuideline == null) {
                break missingId;
            }

            id = AppResources.id.loadingIndicator;
            ImageView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = AppResources.id.loadingLabel;
            TextView loadingLabel = ViewBindings.findChildViewById(rootView, id);
            if (loadingLabel == null) {
                break missingId;
            }

            id = AppResources.id.ticketBasePrice;
            TextView ticketBasePrice = ViewBindings.findChildViewById(rootView, id);
            if (ticketBasePrice == null) {
                break missingId;
            }

            id = AppResources.id.ticketFeeLabel;
            TextView ticketFeeLabel = ViewBindings.findChildViewById(rootView, id);
            if (ticketFeeLabel == null) {
                break missingId;
            }

            id = AppResources.id.ticketGuideline;
            Guideline ticketGuideline = ViewBindings.findChildViewById(rootView, id);
            if (ticketGuideline == null) {
                break missingId;
            }

            id = AppResources.id.ticketListPrice;
            TextView ticketListPrice = ViewBindings.findChildViewById(rootView, id);
            if (ticketListPrice == null) {
                break missingId;
            }

            id = AppResources.id.ticketSection;
            ConstraintLayout ticketSection = ViewBindings.findChildViewById(rootView, id);
            if (ticketSection == null) {
                break missingId;
            }

            id = AppResources.id.ticketSectionGuideline;
            Guideline ticketSectionGuideline = ViewBindings.findChildViewById(rootView, id);
            if (ticketSectionGuideline == null) {
                break missingId;
            }

            id = AppResources.id.ticketSelectionIndicator;
            ImageView ticketSelectionIndicator = ViewBindings.findChildViewById(rootView, id);
            if (ticketSelectionIndicator == null) {
                break missingId;
            }

            id = AppResources.id.ticketType;
            TextView ticketType = ViewBindings.findChildViewById(rootView, id);
            if (ticketType == null) {
                break missingId;
            }

            // No cast is needed, since rootView is stored as a plain View. This constructor runs
            // only once all fifteen lookups have succeeded.
            return new SocialCheckoutTicketSpinnerBinding(rootView, contactAvatar, contactIdentity, contactName,
                    contactSection, contactSectionGuideline, loadingIndicator, loadingLabel, ticketBasePrice,
                    ticketFeeLabel, ticketGuideline, ticketListPrice, ticketSection, ticketSectionGuideline,
                    ticketSelectionIndicator, ticketType);
        }
        // Example: if the first nine lookups succeed but ticketGuideline is absent, id is
        // AppResources.id.ticketGuideline here and the message names that resource. Later children
        // such as ticketType are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
