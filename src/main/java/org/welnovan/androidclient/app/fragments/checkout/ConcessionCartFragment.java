/*
 * Displays the checkout cart, with ticket entries as list header rows and concession entries
 * through CartAdapter, and shows a subtotal in the footer. onStart registers the fragment as an
 * observer of checkoutSelections. It then calls loadCart at once, or, when checkoutDataBundle has
 * no concessions yet, from the concessions and delivery listeners. loadCart sends the current
 * selections as a ViewCartRequest; on success it stores cartSummary and calls populateCartList,
 * which builds the rows and a new adapter and then calls updateSubtotal. Removing a concession
 * opens a confirmation dialog with request code 1, and an OK result in onActivityResult removes
 * the product and reloads the cart.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.BaseCheckoutActivity;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.orders.CartSummary;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.request.BaseRequest;
import org.welnovan.androidclient.app.request.orders.ViewCartRequest;
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;
import org.welnovan.androidclient.app.views.checkout.ConcessionCartSpinner;

public class ConcessionCartFragment extends BaseCheckoutFragment {
    public View emptyContentMessage;
    /**
     * Last cart returned by the server. loadCart sets it to null until a new response arrives, and
     * updateSubtotal does nothing while it is null.
     */
    public CartSummary cartSummary;
    public View loadingSpinner;
    public ListView listView;
    /**
     * Kept so that onStop can cancel a request that is still running.
     */
    public ViewCartRequest cartRequest;
    public SlidingPaneLayout feeDisclosureContainer;
    public TextView subTotalTextView;
    /**
     * Adapter position saved by confirmRemove and read back in onActivityResult when the dialog
     * returns, since the dialog is started without it.
     */
    public int removePosition;
    public CartAdapter cartAdapter;

    /**
     * Lists only concession entries: an entry counts as a concession when the first id in its
     * product instance list maps to a product in checkoutSelections. populateCartList shows the
     * other entries as ticket headers. The list is filtered once, at construction, so
     * populateCartList builds a new adapter after each reload.
     */
    public class CartAdapter extends BaseAdapter {
        public List<CartSummary.CartEntry> entries = new ArrayList<>();

        public CartAdapter() {
            // With no cart summary, as when loadCart finds no items, the adapter stays empty.
            if (ConcessionCartFragment.this.cartSummary != null) {
                for (CartSummary.CartEntry entry : ConcessionCartFragment.this.cartSummary.getEntries()) {
                    if (ConcessionCartFragment.this.checkoutSelections.getSelectedProducts().get(entry.getProductInstanceIds().get(0)) != null) {
                        this.entries.add(entry);
                    }
                }
            }
        }

        /**
         * Only saves the position and opens the dialog; the removal itself happens later in
         * onActivityResult when request code 1 returns OK.
         */
        public final void confirmRemove(int position) {
            ConcessionCartFragment.this.removePosition = position;
            DialogActivity.startDialogFromFragment(ConcessionCartFragment.this, "", ConcessionCartFragment.this.getString(AppResources.string.concessionsCartConfirmRemove), ConcessionCartFragment.this.getString(AppResources.string.ok), ConcessionCartFragment.this.getString(AppResources.string.cancel), 1);
        }

        /**
         * Drops the row locally only; onActivityResult removes the selection itself before calling
         * this.
         */
        public void removeEntry(int position) {
            this.entries.remove(position);
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.entries.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return this.entries.get(position);
        }

        /**
         * Row ids are just positions, so they shift when an entry is removed.
         */
        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when the list supplies one and otherwise inflates a new one.
            ConcessionCartSpinner concessionCartSpinner = (ConcessionCartSpinner) (view == null ? View.inflate(ConcessionCartFragment.this.getActivity(), AppResources.layout.checkout_concession_cart_spinner, null) : view);
            final CartSummary.CartEntry cartEntry = this.entries.get(position);
            // Non-null for every entry the constructor kept, since it filtered on this same
            // lookup.
            final SelectedProduct selectedProduct = ConcessionCartFragment.this.checkoutSelections.getSelectedProducts().get(cartEntry.getProductInstanceIds().get(0));
            // The venue food fees and subtotal text are passed to the row under fixed keys for
            // bindProduct to read.
            HashMap map = new HashMap();
            map.put("foodDeliveryFee", ConcessionCartFragment.this.checkoutDataBundle.getVenue().getFoodDeliveryFee());
            map.put("foodServiceFee", ConcessionCartFragment.this.checkoutDataBundle.getVenue().getFoodServiceFee());
            map.put("subTotalText", ConcessionCartFragment.this.checkoutDataBundle.getVenue().getSubTotalText());
            concessionCartSpinner.bindProduct(selectedProduct, cartEntry, ConcessionCartFragment.this.checkoutDataBundle.getConcessions().getBadges(), map);
            concessionCartSpinner.setRemoveButtonOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clickedView) {
                    // Logs the tap before asking for confirmation; the actual removal and its
                    // RemoveConfirm event happen only after OK.
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(ConcessionCartFragment.this.checkoutDataBundle).setAction("Remove").setLabel(selectedProduct.getProduct().getProductName()).setProductId(selectedProduct.getProduct().getProductId()).toMap());
                    CartAdapter.this.confirmRemove(position);
                }
            });
            concessionCartSpinner.setEditButtonOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clickedView) {
                    // Hands the product to the host activity and opens its details screen so the
                    // selection can be changed. The cast requires the host to be a
                    // BaseCheckoutActivity.
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(ConcessionCartFragment.this.checkoutDataBundle).setAction("Edit").setLabel(selectedProduct.getProduct().getProductName()).setProductId(selectedProduct.getProduct().getProductId()).toMap());
                    ((BaseCheckoutActivity) ConcessionCartFragment.this.getActivity()).setSelectedProduct(selectedProduct);
                    ((BaseCheckoutActivity) ConcessionCartFragment.this.getActivity()).showProductDetailsNoAddOn(selectedProduct.getProduct().getProductId(), -1, true, ConcessionCartFragment.this.isMerchandise, 0);
                }
            });
            return concessionCartSpinner;
        }
    }

    /**
     * Clears the old summary first, so anything that reads cartSummary before the response sees no
     * cart. With no items in the selections, no request is made and the list is rebuilt directly
     * from the empty state.
     */
    public final void loadCart() {
        this.cartSummary = null;
        if (CheckoutOrderHelper.getTotalItemCount(this.checkoutSelections) > 0) {
            this.loadingSpinner.setVisibility(View.VISIBLE);
            // The request is built from the full order of current selections, and the spinner is
            // hidden on both error and success.
            this.cartRequest = new ViewCartRequest(CheckoutOrderHelper.createFullOrder(getActivity(), this.checkoutDataBundle, this.checkoutSelections, null)) {
                @Override
                public boolean handleError(BaseRequest.RequestError requestError) {
                    ConcessionCartFragment.this.loadingSpinner.setVisibility(View.GONE);
                    return super.handleError(requestError);
                }

                @Override
                public void onSuccess(CartSummary summary) {
                    ConcessionCartFragment.this.loadingSpinner.setVisibility(View.GONE);
                    ConcessionCartFragment.this.cartSummary = summary;
                    ConcessionCartFragment.this.populateCartList();
                }
            };
            return;
        }
        this.loadingSpinner.setVisibility(View.GONE);
        populateCartList();
    }

    public final void populateCartList() {
        // Ticket headers are added only while the list has none, so repeated reloads do not stack
        // duplicate ticket rows. The empty message appears only when neither tickets nor
        // concessions are selected.
        if (this.listView.getHeaderViewsCount() == 0 && this.checkoutSelections.getTicketCount() > 0) {
            for (CartSummary.CartEntry entry : this.cartSummary.getEntries()) {
                // Entries with no matching selected product are the ticket entries, the complement
                // of what CartAdapter keeps.
                if (this.checkoutSelections.getSelectedProducts().get(entry.getProductInstanceIds().get(0)) == null) {
                    View ticketView = View.inflate(getActivity(), AppResources.layout.checkout_cart_ticket_spinner, null);
                    ((TextView) ticketView.findViewById(AppResources.id.productionName)).setText(this.checkoutDataBundle.getProduction().getTitle());
                    // compareTo returns 1 when the list amount exceeds the net amount, for example
                    // 12.00 against 10.00, and only then is the struck-through list price shown.
                    if (entry.getListAmount().getValue().compareTo(entry.getNetAmount().getValue()) == 1) {
                        TextView listPriceView = (TextView) ticketView.findViewById(AppResources.id.listPrice);
                        listPriceView.setVisibility(View.VISIBLE);
                        // strike through the original price
                        listPriceView.setPaintFlags(listPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        listPriceView.setText(PriceFormatter.formatAmount(getActivity(), entry.getListAmount()));
                    }
                    // With a venue service fee, the price shown is the value returned by
                    // addToNetAmount for that fee, followed by a note; for a fee of 1.5 the note
                    // reads "(including $1.50 service fee)".
                    if (this.checkoutDataBundle.getVenue().getServiceFee() > 0.0d) {
                        double serviceFee = this.checkoutDataBundle.getVenue().getServiceFee();
                        String feeText = String.format(" (including $%.2f service fee)", serviceFee);
                        String priceText = PriceFormatter.formatAmount(getActivity(), entry.addToNetAmount(this.checkoutDataBundle.getVenue().getServiceFee())) + feeText;
                        SpannableString spannableString = new SpannableString(priceText);
                        // price in larger text, fee note from its opening parenthesis in smaller text
                        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, priceText.indexOf('('), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(13, true), priceText.indexOf('('), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((TextView) ticketView.findViewById(AppResources.id.price)).setText(spannableString);
                    } else {
                        ((TextView) ticketView.findViewById(AppResources.id.price)).setText(PriceFormatter.formatAmount(getActivity(), entry.getNetAmount()));
                    }
                    ((TextView) ticketView.findViewById(AppResources.id.ticketLabel)).setText(getResources().getString(AppResources.string.checkoutCartTickets, this.checkoutSelections.getOfferDetails().get(entry.getProductId()).getLabel(), entry.getProductInstanceIds().size()));
                    LinearLayout discountsLayout = (LinearLayout) ticketView.findViewById(AppResources.id.ticketDiscounts);
                    if (entry.getDiscounts().size() > 0) {
                        discountsLayout.setVisibility(View.VISIBLE);
                        for (OrderSummary.Discount discount : entry.getDiscounts()) {
                            // Inflating with discountsLayout as root attaches the new row as its
                            // last child, which is why the next line reads the child at count
                            // minus one.
                            View.inflate(getActivity(), AppResources.layout.checkout_cart_discount, discountsLayout);
                            ((TextView) discountsLayout.getChildAt(discountsLayout.getChildCount() - 1)).setText(discount.getDiscountName());
                        }
                    } else {
                        discountsLayout.setVisibility(View.GONE);
                    }
                    this.listView.addHeaderView(ticketView);
                }
            }
        } else if (this.checkoutSelections.getSelectedProducts().isEmpty() && this.checkoutSelections.getTicketCount() == 0) {
            this.emptyContentMessage.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call because CartAdapter filters the entries only in its
        // constructor.
        this.cartAdapter = new CartAdapter();
        this.listView.setAdapter(this.cartAdapter);
        // The footer is reset before updateSubtotal shows the new total.
        this.footer.reset();
        updateSubtotal();
    }

    public final void updateSubtotal() {
        // Nothing is shown until concessions are loaded and a cart summary exists.
        if (this.checkoutDataBundle.getConcessions() == null || this.cartSummary == null) {
            return;
        }
        // Starts from the server total. It then adds the venue food service and delivery fees
        // once, when a concession is selected and the venue has subtotal text, and adds the
        // service fee once per ticket selection. For a total of 20.00, food fees "1.50" and "2.00"
        // and a service fee of 1.25 on two ticket selections, the result is 20.00 + 3.5 + 2.5 =
        // 26.00.
        BigDecimal subtotal = this.cartSummary.getTotal().getValue();
        if (!this.checkoutSelections.getSelectedProducts().isEmpty()) {
            if (this.checkoutDataBundle.getVenue() != null && this.checkoutDataBundle.getVenue().getSubTotalText() != null && !this.checkoutDataBundle.getVenue().getSubTotalText().isEmpty()) {
                this.subTotalTextView.setText(this.checkoutDataBundle.getVenue().getSubTotalText());
                this.feeDisclosureContainer.setVisibility(View.VISIBLE);
                // The food fees arrive as strings; they are parsed as doubles and summed before
                // conversion to BigDecimal.
                subtotal = subtotal.add(BigDecimal.valueOf(Double.parseDouble(this.checkoutDataBundle.getVenue().getFoodServiceFee()) + Double.parseDouble(this.checkoutDataBundle.getVenue().getFoodDeliveryFee())));
            }
        } else {
            // The fee disclosure is hidden only when no concession is selected; with concessions
            // but no subtotal text, its visibility is left as it was.
            this.feeDisclosureContainer.setVisibility(View.GONE);
        }
        if (this.checkoutDataBundle.getVenue().getServiceFee().doubleValue() > 0.0d) {
            // The fee is multiplied by the number of ticket selections, not by the ticket count.
            subtotal = subtotal.add(BigDecimal.valueOf(this.checkoutSelections.getTicketSelections().size() * this.checkoutDataBundle.getVenue().getServiceFee().doubleValue()));
        }
        this.footer.showCartTotal(getResources().getString(AppResources.string.concessionsCartSubtotal), PriceFormatter.formatCurrency(subtotal), this.checkoutDataBundle.getVenue().isDeceptivePricing());
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is the confirmation request code; cancelling leaves the cart unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // removePosition was stored by confirmRemove, and the product is found again from the
            // entry's first instance id.
            CartSummary.CartEntry cartEntry = (CartSummary.CartEntry) this.cartAdapter.getItem(this.removePosition);
            SelectedProduct selectedProduct = this.checkoutSelections.getSelectedProducts().get(cartEntry.getProductInstanceIds().get(0));
            this.checkoutSelections.removeProduct(selectedProduct);
            AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(this.checkoutDataBundle).setAction("RemoveConfirm").setLabel(selectedProduct.getProduct().getProductName()).setProductId(selectedProduct.getProduct().getProductId()).toMap());
            // The row is dropped and the list refreshed at once, then loadCart fetches the new
            // totals from the server.
            this.cartAdapter.removeEntry(this.removePosition);
            this.cartAdapter.notifyDataSetChanged();
            loadCart();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(AppResources.layout.checkout_concession_cart_fragment, viewGroup, false);
        this.listView = (ListView) rootView.findViewById(AppResources.id.listView);
        this.emptyContentMessage = rootView.findViewById(AppResources.id.emptyContentMessage);
        this.loadingSpinner = rootView.findViewById(AppResources.id.loadingSpinner);
        this.feeDisclosureContainer = (SlidingPaneLayout) rootView.findViewById(AppResources.id.feeDisclosureContainer);
        this.subTotalTextView = (TextView) rootView.findViewById(AppResources.id.subTotalTextView);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        AtomAnalytics.logAndSetCategory(null);
        AtomAnalytics.logAndSetCategory("PurchaseCart");
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(this.checkoutDataBundle).setProductionName(this.checkoutDataBundle.getProduction().getTitle()).setProductionId(this.checkoutDataBundle.getProduction().getProductionId()).toMap());
        setToolbarTitle(getResources().getString(AppResources.string.checkoutCartHeader));
        // Registers for selection changes, after which update recalculates the subtotal.
        this.checkoutSelections.addObserver(this);
        if (this.checkoutDataBundle.getConcessions() != null) {
            loadCart();
            return;
        }
        // Without concessions, the spinner stays up until one of these listeners fires and calls
        // loadCart.
        this.loadingSpinner.setVisibility(View.VISIBLE);
        this.checkoutDataBundle.addConcessionsListener(new CheckoutDataBundle.ConcessionsListener() {
            @Override // org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle.ConcessionsListener
            public void onConcessionsChanged() {
                ConcessionCartFragment.this.loadCart();
            }
        });
        this.checkoutDataBundle.addDeliveryListener(new CheckoutDataBundle.DeliveryListener() {
            @Override // org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle.DeliveryListener
            public void onDeliveryChanged() {
                ConcessionCartFragment.this.loadCart();
            }
        });
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        if (this.cartRequest != null) {
            this.cartRequest.cancel();
        }
    }

    @Override // org.welnovan.androidclient.app.fragments.checkout.BaseCheckoutFragment, java.util.Observer
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        updateSubtotal();
    }

    @Override // org.welnovan.androidclient.app.fragments.checkout.BaseCheckoutFragment
    public void onFooterButtonClicked() {
    }
}
