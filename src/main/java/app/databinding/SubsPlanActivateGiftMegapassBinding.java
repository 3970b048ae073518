/*
 * Binds a gift-pass activation screen: a RelativeLayout root with a nested header binding, a
 * header container, a benefits list and its header text, a footer with a help link, a
 * RoundedEditText for the redemption code, a program logo and title, and a submit button. inflate
 * builds the tree and calls bind, which resolves ten ids in order. The header id is found as a
 * plain View and handed to PlanHeaderBinding.bind, so that part of the tree is bound by its own
 * class. If any lookup returns null, bind throws a NullPointerException naming that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.common.RoundedEditText;

import app.databinding.ViewFinder;

/**
 * Holds the views of the subs_plan_activate_gift_megapass layout so that they need no findViewById() calls.
 */
public final class SubsPlanActivateGiftMegapassBinding {
    public final RelativeLayout rootView;

    /**
     * A nested binding, not a view: it wraps the view found under the header id, whose children
     * are reached through that class.
     */
    public final PlanHeaderBinding header;
    public final LinearLayout headerContainer;
    public final LinearLayout planBenefits;
    public final TextView planBenefitsHeader;
    public final LinearLayout planFooter;
    public final TextView planHelpLink;
    /**
     * App-specific edit text, found by id and cast; the cast fails if the layout holds another
     * view class under planRedemptionCode.
     */
    public final RoundedEditText planRedemptionCode;
    public final ImageView programLogo;
    public final TextView programTitle;
    public final Button submitBtn;

    private SubsPlanActivateGiftMegapassBinding(RelativeLayout rootView, PlanHeaderBinding header,
                                                LinearLayout headerContainer, LinearLayout planBenefits,
                                                TextView planBenefitsHeader, LinearLayout planFooter,
                                                TextView planHelpLink, RoundedEditText planRedemptionCode,
                                                ImageView programLogo, TextView programTitle, Button submitBtn) {
        this.rootView = rootView;
        this.header = header;
        this.headerContainer = headerContainer;
        this.planBenefits = planBenefits;
        this.planBenefitsHeader = planBenefitsHeader;
        this.planFooter = planFooter;
        this.planHelpLink = planHelpLink;
        this.planRedemptionCode = planRedemptionCode;
        this.programLogo = programLogo;
        this.programTitle = programTitle;
        this.submitBtn = submitBtn;
    }

    /**
     * id tracks the lookup in progress so the error can name the first missing view. For example,
     * with header and headerContainer present but planBenefits absent, the message names
     * planBenefits and the seven later lookups are skipped.
     */
    public static SubsPlanActivateGiftMegapassBinding bind(View rootView) {
        // id keeps the view being looked up so that a missing one can be named in the error.
        int id;
        // Holds the untyped header view; it stays a View because it is passed to
        // PlanHeaderBinding.bind rather than cast.
        View view;
        id = AppResources.id.header;
        view = ViewFinder.find(rootView, id);
        if (view != null) {
            // The nested binding is built as soon as the header view is found, ahead of the
            // remaining lookups in this method.
            PlanHeaderBinding header = PlanHeaderBinding.bind(view);
            id = AppResources.id.headerContainer;
            LinearLayout headerContainer = (LinearLayout) ViewFinder.find(rootView, id);
            if (headerContainer != null) {
                id = AppResources.id.planBenefits;
                LinearLayout planBenefits = (LinearLayout) ViewFinder.find(rootView, id);
                if (planBenefits != null) {
                    id = AppResources.id.planBenefitsHeader;
                    TextView planBenefitsHeader = (TextView) ViewFinder.find(rootView, id);
                    if (planBenefitsHeader != null) {
                        id = AppResources.id.planFooter;
                        LinearLayout planFooter = (LinearLayout) ViewFinder.find(rootView, id);
                        if (planFooter != null) {
                            id = AppResources.id.planHelpLink;
                            TextView planHelpLink = (TextView) ViewFinder.find(rootView, id);
                            if (planHelpLink != null) {
                                id = AppResources.id.planRedemptionCode;
                                RoundedEditText planRedemptionCode = (RoundedEditText) ViewFinder.find(rootView, id);
                                if (planRedemptionCode != null) {
                                    id = AppResources.id.programLogo;
                                    ImageView programLogo = (ImageView) ViewFinder.find(rootView, id);
                                    if (programLogo != null) {
                                        id = AppResources.id.programTitle;
                                        TextView programTitle = (TextView) ViewFinder.find(rootView, id);
                                        if (programTitle != null) {
                                            id = AppResources.id.submitBtn;
                                            Button submitBtn = (Button) ViewFinder.find(rootView, id);
                                            if (submitBtn != null) {
                                                // Reached only after all ten lookups succeed; the
                                                // root cast to RelativeLayout throws
                                                // ClassCastException if the inflated root is another
                                                // type.
                                                return new SubsPlanActivateGiftMegapassBinding((RelativeLayout) rootView,
                                                        header, headerContainer, planBenefits, planBenefitsHeader,
                                                        planFooter, planHelpLink, planRedemptionCode, programLogo,
                                                        programTitle, submitBtn);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id of the failed lookup into a readable resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SubsPlanActivateGiftMegapassBinding inflate(LayoutInflater inflater) {
        // Convenience form with no parent: the root is neither attached nor given parent layout
        // params.
        return inflate(inflater, null, false);
    }

    public static SubsPlanActivateGiftMegapassBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root, which bind casts to
        // RelativeLayout.
        View root = inflater.inflate(AppResources.layout.subs_plan_activate_gift_megapass, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
