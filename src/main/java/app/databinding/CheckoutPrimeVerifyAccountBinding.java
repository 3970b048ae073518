/*
 * Binds the views of a verification screen: a ConstraintLayout root with a logo image, a link
 * button, a title and description, terms-of-use and privacy-policy text links, their LinearLayout
 * container and a ConstraintLayout Group over the terms/privacy views. inflate creates the tree,
 * using the parent only for layout params, optionally adds it to the parent and passes the root to
 * bind. bind checks eight ids one after another and builds the binding only when all are found.
 * Otherwise it throws, naming the first missing id. There is no single-argument inflate, and the
 * root getter is named getRootView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import org.welnovan.androidclient.app.AppResources;

import app.databinding.ViewFinder;

/**
 * Holds the views of the checkout_prime_verify_account layout so that they need no findViewById() calls.
 */
public final class CheckoutPrimeVerifyAccountBinding {
    /**
     * Root of the bound tree, cast in bind; a root that is not a ConstraintLayout makes bind throw
     * ClassCastException.
     */
    public final ConstraintLayout rootView;

    public final ImageView amazonPrimeLogo;
    public final Button linkPrimeBtn;
    public final TextView privacyPolicyLink;
    public final TextView termsOfUseLink;
    public final LinearLayout verifyLinks;
    public final TextView verifyPrimeDescription;
    /**
     * A Group is a ConstraintLayout helper, not a container; the views it references are
     * controlled together, for example by setting its visibility.
     */
    public final Group verifyTermsPrivacyGroup;
    public final TextView verifyTitle;

    private CheckoutPrimeVerifyAccountBinding(ConstraintLayout rootView, ImageView amazonPrimeLogo,
                                              Button linkPrimeBtn, TextView privacyPolicyLink, TextView termsOfUseLink,
                                              LinearLayout verifyLinks, TextView verifyPrimeDescription,
                                              Group verifyTermsPrivacyGroup, TextView verifyTitle) {
        this.rootView = rootView;
        this.amazonPrimeLogo = amazonPrimeLogo;
        this.linkPrimeBtn = linkPrimeBtn;
        this.privacyPolicyLink = privacyPolicyLink;
        this.termsOfUseLink = termsOfUseLink;
        this.verifyLinks = verifyLinks;
        this.verifyPrimeDescription = verifyPrimeDescription;
        this.verifyTermsPrivacyGroup = verifyTermsPrivacyGroup;
        this.verifyTitle = verifyTitle;
    }

    /**
     * Lookups run in the same order as the constructor parameters, and id always holds the one
     * currently being looked up. After a failed lookup it therefore names the view whose result
     * was null, and no later lookups happen.
     */
    public static CheckoutPrimeVerifyAccountBinding bind(View rootView) {
        // id keeps the view being looked up so that a missing one can be named in the error.
        int id;

        id = AppResources.id.amazonPrimeLogo;
        ImageView amazonPrimeLogo = (ImageView) ViewFinder.find(rootView, id);
        if (amazonPrimeLogo != null) {
            id = AppResources.id.linkPrimeBtn;
            Button linkPrimeBtn = (Button) ViewFinder.find(rootView, id);
            if (linkPrimeBtn != null) {
                id = AppResources.id.privacyPolicyLink;
                TextView privacyPolicyLink = (TextView) ViewFinder.find(rootView, id);
                if (privacyPolicyLink != null) {
                    id = AppResources.id.termsOfUseLink;
                    TextView termsOfUseLink = (TextView) ViewFinder.find(rootView, id);
                    if (termsOfUseLink != null) {
                        id = AppResources.id.verifyLinks;
                        LinearLayout verifyLinks = (LinearLayout) ViewFinder.find(rootView, id);
                        if (verifyLinks != null) {
                            id = AppResources.id.verifyPrimeDescription;
                            TextView verifyPrimeDescription = (TextView) ViewFinder.find(rootView, id);
                            if (verifyPrimeDescription != null) {
                                id = AppResources.id.verifyTermsPrivacyGroup;
                                // Casting a null result is harmless, but a non-null view of
                                // another class under this id throws ClassCastException here.
                                Group verifyTermsPrivacyGroup = (Group) ViewFinder.find(rootView, id);
                                if (verifyTermsPrivacyGroup != null) {
                                    id = AppResources.id.verifyTitle;
                                    TextView verifyTitle = (TextView) ViewFinder.find(rootView, id);
                                    if (verifyTitle != null) {
                                        // Only reached when all eight views were found, so no
                                        // field of the binding is null.
                                        return new CheckoutPrimeVerifyAccountBinding((ConstraintLayout) rootView,
                                                amazonPrimeLogo, linkPrimeBtn, privacyPolicyLink, termsOfUseLink,
                                                verifyLinks, verifyPrimeDescription, verifyTermsPrivacyGroup,
                                                verifyTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CheckoutPrimeVerifyAccountBinding inflate(LayoutInflater inflater,
                                                            ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build matching layout params. attachToRoot
        // false keeps the returned view as the layout root, which bind expects to be a
        // ConstraintLayout.
        View root = inflater.inflate(AppResources.layout.checkout_prime_verify_account, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same object as the public rootView field.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }
}
