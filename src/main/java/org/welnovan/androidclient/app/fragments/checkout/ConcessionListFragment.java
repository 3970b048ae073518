/*
 * Shows one product group as a scrolling list in which each row is a ConcessionSpinner bound to a
 * product from the checkout bundle. onCreateView must run first, because it finds the list, the
 * fee disclosure pane and the subtotal view that the later steps use. loadProductGroup extends the
 * base version: after the base has resolved productGroup, it adds a header image once, may show a
 * merchandise shipping note, and installs a fresh ConcessionAdapter. Each row's add button calls
 * addProductToSelection in the base fragment, which either opens a detail page or adds the product
 * to the current selections.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import java.util.HashMap;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.views.checkout.ConcessionSpinner;

/**
 * Fragment that displays the list of concessions
 *
 */
public class ConcessionListFragment extends ProductSelectionFragment {

    public ListView optionsList;
    public RelativeLayout headerLayout;


    @Override
    public void loadProductGroup() {

        // The base call must come first because it resolves productGroup and hides the loading
        // spinner, and the header and adapter below both read productGroup.
        super.loadProductGroup();

        //no list header, so build it
        if (optionsList.getHeaderViewsCount() == 0) {

            // The surrounding header-count check stops a second header from being added if
            // loadProductGroup runs again, for example when a data listener fires. A header is
            // built only when the group has a title image.
            if (productGroup.getTitleImageUrl() != null) {
                headerLayout = (RelativeLayout) View.inflate(ConcessionListFragment.this.getActivity(), AppResources.layout.checkout_concession_list_header, null);
                // The header is added with isSelectable false, so tapping it does nothing. It does
                // not change the positions the adapter receives in getView.
                optionsList.addHeaderView(headerLayout, null, false);
                ImageView productIcon = (ImageView) headerLayout.findViewById(AppResources.id.concessionIcon);

                // The large-icon dimension, in pixels, is passed to fitImageUrl together with 0,
                // so the image URL is shaped to that size before Glide loads it.
                int size = getResources().getDimensionPixelSize(AppResources.dimen.concessionsLargeIconSize);

                GlideManagers.getRequestManager(getActivity())
                        .load(CloudinaryImageHelper.getInstance().fitImageUrl(productGroup.getTitleImageUrl(), 0, size))
                        .placeholder(AppResources.drawable.placeholder_parent)
                        .override(Integer.MIN_VALUE)
                        .into(productIcon);
            }
        }

        // The shipping note appears only for merchandise whose production id is in the A/B-test
        // list. It is skipped when either view is missing from the layout, and it overwrites the
        // subtotal text in italics.
        if (isMerchandise && ABTesting.getHideCancelOrderWorryFreeList().contains(checkoutDataBundle.getProduction().getProductionId())) {
            if (feeDisclosurePane != null && subTotalView != null) {
                feeDisclosurePane.setVisibility(View.VISIBLE);
                subTotalView.setTypeface(subTotalView.getTypeface(), Typeface.ITALIC);
                subTotalView.setText("Merch will be direct shipped to you via a third party vendor. Please look out for your merch confirmation, tracking info, and customer service details via email after checkout.");
            }
        }
        // A new adapter is set on every call, so the list shows the current group's product ids.
        optionsList.setAdapter(new ConcessionAdapter(productGroup.getProductIds()));
    }

    /**
     * Maps list positions onto the group's product ids, binds each id's Product into a spinner
     * row, and uses the position itself as the row id.
     */
    public class ConcessionAdapter extends BaseAdapter {

        public List items;

        public ConcessionAdapter(List<String> productIds) {
            items = productIds;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {

            if (v == null) {
                // A recycled row is reused as is. This relies on both layouts inflating to a
                // ConcessionSpinner, because the cast below needs that.
                v = View.inflate(getActivity(), isMerchandise ? AppResources.layout.checkout_merchandise_spinner : AppResources.layout.checkout_concession_spinner, null);
            }

            final String productId = (String)getItem(position);
            // The product is looked up in the concessions catalog even in merchandise mode, so the
            // id must exist in that map.
            final Product product = checkoutDataBundle.getConcessions().getProducts().get(productId);

            ConcessionSpinner spinner = (ConcessionSpinner)v;

            // bindProduct receives the keys foodDeliveryFee, foodServiceFee and subTotalText. The
            // map stays empty when the bundle has no venue.
            final HashMap feeValues = new HashMap<>();
            if (checkoutDataBundle.getVenue() != null) {
                feeValues.put("foodDeliveryFee", checkoutDataBundle.getVenue().getFoodDeliveryFee());
                feeValues.put("foodServiceFee", checkoutDataBundle.getVenue().getFoodServiceFee());
                feeValues.put("subTotalText", checkoutDataBundle.getVenue().getSubTotalText());
            }
            // When the venue has non-empty subtotal text, the pane is shown and that text replaces
            // the subtotal view's text. This happens on every row bind, after loadProductGroup has
            // set its own text.
            if (checkoutDataBundle.getVenue() != null && checkoutDataBundle.getVenue().getSubTotalText() != null &&
                    !checkoutDataBundle.getVenue().getSubTotalText().isEmpty() && getFeeDisclosurePane(ConcessionListFragment.this) != null && getSubTotalView(ConcessionListFragment.this) != null) {
                getFeeDisclosurePane(ConcessionListFragment.this).setVisibility(View.VISIBLE);
                getSubTotalView(ConcessionListFragment.this).setText(checkoutDataBundle.getVenue().getSubTotalText());
            }
            spinner.bindProduct(product, checkoutDataBundle.getConcessions().getBadges(), isSelectMode, isMerchandise, feeValues);

            // The listener is set again on every bind, so a recycled row always adds the product
            // that is now at its position.
            spinner.setAddButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addProductToSelection(product, productId);
                }
            });
            return v;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.checkout_concession_list_fragment, container, false);
        optionsList = (ListView) v.findViewById(AppResources.id.listView);
        feeDisclosurePane = (SlidingPaneLayout) v.findViewById(AppResources.id.feeDisclosureContainer);
        subTotalView = (TextView) v.findViewById(AppResources.id.subTotalTextView);
        return v;
    }

    /**
     * Static accessors that the inner adapter uses to reach the fragment's pane and subtotal view.
     */
    public static SlidingPaneLayout getFeeDisclosurePane(ConcessionListFragment fragment) {
        return fragment.feeDisclosurePane;
    }

    public static TextView getSubTotalView(ConcessionListFragment fragment) {
        return fragment.subTotalView;
    }

    public SlidingPaneLayout feeDisclosurePane;
    public TextView subTotalView;
}
