/*
 * Shows the buttons for one concession or merchandise product group once the checkout data bundle
 * has the data it needs, and sends page-hit events as it does so. onActivityCreated either calls
 * showConcessions right away or shows a spinner and registers a listener on the bundle that calls
 * it later. showConcessions picks the group, lays its child groups out in rows and sends each
 * click to the hosting BaseCheckoutActivity's showCategories or showProductList. When the group is
 * the bundle's selected one, it also shows delivery-specific intro text and fills the
 * "concessions" ad placement through requestAd. update and updateFooter keep the footer button and
 * cart count in step with the selections.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Observable;

import adrequest.AdPlacementsRequest;
import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.BaseCheckoutActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.models.catalog.Concessions;
import org.welnovan.androidclient.app.models.catalog.ProductGroup;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.views.ads.ConcessionsTarget;
import org.welnovan.androidclient.app.views.checkout.ConcessionCategoryButton;
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper;

public class ConcessionCategoriesFragment extends BaseCheckoutFragment
{
    /**
     * Stays null until showConcessions has run; onStart reads it to restore the toolbar title when
     * the fragment becomes visible again.
     */
    public ProductGroup productGroup;
    public View loadingSpinner;

    /**
     * Read from the "stackLevel" argument, defaulting to 0, and passed unchanged to the activity
     * when a category button is clicked.
     */
    public int stackLevel;

    /**
     * Kept so that a second requestAd call does not send another request while this one is still
     * in progress.
     */
    public AdPlacementsRequest adRequest;
    /**
     * Taken just before the request is sent, so the "AdDecided" event can report the decision time
     * in milliseconds.
     */
    public long adRequestTime;
    public ConcessionsTarget adTarget;

    /**
     * Needs a view and, on this path, the bundle's concessions, so it is only called from
     * onActivityCreated or from a bundle listener after checking getView().
     */
    private void showConcessions()
    {
        // Hide the loading spinner now that the checkout data bundle is ready
        loadingSpinner.setVisibility(View.GONE);

        Concessions concessionOptions = checkoutDataBundle.getConcessions();

        // An explicit "productGroupId" argument wins; only when it is absent does the bundle's
        // selected key decide which group is shown.
        String prodGroupId = (getArguments() != null) ? getArguments().getString("productGroupId") : null;
        stackLevel = getArguments() != null ? getArguments().getInt("stackLevel", 0) : 0;

        if (prodGroupId == null)
        {
            // Don't override the call parameter with the concessions parameter if it is specified!
            prodGroupId = concessionOptions.getSelectedKey();
        }

        // The match ignores case, so an argument of "abc" counts as the selected key "ABC". Only
        // this top-level group gets the ad and the intro section; nested category screens skip
        // both.
        if (prodGroupId != null && prodGroupId.equalsIgnoreCase(concessionOptions.getSelectedKey()))
        {
            // If the key matches the currently selected
            adTarget = (ConcessionsTarget) getView().findViewById(AppResources.id.concessionsTarget);

            requestAd();

            // Display the "intro" section
            getView().findViewById(AppResources.id.concessionsIntro).setVisibility(View.VISIBLE);

            // Pick the intro text matching the delivery type, if there is one
            if (checkoutDataBundle.getConcessionDeliveryInfo() != null && getCheckoutDataBundle().getConcessionDeliveryInfo().getDeliveryType() != null)
            {
                TextView introSecondaryTitleView = (TextView) getView().findViewById(AppResources.id.introSecondaryTitle);
                TextView introDescriptionView = (TextView) getView().findViewById(AppResources.id.introDescription);

                String deliveryTitle = checkoutDataBundle.getConcessionDeliveryInfo().getDeliveryType();

                // Only these two delivery types change the text; any other value leaves the
                // layout's own intro text in place. The null check above keeps the string switch
                // from being reached with null.
                switch (deliveryTitle)
                {
                    case "ExpressPickup":
                        introSecondaryTitleView.setText(AppResources.string.checkout_concessions_intro_pickup_title);
                        introDescriptionView.setText(AppResources.string.checkout_concessions_intro_pickup_description);
                        break;

                    case "DeliveryToSeat":
                        introSecondaryTitleView.setText(AppResources.string.checkout_concessions_intro_delivery_title);
                        introDescriptionView.setText(AppResources.string.checkout_concessions_intro_delivery_description);
                        break;
                }
            }
        }

        // Both the ad and intro step above and the button layout below depend on this lookup from
        // the bundle's id-to-group map.
        productGroup = concessionOptions.getProductGroups().get(prodGroupId);

        // Analytics
        AtomAnalytics.getInstance();
        AtomAnalytics.logAndSetCategory((isMerchandise ? "PurchaseMerchandise" : "PurchaseConcessions"));
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutDataBundle).toMap());

        // Usable width after a standard gap on each side, e.g. a 1080 px screen with a 16 px gap
        // gives 1048 px, so a normal button is 524 px wide.
        int maxWidth = getResources().getDisplayMetrics().widthPixels - (2 * getResources().getDimensionPixelSize(AppResources.dimen.standardGap));

        LinearLayout categoryContainer = (LinearLayout) getView().findViewById(AppResources.id.categoryButtonContainer);
        // Clears buttons from any earlier run, so calling this method again rebuilds the grid
        // instead of appending a duplicate set.
        categoryContainer.removeAllViews();

        LinearLayout currentRow = null;

        // Iterate through each childGroup and display it in the list.
        // Double-wide groups take a whole row; the others are placed two per row.
        boolean startNewRow = true;
        // Traced for children A (normal), B (double-wide), C and D (normal): A opens row 1; B
        // opens row 2 alone and sets startNewRow; C opens row 3; D joins it, filling the row. A
        // stays alone because the next child is double-wide.
        for (String productGroupId : productGroup.getProductGroupIds())
        {
            final ProductGroup childGroup = concessionOptions.getProductGroups().get(productGroupId);

            if (startNewRow || childGroup.isDoubleWide())
            {
                currentRow = addButtonRow(categoryContainer);
                startNewRow = childGroup.isDoubleWide();
            }

            // Inflating with the row as root attaches the button to it, so the newly added button
            // is the row's last child, which the next line fetches.
            View.inflate(getActivity(), AppResources.layout.checkout_concession_category_button, currentRow);
            ConcessionCategoryButton categoryButton = (ConcessionCategoryButton) currentRow.getChildAt(currentRow.getChildCount() - 1);
            categoryButton.bindGroup(childGroup, productGroup.isDisplayLabels());

            // Double-wide buttons take the full usable width, the others half of it.
            categoryButton.getLayoutParams().width = (childGroup.isDoubleWide() ? maxWidth : (maxWidth / 2));
            categoryButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            categoryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setClickLabel("Concession").setEntityName(childGroup.getTitle()).toMap());
                    // A child with subgroups opens another category screen; a leaf opens its
                    // product list with -1 and both flags false.
                    if (childGroup.getProductGroupIds().size() > 0)
                    {
                        ((BaseCheckoutActivity) getActivity()).showCategories(childGroup.getId(), isMerchandise, stackLevel);
                    }
                    else
                    {
                        ((BaseCheckoutActivity) getActivity()).showProductList(childGroup.getId(), -1, false, false, isMerchandise, stackLevel);
                    }
                }
            });

            // Two buttons fill a row, so the next child must open a new one.
            if (currentRow.getChildCount() == 2)
            {
                startNewRow = true;
            }
        }

        // Callers can suppress the footer button with "hideFooterButton"; otherwise it reads Next
        // when any concession is selected and Skip when none is.
        if (getArguments() == null || !getArguments().getBoolean("hideFooterButton"))
        {
            footer.setButtonText(getResources().getString(checkoutSelections.getConcessionCount() > 0 ? AppResources.string.next : AppResources.string.skip));

            footer.showNextButton();
        }

        // Runs after the block above and can hide the footer again when neither products nor
        // tickets are selected.
        updateFooter(false);

        // Override the existing screen title with the product group title
        setToolbarTitle(productGroup.getTitle());
    }

    @Override
    public void onRefresh()
    {
        // Sends the merchandise or concession count as a string in the production-id field of the
        // hit before the parent's refresh runs.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setClickLabel(isMerchandise ? "Merchandise" : "Concession").setProductionId(String.valueOf(isMerchandise ? checkoutSelections.getMerchandiseCount() : checkoutSelections.getConcessionCount())).toMap());
        super.onRefresh();
    }

    /**
     * Adds an empty full-width row that wraps its height to the container and returns it, so the
     * caller can fill it with buttons.
     */
    public final LinearLayout addButtonRow(LinearLayout container)
    {
        LinearLayout buttonRow = new LinearLayout(getActivity());
        buttonRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(buttonRow);

        return buttonRow;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Called when the observed selections change; unlike the first layout, the cart count
        // update is animated here.
        super.update(observable, data);

        updateFooter(true);
    }

    /**
     * Shows the Next button when products and tickets together number at least one, e.g. 0
     * products and 2 tickets, and hides the whole footer otherwise. The cart badge always shows
     * CheckoutOrderHelper's total item count.
     */
    public final void updateFooter(boolean animate)
    {
        // Tickets count toward showing the footer even when no products are selected.
        if ((checkoutSelections.getSelectedProducts().size() + checkoutSelections.getTicketSelections().size()) > 0)
        {
            footer.showNextButton();
        }
        else
        {
            footer.hideAll();
        }

        footer.showCartUpdate(Integer.toString(CheckoutOrderHelper.getTotalItemCount(checkoutSelections)), animate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(AppResources.layout.checkout_concession_categories_fragment, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Before the bundle's data arrives there is no group yet; showConcessions sets the title
        // itself once it runs.
        if (productGroup != null)
        {
            setToolbarTitle(productGroup.getTitle());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Looked up here because getView() is only available after onCreateView; showConcessions
        // later hides it.
        loadingSpinner = getView().findViewById(AppResources.id.loadingSpinner);

        // Merchandise waits for the bundle's subscription info through a delivery listener, while
        // concessions wait for the concessions themselves.
        if (isMerchandise)
        {
            if (checkoutDataBundle.getSubscriptionInfo() == null)
            {
                loadingSpinner.setVisibility(View.VISIBLE);
                // The listener may fire after the user has left this screen, hence the view check
                // before laying anything out.
                checkoutDataBundle.addDeliveryListener(new CheckoutDataBundle.DeliveryListener()
                {
                    @Override
                    public void onDeliveryChanged()
                    {
                        // A fragment left before the data came has no view.
                        if (getView() != null)
                        {
                            showConcessions();
                        }
                    }
                });
            }
            else
            {
                showConcessions();
            }

        }
        else
        {
            // Don't display the product group we were called for until we have some concessions
            if (checkoutDataBundle.getConcessions() == null)
            {
                // Show a loading spinner until we receive the product list
                loadingSpinner.setVisibility(View.VISIBLE);

                // Same deferred pattern as the merchandise branch, triggered by the bundle's
                // concessions change instead.
                checkoutDataBundle.addConcessionsListener(new CheckoutDataBundle.ConcessionsListener()
                {
                    @Override
                    public void onConcessionsChanged()
                    {
                        // A fragment left before the data came has no view.
                        if (getView() != null)
                        {
                            showConcessions();
                        }
                    }
                });
            }
            else
            {
                showConcessions();
            }
        }
    }

    /**
     * Needs adTarget, which showConcessions sets just before calling this. It logs an ad
     * opportunity every time, even when no request follows.
     */
    public final void requestAd()
    {
        AtomAnalytics.getTracker("AdHits_prod")
                .dispatch(new AnalyticsEvents.PlacementHit("concessions")
                        .setAction("AdOpportunity").toMap());

        AdUnit existingAd = CustomerSession.getInstance().getAdsByKey().get("concessions");
        // A stored ad whose impression has not yet been sent is shown again instead of asking for
        // a new one.
        if ((existingAd != null) && (!existingAd.isImpressionSent()))
        {
            adTarget.setPlacement(existingAd);
            adTarget.loadPlacement();
        }
        else if (adRequest == null || !adRequest.isInProgress())
        {
            // Otherwise the stale stored ad is dropped and the target cleared before a fresh
            // request. A call while a request is still running sends nothing.
            CustomerSession.getInstance().getAdsByKey().remove("concessions");
            adTarget.clearAd();

            adRequest = new AdPlacementsRequest()
            {
                @Override
                public void onSuccess(AdPlacementsResponse response)
                {
                    AtomAnalytics.getTracker("AdHits_prod")
                            .dispatch(new AnalyticsEvents.PlacementHit("concessions")
                                    .setAction("AdDecided")
                                    .setIntValue((int) (System.currentTimeMillis() - adRequestTime)).toMap());

                    // A response without a "concessions" entry hides the ad and is logged as an
                    // empty decision.
                    if (!response.getPlacementMap().isEmpty() && response.getPlacementMap().get("concessions") != null)
                    {
                        // Stored in the session so that a later visit can reuse it through the
                        // check at the top of this method until its impression is sent.
                        CustomerSession.getInstance().addAd(response.getPlacementMap().get("concessions"), "concessions");

                        AdUnit adToShow = response.getPlacementMap().get("concessions");
                        if (adToShow != null)
                        {
                            adTarget.setPlacement(adToShow);
                            adTarget.loadPlacement();
                        }
                        else
                        {
                            adTarget.hideAd();
                        }
                    }
                    else
                    {
                        adTarget.hideAd();

                        AtomAnalytics.getTracker("AdHits_prod")
                                .dispatch(new AnalyticsEvents.PlacementHit("concessions")
                                        .setAction("AdFailure").setLabel("DecisionEmpty").toMap());
                    }
                }

                @Override
                public boolean handleError(RequestError error)
                {
                    // Any request error hides the ad and logs the error's description with the
                    // failure event.
                    adTarget.hideAd();

                    AtomAnalytics.getTracker("AdHits_prod")
                            .dispatch(new AnalyticsEvents.PlacementHit("concessions")
                                    .setAction("AdFailure").setLabel("DecisionError").setStringValue(error.getDescription()).toMap());

                    return true;
                }

                @Override
                public void onNoNetwork(String tag)
                {
                    AtomAnalytics.getTracker("AdHits_prod")
                            .dispatch(new AnalyticsEvents.PlacementHit("concessions")
                                    .setAction("AdFailure").setLabel("DecisionError").setStringValue("failure").toMap());

                    adTarget.hideAd();

                    // The parent's no-network handling runs only after the ad is hidden and the
                    // failure is logged.
                    super.onNoNetwork(tag);
                }
            };

            // Set just before sending, so the logged latency covers the whole round trip.
            adRequestTime = System.currentTimeMillis();

            // When a promo is applied, its id goes with the request as the campaign id.
            if (CustomerSession.getInstance().isPromoApplied())
            {
                adRequest.withCampaignId(CustomerSession.getInstance().getPromoId());
            }

            adRequest.sendRequest();

            AtomAnalytics.getTracker("AdHits_prod")
                    .dispatch(new AnalyticsEvents.PlacementHit("concessions")
                            .setAction("AdRequested").toMap());
        }
    }
}
