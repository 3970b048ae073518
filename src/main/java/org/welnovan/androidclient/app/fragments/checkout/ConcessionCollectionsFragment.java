/*
 * Builds on the product-selection screen by laying out buttons for the current product group after
 * the parent class has loaded it. A group with products gets half-width product buttons, two per
 * row, whose clicks add the product to the selection through the inherited addProductToSelection.
 * Otherwise the child groups are laid out in rows like the categories screen, with double-wide
 * groups alone in a row. Their clicks open a deeper category or product list one stack level
 * further down, passing on the current option index and the select-mode, add-on and merchandise
 * flags.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.BaseCheckoutActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.models.catalog.ProductGroup;
import org.welnovan.androidclient.app.views.checkout.ConcessionCategoryButton;
import org.welnovan.androidclient.app.views.checkout.ConcessionCollectionButton;

public class ConcessionCollectionsFragment extends ProductSelectionFragment
{

    /**
     * Adds an empty full-width row that wraps its height to the container and returns it for the
     * caller to fill.
     */
    private LinearLayout addButtonRow(LinearLayout container)
    {
        LinearLayout buttonRow = new LinearLayout(getActivity());
        buttonRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(buttonRow);

        return buttonRow;
    }

    @Override
    public void loadProductGroup()
    {
        // The parent's loading runs first; only then are productGroup and the view read to build
        // the buttons.
        super.loadProductGroup();

        // Usable width after a standard gap on each side, e.g. 1080 px minus two 16 px gaps is
        // 1048 px, so a half-width button is 524 px.
        int maxWidth = getResources().getDisplayMetrics().widthPixels - (2 * getResources().getDimensionPixelSize(AppResources.dimen.standardGap));

        LinearLayout categoryContainer = (LinearLayout) getView().findViewById(AppResources.id.categoryButtonContainer);
        categoryContainer.removeAllViews();

        LinearLayout currentRow = null;

        // Products take priority: a group with both products and subgroups shows only its
        // products.
        if (productGroup.getProductIds().size() > 0)
        {
            // Products are placed two per row
            boolean startNewRow = true;
            // Three products lay out as p1 and p2 in row 1 and p3 alone in row 2, since a row
            // closes after its second button.
            for (final String productId : productGroup.getProductIds())
            {
                final Product product = checkoutDataBundle.getConcessions().getProducts().get(productId);

                if (startNewRow)
                {
                    currentRow = addButtonRow(categoryContainer);
                    startNewRow = false;
                }

                // Inflating into the row attaches the button, so the row's last child is the
                // button just added.
                View.inflate(getActivity(), AppResources.layout.checkout_concession_collection_button, currentRow);
                ConcessionCollectionButton button = (ConcessionCollectionButton) currentRow.getChildAt(currentRow.getChildCount() - 1);
                button.bindProduct(product, productGroup.isDisplayLabels());
                button.getLayoutParams().width = maxWidth / 2;
                button.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Clicking a product adds it at once instead of navigating to another
                        // screen.
                        addProductToSelection(product, productId);
                    }
                });

                if (currentRow.getChildCount() == 2)
                {
                    startNewRow = true;
                }
            }
        }
        else
        {
            // Double-wide groups take a whole row; the others are placed two per row
            boolean startNewRow = true;
            // Same row rule as the categories screen: a double-wide child opens its own row and
            // forces the next child onto a new one.
            for (String productGroupId : productGroup.getProductGroupIds())
            {
                final ProductGroup childGroup = checkoutDataBundle.getConcessions().getProductGroups().get(productGroupId);

                if (startNewRow || childGroup.isDoubleWide())
                {
                    currentRow = addButtonRow(categoryContainer);
                    startNewRow = childGroup.isDoubleWide();
                }

                View.inflate(getActivity(), AppResources.layout.checkout_concession_category_button, currentRow);
                ConcessionCategoryButton categoryButton = (ConcessionCategoryButton) currentRow.getChildAt(currentRow.getChildCount() - 1);
                categoryButton.bindGroup(childGroup, productGroup.isDisplayLabels());

                categoryButton.getLayoutParams().width = childGroup.isDoubleWide() ? maxWidth : maxWidth / 2;
                categoryButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                categoryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setClickLabel("Concession").setEntityName(childGroup.getTitle()).toMap());

                        // Unlike the categories screen, the destination gets stackLevel + 1, so
                        // each nested screen sits one level deeper than this one.
                        if (childGroup.getProductGroupIds().size() > 0)
                        {
                            ((BaseCheckoutActivity) getActivity()).showCategories(childGroup.getId(), isMerchandise, stackLevel + 1);
                        }
                        else
                        {
                            ((BaseCheckoutActivity) getActivity()).showProductList(childGroup.getId(), selectedOptionIndex, isSelectMode, isAddOn, isMerchandise, stackLevel + 1);
                        }
                    }
                });

                if (currentRow.getChildCount() == 2)
                {
                    startNewRow = true;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(AppResources.layout.checkout_concession_categories_fragment, container, false);
    }
}
