/*
 * Shows one concession or merchandise product during checkout and lets the user choose its
 * options, add-ons and notes before adding it to the cart or writing it back into an option slot
 * of a parent product. onActivityCreated reads the arguments and, once the catalog data is on the
 * bundle, calls bindProductViews, which picks the SelectedProduct to edit and fills every view.
 * The populate methods build child rows whose listeners change that shared selectedProduct and
 * hand it to the activity before it opens a nested screen. onRefresh commits the result, and the
 * remove dialog's result deletes an add-on from the parent.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Observable;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.BaseCheckoutActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Badge;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.models.catalog.ProductOption;
import org.welnovan.androidclient.app.models.catalog.SelectedOption;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;
import org.welnovan.androidclient.app.views.checkout.ConcessionDetailsAddedOption;
import org.welnovan.androidclient.app.views.checkout.ConcessionDetailsAddon;
import org.welnovan.androidclient.app.views.checkout.ConcessionDetailsOption;

/**
 * Observes checkoutSelections once bound, so update() can refresh the cart count in the footer.
 */
public class ConcessionDetailsFragment extends BaseCheckoutFragment {

    /**
     * Looked up by the "productId" argument; when that lookup gives null, bindProductViews takes
     * it from selectedProduct instead.
     */
    public Product product;
    /**
     * The product being edited; it may come from saved state, from a parent's option slot or from
     * the parent itself, or it is created fresh in bindProductViews.
     */
    public SelectedProduct selectedProduct;
    // The parent's product, which BaseCheckoutFragment takes from the activity.
    public SelectedProduct parentSelectedProduct;
    /**
     * Read from the arguments and false when absent; in edit mode the footer button is not
     * relabelled and not gated by updateCartButton.
     */
    public boolean isEditMode;
    public boolean isAddOn;
    public TextView notesView;
    /**
     * -1 means the screen was not opened for a slot; otherwise an index into the parent's
     * getConcessionOptions() when isAddOn is true, or into getOptions() when it is false.
     */
    public int selectedOptionIndex;
    /**
     * Passed unchanged to every navigation call, so nested screens and navigateBack work from the
     * same depth; defaults to 0.
     */
    public int stackLevel;
    public LinearLayout addedContainer;
    public View loadingSpinner;
    public View mainContent;
    /**
     * Returns early while concessions are not loaded; otherwise it shows the total item count of
     * checkoutSelections on the footer.
     */
    private void updateCheckoutState(boolean animate) {
        if (checkoutDataBundle.getConcessions() == null) {
            return;
        }
        footer.showCartUpdate(Integer.toString(CheckoutOrderHelper.getTotalItemCount(checkoutSelections)), animate);
    }

    /**
     * Needs getConcessions() to be loaded, since the product, badge and option lookups all read
     * from it; it hides the spinner first so content replaces the loading state.
     */
    private void bindProductViews() {
        loadingSpinner.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
        String productId = getArguments().getString("productId");
        product = checkoutDataBundle.getConcessions().getProducts().get(productId);
        // When opened for an option of a parent product, edit that option's product
        if (selectedOptionIndex != -1 && parentSelectedProduct != null) {
            if (isAddOn) {
                this.selectedProduct = parentSelectedProduct.getConcessionOptions().get(selectedOptionIndex).getSelectedProduct();
            } else {
                this.selectedProduct = parentSelectedProduct.getOptions().get(selectedOptionIndex).getSelectedProduct();
            }
        } else if(parentSelectedProduct != null){
            this.selectedProduct = parentSelectedProduct;
        }
        // A new SelectedProduct is made only when nothing was restored or inherited; otherwise a
        // product missing from the catalog lookup is taken from the existing selection.
        if (selectedProduct == null) {
           selectedProduct = new SelectedProduct(product);
        } else if(product == null){
            product = selectedProduct.getProduct();
        }

        // The category joins fixed words with the product name, so a concession named Popcorn
        // gives "PurchaseConcessionPopcornDetail".
        AtomAnalytics.logAndSetCategory("Purchase" + (isMerchandise ? "Merchandise" : "Concession") + product.getProductName() + "Detail");
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutDataBundle).toMap());
        checkoutSelections.addObserver(this);
        int dimensionPixelSize;
        ImageView imageView = (ImageView) getView().findViewById(AppResources.id.concessionIcon);
        // Only merchandise forces the icon height to the large size; concessions keep the layout's
        // height, but both request an image fitted to that pixel height.
        if (isMerchandise) {
            dimensionPixelSize = getResources().getDimensionPixelSize(AppResources.dimen.merchandiseLargeIconSize);
            imageView.getLayoutParams().height = dimensionPixelSize;
        } else {
            dimensionPixelSize = getResources().getDimensionPixelSize(AppResources.dimen.concessionsLargeIconSize);
        }
        // A width of 0 is passed to the URL helper, and Integer.MIN_VALUE is the value Glide uses
        // to mean the original image size.
        GlideManagers.getRequestManager(getActivity()).load(CloudinaryImageHelper.getInstance().fitImageUrl(product.getProductImageUrl(), 0, dimensionPixelSize)).placeholder(AppResources.drawable.placeholder_parent).override(Integer.MIN_VALUE).into(imageView);
        TextView descriptionView = (TextView) getView().findViewById(AppResources.id.concessionDescription);
        if (product.getDescription() != null) {
            descriptionView.setText(product.getDescription());
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        TextView listPriceView = (TextView) getView().findViewById(AppResources.id.listPrice);
        // Without an offer neither price is set; the list price view is only made visible when the
        // offer counts as discounted.
        if (product.getOffer() != null) {
            if (CheckoutOrderHelper.isDiscounted(product.getOffer())) {
                listPriceView.setVisibility(View.VISIBLE);
                // Strikes through the list price when the offer is discounted.
                listPriceView.setPaintFlags(listPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                listPriceView.setText(PriceFormatter.formatCurrency(product.getOffer().getListPrice()));
            }
            ((TextView) getView().findViewById(AppResources.id.price)).setText(PriceFormatter.formatCurrency(product.getOffer().getBasePrice()));
        }
        TextView caloriesView = (TextView) getView().findViewById(AppResources.id.concessionCalories);
        // -1 marks a missing calorie value. Min 200 and max 350 show the range text, min 200 with
        // max -1 shows the single value, and a missing min hides the view even when a max exists.
        if (product.getMaxCalories() > -1 && product.getMinCalories() > -1) {
            caloriesView.setText(getResources().getString(AppResources.string.concessionsCaloriesRange, product.getMinCalories(), product.getMaxCalories()));
            caloriesView.setVisibility(View.VISIBLE);
        } else if (product.getMinCalories() > -1) {
            caloriesView.setText(getResources().getString(AppResources.string.concessionsCalories, product.getMinCalories()));
            caloriesView.setVisibility(View.VISIBLE);
        } else {
            caloriesView.setVisibility(View.GONE);
        }
        TextView badgesView = (TextView) getView().findViewById(AppResources.id.concessionBadges);
        // Each badge is looked up in the catalog's badge map by id and written as HTML text from a
        // string resource with its colour and short description.
        if (product.getBadgeIds().size() > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(getString(AppResources.string.concessionsBadgePrefix)).append(" ");
            for (String badgeId : product.getBadgeIds()) {
                Badge badge = checkoutDataBundle.getConcessions().getBadges().get(badgeId);
                spannableStringBuilder.append(Html.fromHtml(getResources().getString(AppResources.string.concessionsBadge, badge.getColor(), badge.getShortDescription()), Html.FROM_HTML_MODE_LEGACY)).append("+ ");
            }
            // Each badge is followed by "+ ", and this delete removes only the last "+", so two
            // badges A and B read as "prefix A+ B " with a trailing space.
            spannableStringBuilder.delete(spannableStringBuilder.length() - 2, spannableStringBuilder.length() - 1);
            badgesView.setText(spannableStringBuilder);
            badgesView.setVisibility(View.VISIBLE);
        } else {
            badgesView.setVisibility(View.GONE);
        }
        // Options are populated before updateCartButton runs below, so default and hidden values
        // are already in selectedProduct.getOptions() when required options are checked.
        populateOptions((LinearLayout) getView().findViewById(AppResources.id.concessionOptionsContainer), product.getProductOptionIds(), selectedProduct.getOptions());
        addedContainer = (LinearLayout) getView().findViewById(AppResources.id.concessionAddonsAddedContainer);
        populateAddedOptions(addedContainer, selectedProduct.getConcessionOptions());
        populateAddons((LinearLayout) getView().findViewById(AppResources.id.concessionAddonsContainer), product.getAdditionalOptionIds());
        // The header follows the raw count of additional option ids, so it stays visible even if
        // every add-on is hidden and no row is drawn.
        if (product.getAdditionalOptionIds().size() == 0) {
            getView().findViewById(AppResources.id.concessionAddonsHeader).setVisibility(View.GONE);
        } else {
            getView().findViewById(AppResources.id.concessionAddonsHeader).setVisibility(View.VISIBLE);
        }
        // Notes are shown only when the product allows them; the field starts from the product's
        // current label.
        if (product.isAllowNotes()) {
            notesView = (TextView) getView().findViewById(AppResources.id.concessionNotes);
            getView().findViewById(AppResources.id.concessionNotesContainer).setVisibility(View.VISIBLE);
            notesView.setText(selectedProduct.getLabel());
            notesView.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable editable) {
                    String notes = notesView.getText().toString().trim();
                    // Only non-empty trimmed text is stored, so clearing the field keeps the
                    // previous label on selectedProduct.
                    if (!notes.isEmpty()) {
                        selectedProduct.setLabel(notes);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // The button starts enabled; outside edit mode updateCartButton may then disable it, while
        // in edit mode it stays enabled.
        footer.showNextButton();
        if (isEditMode) {
            // The remove button is offered only for an add-on being edited, because removal
            // deletes from the parent's getConcessionOptions().
            if (isAddOn) {
                View removeButton = getView().findViewById(AppResources.id.productRemoveButton);
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        showRemoveConfirmation();
                    }
                });
            }
        } else {
            // The label is the plain add text when the result goes into a parent product, and the
            // add-to-cart text when it goes to the cart.
            if (isAddOn || parentSelectedProduct != null) {
                footer.setButtonText(getString(AppResources.string.concessionsAddButtonLabel));
            } else {
                footer.setButtonText(getString(AppResources.string.concessionsAddToCartButtonLabel));
            }
            updateCartButton();
        }
        // No animation at first bind; later changes arrive through update() and animate.
        updateCheckoutState(false);
        setToolbarTitle(product.getProductName());
    }

    @Override
    public void onRefresh() {
        // The "Add" hit is logged before either branch, so both writing back into a slot and
        // adding to the cart count as an add.
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("Add").setIntValue(1).setCustomParam("value2", selectedProduct.getProduct().getProductName()).toMap());
       // Slot case: the edited product replaces the slot's product in the parent, then the
       // activity goes back to stackLevel.
       if(selectedOptionIndex != -1 && parentSelectedProduct != null){
           if (isAddOn) {
               parentSelectedProduct.getConcessionOptions().get(selectedOptionIndex).setSelectedProduct(selectedProduct);
           } else {
               parentSelectedProduct.getOptions().get(selectedOptionIndex).setSelectedProduct(selectedProduct);
           }
           ((BaseCheckoutActivity) getActivity()).navigateBack(stackLevel);
       } else {
           // Cart case: the product is marked with the merchandise flag, added to
           // checkoutSelections, which notifies observers, and the category screens are popped.
           selectedProduct.setSelected(isMerchandise);
           checkoutSelections.addProduct(selectedProduct);
           ((BaseCheckoutActivity) getActivity()).popCategories(isMerchandise);
       }

        // The keyboard is hidden only if the notes field was created and is visible.
        if(notesView != null && notesView.getVisibility() == View.VISIBLE) {
            ViewHelper.hideKeyboard(getActivity(), notesView);
        }
    }

    /**
     * Rebuilds the rows of chosen add-ons from scratch; entries whose product is still null, such
     * as a slot waiting for a group pick, get no row.
     */
    public final void populateAddedOptions(LinearLayout linearLayout, final List<SelectedOption> addedOptions) {
        linearLayout.removeAllViews();
        for (final SelectedOption selectedOption : addedOptions) {
            if (selectedOption.getSelectedProduct() != null) {
                // Inflating with a root attaches the new row as the container's last child, which
                // is why the next lines fetch getChildAt(childCount - 1).
                View.inflate(getActivity(), AppResources.layout.checkout_concession_details_added_option, linearLayout);
                ((ConcessionDetailsAddedOption) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).setModelData(selectedOption);
                ((ConcessionDetailsAddedOption) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).setOnProductOptionSelectedListener(new ConcessionDetailsAddedOption.OptionClickListener() {
                    public void onSelected() {
                        ((BaseCheckoutActivity) getActivity()).setSelectedProduct(selectedProduct);
                        // The index is looked up when the row is clicked, not when it is built, so
                        // it follows the list as it stands then; the two calls below differ only
                        // in the merchandise flag.
                        int optionIndex = addedOptions.indexOf(selectedOption);
                        if (isMerchandise) {
                            ((BaseCheckoutActivity) getActivity()).showDetailsFragment(selectedOption.getSelectedProduct().getProduct().getProductId(), optionIndex, true, true, true, stackLevel);
                            return;
                        }
                        ((BaseCheckoutActivity) getActivity()).showDetailsFragment(selectedOption.getSelectedProduct().getProduct().getProductId(), optionIndex, true, true, false, stackLevel);
                    }
                });
            }
        }
    }

    /**
     * Builds one row per visible add-on option; a tap appends a new empty SelectedOption to the
     * concession options and then fills it directly or via a nested screen.
     */
    public final void populateAddons(LinearLayout linearLayout, List<String> optionIds) {
        linearLayout.removeAllViews();
        for (String optionId : optionIds) {
            final ProductOption productOption = checkoutDataBundle.getConcessions().getProductOptions().get(optionId);
            // Hidden add-on options are skipped, and an option id missing from the catalog map
            // would fail here.
            if (!productOption.isHidden()) {
                View.inflate(getActivity(), AppResources.layout.checkout_concession_detail_addon, linearLayout);
                ((ConcessionDetailsAddon) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).bindOption(productOption, checkoutDataBundle.getConcessions());
                ((ConcessionDetailsAddon) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).setAddButtonOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ((BaseCheckoutActivity) getActivity()).setSelectedProduct(selectedProduct);

                        SelectedOption selectedOption = new SelectedOption();
                        selectedOption.setOption(productOption);
                        selectedProduct.getConcessionOptions().add(selectedOption);
                        // The new entry's index; with two add-ons already chosen it is 2, and it
                        // is passed on so the nested screen writes into that entry.
                        int size = selectedProduct.getConcessionOptions().size() - 1;
                        if (productOption.getProductGroupId() != null) {
                            // A group whose display type is "Collection", in any letter case,
                            // opens the collection view; any other group type opens the list view.
                            if (checkoutDataBundle.getConcessions().getProductGroups().get(productOption.getProductGroupId()).getDisplayType().equalsIgnoreCase("Collection")) {
                                ((BaseCheckoutActivity) getActivity()).showProductCollection(productOption.getProductGroupId(), size, false, true, isMerchandise, stackLevel);
                            } else {
                                ((BaseCheckoutActivity) getActivity()).showProductList(productOption.getProductGroupId(), size, false, true, isMerchandise, stackLevel);
                            }
                        } else {
                            Product product = checkoutDataBundle.getConcessions().getProducts().get(productOption.getProductId());
                            // A product that has unavailable options needs its own details screen
                            // before it can be added.
                            if (hasUnavailableOptions(product)) {
                                ((BaseCheckoutActivity) getActivity()).showDetailsFragment(productOption.getProductId(), size, false, true, isMerchandise, stackLevel);
                                return;
                            }
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("AddOn").setIntValue(1).setCustomParam("value2", product.getProductName()).toMap());
                            // Otherwise the product is attached at once and the added rows are
                            // rebuilt to show it.
                            selectedOption.setSelectedProduct(new SelectedProduct(product));
                            populateAddedOptions(addedContainer, selectedProduct.getConcessionOptions());
                            ((BaseCheckoutActivity) getActivity()).setSelectedProduct(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Pairs each option id with the selected option at the same position i, which counts hidden
     * options as well, so indices stay aligned with optionIds.
     */
    public final void populateOptions(LinearLayout linearLayout, List<String> optionIds, final List<SelectedOption> selectedOptions) {
        linearLayout.removeAllViews();
        int i = 0;
        for (String optionId : optionIds) {
            final ProductOption productOption = checkoutDataBundle.getConcessions().getProductOptions().get(optionId);
            final SelectedOption selectedOption;
            if (selectedOptions.size() > i) {
                selectedOption = selectedOptions.get(i);
            } else {
                selectedOption = new SelectedOption();
            }
            // An entry is initialised only while its option is unset, so options restored from
            // saved state or being edited keep their values.
            if (selectedOption.getOption() == null) {
                selectedOption.setOption(productOption);
                // Hidden options take their first value; otherwise a default index of 0 or more
                // picks that value.
                if (productOption.isHidden()) {
                    selectedOption.setValue(productOption.getOptionValues().get(0));
                } else if (productOption.getDefaultIndex() > -1) {
                    selectedOption.setValue(productOption.getOptionValues().get(productOption.getDefaultIndex()));
                } else if (productOption.getOptionValues().size() == 0 && productOption.getProductGroupId() == null) {
                    Product product = checkoutDataBundle.getConcessions().getProducts().get(productOption.getProductId());
                    if (product != null && !hasUnavailableOptions(product)) {
                        selectedOption.setSelectedProduct(new SelectedProduct(product));
                    }
                }
                // The initialised entry is then added to selectedOptions.
                selectedOptions.add(selectedOption);
            }
            if (!productOption.isHidden()) {
                View.inflate(getActivity(), AppResources.layout.checkout_concession_details_option, linearLayout);
                ((ConcessionDetailsOption) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).setOptionData(productOption, selectedOption, isEditMode);
                ((ConcessionDetailsOption) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).setOnProductOptionSelectedListener(new ConcessionDetailsOption.OptionSelectionListener() {
                    // Hands selectedProduct to the activity so the nested screen can write its
                    // pick into the entry at optionIndex.
                    public void onSelectableClick() {
                        ((BaseCheckoutActivity) getActivity()).setSelectedProduct(selectedProduct);

                        // The index is found when clicked and passed as selectedOptionIndex to the
                        // group or product screen.
                        int optionIndex = selectedOptions.indexOf(selectedOption);
                        if (productOption.getProductGroupId() != null) {
                            if (checkoutDataBundle.getConcessions().getProductGroups().get(productOption.getProductGroupId()).getDisplayType().equalsIgnoreCase("Collection")) {
                                ((BaseCheckoutActivity) getActivity()).showProductCollection(productOption.getProductGroupId(), optionIndex, true, false, isMerchandise, stackLevel);
                            } else {
                                ((BaseCheckoutActivity) getActivity()).showProductList(productOption.getProductGroupId(), optionIndex, true, false, isMerchandise, stackLevel);
                            }
                        } else {
                            ((BaseCheckoutActivity) getActivity()).showProductDetailsNoAddOn(productOption.getProductId(), optionIndex, selectedOption.getSelectedProduct() != null, isMerchandise, stackLevel);
                        }
                    }

                    // A checkbox option holds its first value when checked and null when
                    // unchecked, which can change whether required options are complete.
                    public void onCheckedChanged(boolean isChecked) {
                        if (isChecked) {
                            selectedOption.setValue(productOption.getOptionValues().get(0));
                        } else {
                            selectedOption.setValue(null);
                        }
                        updateCartButton();
                        // The hit's int value is 0 when checked and 1 when unchecked.
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("Option").setIntValue(isChecked ? 0 : 1).setCustomParam("value2", selectedOption.getOption().getTitle()).toMap());
                    }

                    public void onItemSelected(int position) {
                        // Spinner position 0 is a placeholder and sets nothing. Position n maps to
                        // value n - 1, so position 2 picks the value at index 1.
                        if (position != 0) {
                            selectedOption.setValue(productOption.getOptionValues().get(position - 1));
                            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("Option").setIntValue(position - 1).setCustomParam("value2", selectedOption.getValue().getTitle()).toMap());
                            updateCartButton();
                        }
                    }
                });
            }
            i++;
        }
    }

    /**
     * Gates the footer on selectedProduct.allRequiredOptionsChosen().
     */
    public final void updateCartButton() {
        if (selectedProduct.allRequiredOptionsChosen()) {
            footer.showNextButton();
        } else {
            footer.disableNextButton();
        }
    }

    /**
     * The empty title and request code 1 pair with onActivityResult, which acts only on code 1.
     */
    public final void showRemoveConfirmation() {
        DialogActivity.startDialogFromFragment(this, "", getString(AppResources.string.concessionsCartConfirmRemove), getString(AppResources.string.ok), getString(AppResources.string.cancel), 1);
    }

    /**
     * Reads the parent first, then the views and arguments, and restores selectedProduct before
     * any binding so bindProductViews can use it.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        parentSelectedProduct = getSelectedProduct();
        loadingSpinner = getView().findViewById(AppResources.id.loadingSpinner);
        mainContent = getView().findViewById(AppResources.id.mainContent);
        selectedOptionIndex = getArguments().getInt("selectedOptionIndex", -1);
        isEditMode = getArguments().getBoolean("isEditMode", false);
        isAddOn = getArguments().getBoolean("isAddOn", false);
        stackLevel = getArguments().getInt("stackLevel", 0);


        // The restored product is used only when no parent replaces it in bindProductViews.
        if(bundle != null) {
            selectedProduct = bundle.getParcelable("selectedProduct");
        }

        // Merchandise waits for delivery concessions and other products wait for concessions; in
        // both cases binding runs now if the data is present, or later from the listener while the
        // spinner shows.
        if (isMerchandise) {
            if (checkoutDataBundle.getDeliveryConcessions() != null) {
                bindProductViews();
                return;
            }
            loadingSpinner.setVisibility(View.VISIBLE);
            checkoutDataBundle.addDeliveryListener(new CheckoutDataBundle.DeliveryListener() {
                public void onDeliveryChanged() {
                    bindProductViews();
                }
            });
        } else if (checkoutDataBundle.getConcessions() != null) {
            bindProductViews();
        } else {
            loadingSpinner.setVisibility(View.VISIBLE);
            checkoutDataBundle.addConcessionsListener(new CheckoutDataBundle.ConcessionsListener() {
                public void onConcessionsChanged() {
                    bindProductViews();
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches showRemoveConfirmation, so this runs only when the removal is
        // confirmed.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("Remove").setCustomParam("value2", selectedProduct.getProduct().getProductName()).toMap());
            // Reached only from the remove button, which exists for an edited add-on, so
            // selectedOptionIndex points into the parent's concession options.
            parentSelectedProduct.getConcessionOptions().remove(selectedOptionIndex);
            ((BaseCheckoutActivity) getActivity()).navigateBack(stackLevel);
        }
        // The superclass still receives every result after the removal is handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the unattached layout; the views are looked up later in onActivityCreated and
     * bindProductViews.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The window resizes so the notes field stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return layoutInflater.inflate(AppResources.layout.checkout_concession_details_fragment, viewGroup, false);
    }

    /**
     * Saves the edited product so onActivityCreated can restore it; nothing is saved before
     * binding has created one.
     */
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);

        if(selectedProduct != null)
        {
            bundle.putParcelable("selectedProduct", selectedProduct);
        }
    }

    /**
     * On a first start product is still null and bindProductViews sets the title; on later starts
     * the title is restored here.
     */
    public void onStart()
    {
        super.onStart();

        if(product != null)
        {
            setToolbarTitle(product.getProductName());
        }
    }

    /**
     * Called when checkoutSelections notifies observers; after the superclass handles it, the
     * footer count is refreshed with animation.
     */
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        updateCheckoutState(true);
    }
}
