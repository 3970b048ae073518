/*
 * Serves as the abstract base for checkout screens where the user picks a product from a group,
 * either concessions or merchandise. onActivityCreated reads the navigation arguments and restores
 * any picked product. It then calls loadProductGroup at once if the needed catalog is already
 * loaded; if not, it shows a spinner and registers a bundle listener that calls loadProductGroup
 * later. loadProductGroup prepares pickedProduct, which is either the option being edited or a new
 * product, resolves productGroup, subscribes to checkoutSelections and sets up the footer.
 * addProductToSelection then opens a detail page, writes the product back into the option being
 * edited, or adds it to the cart. Later selection changes reach update, which refreshes the
 * footer.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import android.os.Bundle;
import android.view.View;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.BaseCheckoutActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.models.catalog.ProductGroup;
import org.welnovan.androidclient.app.models.catalog.ProductOption;
import org.welnovan.androidclient.app.models.catalog.SelectedOption;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper;

public abstract class ProductSelectionFragment extends BaseCheckoutFragment {

    public boolean isSelectMode;
    public boolean isAddOn;
    public boolean hideFooterButton;
    /**
     * Index of the option being edited inside selectedProduct. The value is -1 when the screen is
     * not editing an existing choice.
     */
    public int selectedOptionIndex;
    public ProductGroup productGroup;
    /**
     * The product being built on this screen. It is saved in, and restored from, the instance
     * state under the key selectedProduct.
     */
    public SelectedProduct pickedProduct;

    /**
     * Passed to the activity's navigation calls so that it can open or return to the right level
     * of the screen stack.
     */
    public int stackLevel;

    public View loadingSpinner;

    @Override
    public void onRefresh() {
        // The counter sent depends on mode: the merchandise count or the concession count,
        // matching the action label.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                .setAction(isMerchandise ? "Merchandise" : "Concession")
                .setIntValue(isMerchandise ? checkoutSelections.getMerchandiseCount() : checkoutSelections.getConcessionCount())
                .toMap());
        super.onRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This lookup must happen before any call to loadProductGroup, because that method hides
        // the spinner first.
        loadingSpinner = getView().findViewById(AppResources.id.loadingSpinner);

        // With the defaults, a missing argument means the screen is not editing (index -1), not in
        // select mode, not an add-on, and the footer button is hidden.
        selectedOptionIndex = getArguments().getInt("selectedOptionIndex", -1);
        isSelectMode = getArguments().getBoolean("isSelectMode", false);
        isAddOn = getArguments().getBoolean("isAddOn", false);

        hideFooterButton = getArguments().getBoolean("hideFooterButton", true);
        stackLevel = getArguments().getInt("stackLevel", 0);

        // A restored product is kept only until loadProductGroup replaces it, which happens when
        // an existing option is being edited.
        if (savedInstanceState != null) {
            pickedProduct = savedInstanceState.getParcelable("selectedProduct");
        }

        // Merchandise waits for delivery concessions and other products wait for concessions. In
        // both branches loadProductGroup runs either at once or from the registered listener.
        if(isMerchandise) {
            if(checkoutDataBundle.getDeliveryConcessions() != null) {
                loadProductGroup();
            } else {
                // Fetch delivery concessions
                loadingSpinner.setVisibility(View.VISIBLE);
                checkoutDataBundle.addDeliveryListener(new CheckoutDataBundle.DeliveryListener() {
                    @Override
                    public void onDeliveryChanged() {
                        loadProductGroup();
                    }
                });
            }
        } else {
            if(checkoutDataBundle.getConcessions() != null) {
                loadProductGroup();
            }
            else {
                // Fetch concessions
                loadingSpinner.setVisibility(View.VISIBLE);
                checkoutDataBundle.addConcessionsListener(new CheckoutDataBundle.ConcessionsListener() {
                    @Override
                    public void onConcessionsChanged() {
                        loadProductGroup();
                    }
                });
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is written when no product has been picked, and the restore step then leaves
        // pickedProduct null.
        if (pickedProduct != null) {
            outState.putParcelable("selectedProduct", pickedProduct);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // This fragment is registered as an observer in loadProductGroup, so every change to the
        // selections refreshes the footer with animation.
        updateFooter(true);
    }

    @Override
    public void onStart(){
        super.onStart();

        // productGroup stays null until loadProductGroup has run, so the title is set here only
        // when the screen is started again after loading.
        if(productGroup != null) {
            setToolbarTitle(productGroup.getTitle());
        }
    }
    /**
     *
     * Loads the product group and sets up the footer
     */
    public void loadProductGroup() {
        loadingSpinner.setVisibility(View.GONE);

        String productGroupId = getArguments().getString("productGroupId");

        // When editing, the product comes from the option at selectedOptionIndex. Add-ons read it
        // from the concession options and other products from the regular options.
        if(selectedOptionIndex != -1 && selectedProduct != null) {
            if (isAddOn) {
                pickedProduct = selectedProduct.getConcessionOptions().get(selectedOptionIndex).getSelectedProduct();
            } else {
                pickedProduct = selectedProduct.getOptions().get(selectedOptionIndex).getSelectedProduct();
            }
        }

        // Guarantees that addProductToSelection has an object to fill.
        if (pickedProduct == null) {
            pickedProduct = new SelectedProduct();
        }

        // The group is read from the concessions catalog in both modes, so getConcessions must be
        // non-null by this point.
        productGroup = checkoutDataBundle.getConcessions().getProductGroups().get(productGroupId);

        AtomAnalytics.logAndSetCategory("Purchase" + (isMerchandise ? "Merchandise" : "Concession") + productGroup.getLabel());
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutDataBundle).toMap());
        // Registers this fragment so that update is called on selection changes.
        checkoutSelections.addObserver(this);

        footer.hideAll();

        if(!hideFooterButton) {
            // The label reads Next when any merchandise is already selected and Skip otherwise,
            // based only on the merchandise count.
            footer.setButtonText(checkoutSelections.getMerchandiseCount() > 0 ? getResources().getString(AppResources.string.next) : getResources().getString(AppResources.string.skip));
            footer.showNextButton();
        }

        updateFooter(false);
        setToolbarTitle(productGroup.getTitle());
    }

    /**
     * @param product selected product
     * @param productId selected product id
     *
     * Handles navigating to product detail page if necessary or add the selected product to the list
     */
    public void addProductToSelection(Product product, String productId) {
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("Add").setIntValue(1).setCustomParam("value2", product.getProductName()).toMap());
        //if any options are unavailable, the user has to go to the details page
        if (hasUnavailableOptions(product) || product.isForceDetailPage()){
            ((BaseCheckoutActivity)getActivity()).showProductDetailsInStack(productId, isMerchandise, stackLevel);
        }
        else {
            // This branch runs only when every option is available and no detail page is forced,
            // so the product can be configured here without user input.
            pickedProduct.setProduct(product);

            List<String> productOptionIds = product.getProductOptionIds();

            List<SelectedOption> options = new LinkedList<SelectedOption>();

            // Each option id gets a new SelectedOption. A hidden option takes its first value, and
            // a visible option takes the value at its default index when that index is above -1.
            // For example, a default index of 2 picks the third value, while -1 leaves the value
            // unset.
            for (String optionId : productOptionIds) {
                ProductOption option = checkoutDataBundle.getConcessions().getProductOptions().get(optionId);
                SelectedOption selectedOption = new SelectedOption();

                if (selectedOption.getOption() == null) {
                    selectedOption.setOption(option);
                    if (option.isHidden()) {
                        selectedOption.setValue(option.getOptionValues().get(0)); // default to first
                    }
                    else if (option.getDefaultIndex() > -1) {
                        selectedOption.setValue(option.getOptionValues().get(option.getDefaultIndex()));
                    }

                    options.add(selectedOption);
                }
            }

            pickedProduct.setOptions(options);

            //if the user is editing an existing product, we can push it back up the stack
            if (selectedOptionIndex != -1 && selectedProduct != null) {
                // The edited product is written back into the parent's option, and the method
                // returns so that the product is not also added to the cart as a separate item.
                if (isAddOn) {
                    selectedProduct.getConcessionOptions().get(selectedOptionIndex).setSelectedProduct(pickedProduct);
                }
                else {
                    selectedProduct.getOptions().get(selectedOptionIndex).setSelectedProduct(pickedProduct);
                }

                ((BaseCheckoutActivity)getActivity()).navigateBack(stackLevel);
                return;
            }

            //not editing, so take the selected product and add it to the list
            pickedProduct.setSelected(isMerchandise);
            // When not editing, the product is added to the selections and the activity pops its
            // category screens.
            checkoutSelections.addProduct(pickedProduct);
            ((BaseCheckoutActivity) getActivity()).popCategories(false);
        }
    }

    /**
     * Returns without changes while concessions are not loaded. When the footer button is visible,
     * Next is enabled once tickets plus products exceed zero: 0 of each disables it, and one
     * ticket enables it. The cart badge then shows the total item count.
     */
    private void updateFooter(boolean withAnimation){

        if (checkoutDataBundle.getConcessions() == null) {
            return;
        }

        //if there's a cancel layout, make sure we do not overwrite the settings
        if (!hideFooterButton) {
            if ((checkoutSelections.getSelectedProducts().size() + checkoutSelections.getTicketSelections().size()) > 0) {
                footer.showNextButton();
            }
            else {
                footer.disableNextButton();
            }
        }

        footer.showCartUpdate(Integer.toString(CheckoutOrderHelper.getTotalItemCount(checkoutSelections)), withAnimation);
    }
}
