/*
 * Collects the subscription enrollment screen's views: the plan header, scroll view, contact and
 * payment method sections, payment message, legal container, texts and links, enrollment button,
 * footer, help link and screen header. Both inflate overloads end in bind, which checks thirteen
 * children in order. Three of them, the contact method, header and payment method, are passed on
 * to their own binding classes, so the result holds nested bindings for those instead of plain
 * views. Any child absent at this level ends in a NullPointerException that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.views.subscriptions.SubsPlanHeaderView;

public final class SubsEnrollmentBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Nested binding over the contactMethod child, created by ContactItemBinding.bind rather than
     * stored as a plain view.
     */
    @NonNull
    public final ContactItemBinding contactMethod;

    @NonNull
    public final TextView enrollmentButton;

    @NonNull
    public final LinearLayout enrollmentFooter;

    @NonNull
    public final TextView enrollmentHelpLink;

    @NonNull
    public final NestedScrollView enrollmentScrollView;

    @NonNull
    public final HeaderBinding2 header;

    @NonNull
    public final LinearLayout legalContainer;

    @NonNull
    public final TextView legalTerms;

    @NonNull
    public final TextView legalTermsLink;

    @NonNull
    public final TextView paymentMessage;

    @NonNull
    public final PaymentMethodSelectorBinding paymentMethod;

    @NonNull
    public final SubsPlanHeaderView planHeader;

    @NonNull
    public final TextView privacyPolicyLink;

    private SubsEnrollmentBinding(@NonNull ConstraintLayout rootView, @NonNull ContactItemBinding contactMethod,
            @NonNull TextView enrollmentButton, @NonNull LinearLayout enrollmentFooter,
            @NonNull TextView enrollmentHelpLink, @NonNull NestedScrollView enrollmentScrollView,
            @NonNull HeaderBinding2 header, @NonNull LinearLayout legalContainer, @NonNull TextView legalTerms,
            @NonNull TextView legalTermsLink, @NonNull TextView paymentMessage,
            @NonNull PaymentMethodSelectorBinding paymentMethod, @NonNull SubsPlanHeaderView planHeader,
            @NonNull TextView privacyPolicyLink) {
        this.rootView = rootView;
        this.contactMethod = contactMethod;
        this.enrollmentButton = enrollmentButton;
        this.enrollmentFooter = enrollmentFooter;
        this.enrollmentHelpLink = enrollmentHelpLink;
        this.enrollmentScrollView = enrollmentScrollView;
        this.header = header;
        this.legalContainer = legalContainer;
        this.legalTerms = legalTerms;
        this.legalTermsLink = legalTermsLink;
        this.paymentMessage = paymentMessage;
        this.paymentMethod = paymentMethod;
        this.planHeader = planHeader;
        this.privacyPolicyLink = privacyPolicyLink;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root has no parent-derived layout
     * parameters until the caller adds getRoot() somewhere.
     */
    @NonNull
    public static SubsEnrollmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubsEnrollmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps attaching under this method's control: addView below runs only
        // when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(AppResources.layout.subs_enrollment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SubsEnrollmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Plain views and the three nested sections are checked in one sequence. A nested
        // section's own bind can therefore throw before later views such as legalTerms or
        // planHeader are looked up.
        missingId:
        {
            id = AppResources.id.contactMethod;
            // The contact section is first found as a plain View, so its absence is reported under
            // this layout's contactMethod ID before any nested binding runs.
            View contactMethodRoot = ViewBindings.findChildViewById(rootView, id);
            if (contactMethodRoot == null) {
                break missingId;
            }
            // Exceptions from ContactItemBinding.bind pass out unchanged, and the same holds for
            // the header and payment method binds below.
            ContactItemBinding contactMethod = ContactItemBinding.bind(contactMethodRoot);

            id = AppResources.id.enrollmentButton;
            TextView enrollmentButton = ViewBindings.findChildViewById(rootView, id);
            if (enrollmentButton == null) {
                break missingId;
            }

            id = AppResources.id.enrollmentFooter;
            LinearLayout enrollmentFooter = ViewBindings.findChildViewById(rootView, id);
            if (enrollmentFooter == null) {
                break missingId;
            }

            id = AppResources.id.enrollmentHelpLink;
            TextView enrollmentHelpLink = ViewBindings.findChildViewById(rootView, id);
            if (enrollmentHelpLink == null) {
                break missingId;
            }

            id = AppResources.id.enrollmentScrollView;
            NestedScrollView enrollmentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (enrollmentScrollView == null) {
                break missingId;
            }

            id = AppResources.id.header;
            View headerRoot = ViewBindings.findChildViewById(rootView, id);
            if (headerRoot == null) {
                break missingId;
            }
            HeaderBinding2 header = HeaderBinding2.bind(headerRoot);

            id = AppResources.id.legalContainer;
            LinearLayout legalContainer = ViewBindings.findChildViewById(rootView, id);
            if (legalContainer == null) {
                break missingId;
            }

            id = AppResources.id.legalTerms;
            TextView legalTerms = ViewBindings.findChildViewById(rootView, id);
            if (legalTerms == null) {
                break missingId;
            }

            id = AppResources.id.legalTermsLink;
            TextView legalTermsLink = ViewBindings.findChildViewById(rootView, id);
            if (legalTermsLink == null) {
                break missingId;
            }

            id = AppResources.id.paymentMessage;
            TextView paymentMessage = ViewBindings.findChildViewById(rootView, id);
            if (paymentMessage == null) {
                break missingId;
            }

            id = AppResources.id.paymentMethod;
            View paymentMethodRoot = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodRoot == null) {
                break missingId;
            }
            PaymentMethodSelectorBinding paymentMethod = PaymentMethodSelectorBinding.bind(paymentMethodRoot);

            id = AppResources.id.planHeader;
            // planHeader is a custom view taken directly, with no nested binding, so its children
            // are not checked here.
            SubsPlanHeaderView planHeader = ViewBindings.findChildViewById(rootView, id);
            if (planHeader == null) {
                break missingId;
            }

            id = AppResources.id.privacyPolicyLink;
            TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLink == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // every lookup has passed.
            return new SubsEnrollmentBinding((ConstraintLayout) rootView, contactMethod, enrollmentButton,
                    enrollmentFooter, enrollmentHelpLink, enrollmentScrollView, header, legalContainer, legalTerms,
                    legalTermsLink, paymentMessage, paymentMethod, planHeader, privacyPolicyLink);
        }
        // Example: if everything up to paymentMessage is found but paymentMethod is absent, id is
        // AppResources.id.paymentMethod here and the message names it. planHeader and
        // privacyPolicyLink are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
