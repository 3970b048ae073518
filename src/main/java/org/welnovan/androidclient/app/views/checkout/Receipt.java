/*
 * Builds a checkout receipt as a flat list of rows inside contentContainer. bindSummary resets
 * state, sorts the order's items into groups, then appends item, discount, fee, payment, total and
 * savings rows in a fixed order. Each add method inflates one layout into contentContainer and
 * takes the new row as the container's last child, so rows appear strictly in call order and
 * nesting shows only through left padding. contentContainer and loadingSpinner are looked up in
 * onFinishInflate, so no bind or add method can run before inflation finishes.
 * convenienceFeeEnabled, set by bindSummary, changes fee labels, the amount sheet and which
 * payment rows appear.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.common.OrderAmountSheet;
import org.welnovan.androidclient.app.activities.dialog.DialogActivity;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.orders.OrderSummary;
import org.welnovan.androidclient.app.models.orders.OrderTransaction;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

public class Receipt extends LinearLayout
{
	public LinearLayout contentContainer;
	public ProgressBar loadingSpinner;
	/**
	 * Keyed by group name in insertion order, which fixes section order: bindSummary puts "TICKET"
	 * first, vendor booking groups follow in first-seen order, and "NONE" comes last.
	 */
	public LinkedHashMap<String, List<OrderSummary.Item>> itemsByGroup = new LinkedHashMap<>();
	/**
	 * Holds items that are neither tickets nor carry a vendor booking id; bindSummary stores this
	 * same list under "NONE" when it is non-empty.
	 */
	public LinkedList<OrderSummary.Item> ungroupedItems = new LinkedList<>();
	/**
	 * Written by bindSummary and read later by addAmountEntry and showAmountInfo, including from
	 * click listeners that run after binding.
	 */
	public boolean convenienceFeeEnabled;

	public Receipt(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Requires the "TICKET" key to exist already, as bindSummary puts it before calling this;
	 * without it, get returns null for the first ticket item.
	 */
	public final void groupItems(List<OrderSummary.Item> items)
	{
		for(OrderSummary.Item item : items)
		{
			// Ticket type is checked first, so a ticket that also has a booking id still lands in
			// the ticket group; the type match ignores case.
			if("TICKET".equalsIgnoreCase(item.getProductType()))
			{
				itemsByGroup.get("TICKET").add(item);
			}
			else if (item.getVendorBookingId() != null)
			{
				// The first item for a booking id creates its list, and later items with the same
				// id append to it, keeping input order.
				if (itemsByGroup.get(item.getVendorBookingId()) == null)
				{
					itemsByGroup.put(item.getVendorBookingId(), new LinkedList<OrderSummary.Item>());
				}
				itemsByGroup.get(item.getVendorBookingId()).add(item);
			}
			else
			{
				ungroupedItems.add(item);
			}
		}
	}

	public final void showAmountInfo(final OrderSummary.AmountEntry entry, final OrderSummary.AmountInfo amountInfo, View amountEntryView)
	{
		// Logs the tapped entry's label before opening the sheet.
		AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("AmountEntry").setStringValue(entry.getLabel()).toMap());
		OrderAmountSheet.display(getContext(), amountInfo, convenienceFeeEnabled);
	}

	public final void addAmountEntry(final OrderSummary.AmountEntry entry)
	{
		// View.inflate with a root attaches the row to contentContainer and returns the root, so
		// the new row is fetched below as the last child.
		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_footer_entry, contentContainer);
		RelativeLayout entryView = (RelativeLayout) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
		// Shows "Convenience Fee" instead of a "Service Fee" label (any case) only when the A/B
		// fees-copy treatment is on and convenience fees are enabled; every other case keeps the
		// server label.
		if("Service Fee".equalsIgnoreCase(entry.getLabel()) && ABTesting.isFeesCopyTreatment() && convenienceFeeEnabled)
		{
			((TextView)entryView.findViewById(AppResources.id.label)).setText("Convenience Fee");
		}
		else
		{
			((TextView)entryView.findViewById(AppResources.id.label)).setText(entry.getLabel());
		}

		((TextView)entryView.findViewById(AppResources.id.value)).setText(PriceFormatter.formatCurrency(entry.getAmount().getValue()));

		// Only entries that carry info get the icon made visible, its image loaded and a tap
		// handler; for other entries the icon and tap target stay as the layout defines them.
		if(entry.getInfo() != null)
		{
			final OrderSummary.AmountInfo amountInfo = entry.getInfo();

			ImageView infoImage = (ImageView)(entryView.findViewById(AppResources.id.infoIcon));
			infoImage.setVisibility(View.VISIBLE);
			// The icon image comes from a URL in the amount info and is loaded into the icon that
			// was just made visible.
			GlideManagers.getRequestManager(getContext()).load(amountInfo.getInfoImageUrl()).into(infoImage);

			(entryView.findViewById(AppResources.id.infoTouchTarget)).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The listener captures entry and amountInfo as finals, so each tap opens the
					// sheet for its own row even after more rows are added.
					showAmountInfo(entry, amountInfo, v);
				}
			});
		}
	}

	/**
	 * Appends a spaced divider and a tappable message stating the group savings amount; tapping
	 * logs a click and opens a dialog explaining the group discount.
	 */
	public final void addSavingsMessage(BigDecimal groupSavingsAmount)
	{
		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_divider, contentContainer);
		// The divider is the last child right after inflation; its top margin is raised to the
		// standard gap. The cast holds because LinearLayout's layout params extend
		// MarginLayoutParams.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)contentContainer.getChildAt(contentContainer.getChildCount() - 1).getLayoutParams();
		params.topMargin = getResources().getDimensionPixelSize(AppResources.dimen.standardGap);

		View.inflate(getContext(), AppResources.layout.checkout_review_group_savings_message, contentContainer);
		TextView savingsMessageView = (TextView) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
		// The localized string is a format template that receives the formatted amount, then is
		// parsed as HTML with flag 0 (legacy mode) so markup in the string is rendered.
		savingsMessageView.setText(Html.fromHtml(String.format(getContext().getString(AppResources.string.reviewReceiptExtraSavingsMessage), PriceFormatter.formatCurrency(groupSavingsAmount)), 0));
		savingsMessageView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AtomAnalytics.getTracker("PageHits_prod").dispatch((new AnalyticsEvents.EventHit()).setClickLabel("ReceiptGroupSavings").toMap());
				DialogActivity.startMessageDialog(getContext(), getContext().getString(AppResources.string.groupDiscountTitle), getResources().getString(AppResources.string.groupDiscountExplanation));
			}
		});
	}
	/**
	 * Child item rows show a name and optional notes but no price; their discounts and attributes
	 * go one gap deeper. For example, with a 16px gap, a child at padding 32 puts its discount
	 * rows at 48.
	 */
	public final void addChildItem(OrderSummary.ChildItem item, int leftPadding)
	{
		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_entry, contentContainer);
		RelativeLayout entryView = (RelativeLayout) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
		entryView.setPadding(leftPadding, 0, 0, 0);
		((TextView)entryView.findViewById(AppResources.id.label)).setText(item.getProductName());

		// Discounts come before attributes, and both appear after the child row because rows are
		// only ever added at the end.
		for(OrderSummary.Discount discount: item.getDiscounts())
		{
			addIndentedDiscount(discount, leftPadding + getResources().getDimensionPixelSize(AppResources.dimen.standardGap));
		}
		for(OrderSummary.ItemAttribute itemAttribute: item.getAttributes())
		{
			addAttribute(itemAttribute, leftPadding + getResources().getDimensionPixelSize(AppResources.dimen.standardGap));
		}
		// The notes view is filled and shown only when notes exist; otherwise it keeps its layout
		// visibility.
		if (item.getNotes() != null)
		{
			((TextView)entryView.findViewById(AppResources.id.notes)).setText(item.getNotes());
			entryView.findViewById(AppResources.id.notes).setVisibility(VISIBLE);
		}
	}

	/**
	 * Top-level items start at zero padding.
	 */
	public final void addItem(OrderSummary.Item item)
	{
		this.addItemRow(item, 0);
	}

	/**
	 * Renders one item and everything nested under it depth-first: the item row with notes, then
	 * discounts, attributes, child items, and last the add-ons, which recurse as full item rows.
	 * With a 16px gap, an item at 0 puts its discounts at 16 and an add-on at 16, whose own
	 * discounts go to 32.
	 */
	public final void addItemRow(OrderSummary.Item item, int leftPadding)
	{
		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_entry, contentContainer);
		RelativeLayout entryView = (RelativeLayout) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
		entryView.setPadding(leftPadding, 0, 0, 0);

		((TextView)entryView.findViewById(AppResources.id.label)).setText(item.getProductName());
		// A non-empty alternate display price replaces the formatted amount entirely.
		if (!TextUtils.isEmpty(item.getAltDisplayPrice()))
		{
			((TextView)entryView.findViewById(AppResources.id.value)).setText(item.getAltDisplayPrice());
		} else {
			((TextView)entryView.findViewById(AppResources.id.value)).setText(PriceFormatter.formatCurrency(item.getAmount()));
		}

		// Discounted items show both label and value in bold orange.
		if(item.isDiscounted())
		{
			((TextView)entryView.findViewById(AppResources.id.label)).setTextColor(ContextCompat.getColor(getContext(), AppResources.color.orange));
			((TextView)entryView.findViewById(AppResources.id.label)).setTypeface(null, Typeface.BOLD);
			((TextView)entryView.findViewById(AppResources.id.value)).setTextColor(ContextCompat.getColor(getContext(), AppResources.color.orange));
			((TextView)entryView.findViewById(AppResources.id.value)).setTypeface(null, Typeface.BOLD);
		}

		// Nested rows are indented one gap further than their parent
		leftPadding += getResources().getDimensionPixelSize(AppResources.dimen.standardGap);

		if (item.getNotes() != null)
		{
			((TextView)entryView.findViewById(AppResources.id.notes)).setText(item.getNotes());
			entryView.findViewById(AppResources.id.notes).setVisibility(VISIBLE);
		}

		for(OrderSummary.Discount discount: item.getDiscounts())
		{
			addIndentedDiscount(discount, leftPadding);
		}
		for(OrderSummary.ItemAttribute itemAttribute: item.getAttributes())
		{
			addAttribute(itemAttribute, leftPadding);
		}
		for(OrderSummary.ChildItem childItem: item.getChildItems())
		{
			addChildItem(childItem, leftPadding);
		}
		for(OrderSummary.Item child: item.getAddOns())
		{
			// Recursion depth follows the add-on nesting in the model, and each level shifts rows
			// one more gap to the right.
			addItemRow(child, leftPadding);
		}
	}

	/**
	 * Combines attribute name and value through a localized template in the value view. A price
	 * appears only when it is positive, so free attributes show none.
	 */
	public final void addAttribute(OrderSummary.ItemAttribute itemAttribute, int leftPadding)
	{
		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_attribute, contentContainer);
		RelativeLayout entryView = (RelativeLayout) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
		entryView.setPadding(leftPadding, 0, 0, 0);

		((TextView)entryView.findViewById(AppResources.id.value)).setText(getResources().getString(AppResources.string.reviewReceiptAttribute, itemAttribute.getAttributeName(), itemAttribute.getAttributeValue()));

		if(PriceFormatter.isPositive(itemAttribute.getAttributePrice()))
		{
			((TextView)entryView.findViewById(AppResources.id.price)).setText(PriceFormatter.formatCurrency(itemAttribute.getAttributePrice()));
		}
	}

	/**
	 * Same row as addDiscount but with left padding; it is used under items, child items and
	 * amount entries.
	 */
	public final void addIndentedDiscount(OrderSummary.Discount discount, int leftPadding)
	{
		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_discount, contentContainer);
		RelativeLayout entryView = (RelativeLayout) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
		entryView.setPadding(leftPadding, 0, 0, 0);

		((TextView)entryView.findViewById(AppResources.id.label)).setText(discount.getDiscountName());

		// Discounts display as negative amounts, e.g. 2.50 is shown as the formatted -2.50; a zero
		// or negative discount leaves the value view as the layout defines it.
		if(PriceFormatter.isPositive(discount.getAmount()))
		{
			((TextView)entryView.findViewById(AppResources.id.value)).setText(PriceFormatter.formatCurrency(discount.getAmount().negate()));
		}
	}

	/**
	 * Order-level discount at no extra padding; bindSummary lists these after all item groups.
	 */
	public final void addDiscount(OrderSummary.Discount discount)
	{
		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_discount, contentContainer);
		RelativeLayout entryView = (RelativeLayout) contentContainer.getChildAt(contentContainer.getChildCount() - 1);

		((TextView)entryView.findViewById(AppResources.id.label)).setText(discount.getDiscountName());

		if(PriceFormatter.isPositive(discount.getAmount()))
		{
			((TextView)entryView.findViewById(AppResources.id.value)).setText(PriceFormatter.formatCurrency(discount.getAmount().negate()));
		}
	}

	/**
	 * Payment rows reuse the discount layout and show the paid amount negated, e.g. 15.00 becomes
	 * the formatted -15.00, as payments reduce the balance.
	 */
	public final void addPaymentTransaction(OrderTransaction transaction)
	{
		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_discount, contentContainer);
		RelativeLayout entryView = (RelativeLayout) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
		String text = "";
		String adaText = "";

		String lastFour = "";
		// lastFour stays empty unless the metadata holds a non-empty gift card number; then it is
		// the final four characters, e.g. "1234567890123456" gives "3456".
		if(transaction.getMetadata() != null && !TextUtils.isEmpty(transaction.getMetadata().getGiftCardNumber()))
		{
			String cardNumber = transaction.getMetadata().getGiftCardNumber();
			lastFour = cardNumber.substring(cardNumber.length()-4, cardNumber.length());
		}

		// The provider string picks the label. Two named gift-card providers get a card name plus
		// last four, the credit provider gets a fixed label, and any other value is shown as the
		// app's own gift card.
		switch (transaction.getExternalPaymentProvider())
		{
			case "RegalGiftCard":
			{
				text = getResources().getString(AppResources.string.payment_method_last_four, getResources().getString(AppResources.string.receipt_regal_gift_card), lastFour);
				adaText = getResources().getString(AppResources.string.ada_payment_method_last_four, getResources().getString(AppResources.string.receipt_regal_gift_card), lastFour);
				break;
			}
			case "NationalGiftCard":
			{
				text = getResources().getString(AppResources.string.payment_method_last_four, getResources().getString(AppResources.string.receipt_national_gift_card), lastFour);
				adaText = getResources().getString(AppResources.string.ada_payment_method_last_four, getResources().getString(AppResources.string.receipt_national_gift_card), lastFour);
				break;
			}
			case "AtomCredit":
			{
				// Credit rows build no accessibility text, so the label keeps its default content
				// description.
				text = getResources().getString(AppResources.string.receipt_atom_cash);
				break;
			}
			default:
			{
				// Without a card number, the default case falls back to the legacy gift card
				// label, again with no accessibility text.
				if(TextUtils.isEmpty(lastFour))
				{
					text = getResources().getString(AppResources.string.receipt_atom_legacy_gift_card);
				}
				else
				{
					text = getResources().getString(AppResources.string.payment_method_last_four, getResources().getString(AppResources.string.receipt_atom_gift_card), lastFour);
					adaText = getResources().getString(AppResources.string.ada_payment_method_last_four, getResources().getString(AppResources.string.receipt_atom_gift_card), lastFour);
				}
			}
		}

		((TextView)entryView.findViewById(AppResources.id.label)).setText(text);
		// The content description is set only when one was built, so it is never replaced with an
		// empty string.
		if(!TextUtils.isEmpty(adaText))
		{
			entryView.findViewById(AppResources.id.label).setContentDescription(adaText);
		}

		((TextView)entryView.findViewById(AppResources.id.value)).setText(PriceFormatter.formatCurrency(transaction.getAmount().negate()));
	}

	/**
	 * Clears all rows and collapses the container; the loading spinner is left as it is.
	 */
	public void hide()
	{
		contentContainer.removeAllViews();
		contentContainer.setVisibility(GONE);
	}

	/**
	 * Rebuilds the receipt from scratch, so it can be called again with a new summary. Row order
	 * is item groups, order discounts, divider, amount entries with their discounts, shipping,
	 * payments, an optional divider, the total, then savings rows.
	 */
	public void bindSummary(OrderSummary orderSummary, boolean convenienceFeeEnabled)
	{
		this.convenienceFeeEnabled = convenienceFeeEnabled;
		contentContainer.removeAllViews();
		contentContainer.setVisibility(VISIBLE);
		loadingSpinner.setVisibility(GONE);
		// Both collections are cleared before grouping, and "TICKET" is put first so tickets head
		// the receipt and groupItems finds their list.
		itemsByGroup.clear();
		ungroupedItems.clear();
		itemsByGroup.put("TICKET", new LinkedList<OrderSummary.Item>());
		groupItems(orderSummary.getItems());
		// Extra items are grouped after regular items, so within a group they follow the regular
		// ones.
		groupItems(orderSummary.getExtraItems());
		// "NONE" is put after all vendor groups, which makes ungrouped items the last section.
		if(ungroupedItems.size() > 0)
		{
			itemsByGroup.put("NONE", ungroupedItems);
		}
		// The ticket group is always present, so hasPriorGroup is already true after it and every
		// later group gets a divider before it, even when there were no tickets.
		boolean hasPriorGroup = false;

		for(String group: itemsByGroup.keySet())
		{
			if(hasPriorGroup)
			{
				View.inflate(getContext(), AppResources.layout.checkout_review_receipt_divider, contentContainer);
			}

			// Only vendor booking groups get a header naming the booking id; ticket and ungrouped
			// sections show their items directly.
			if(!"TICKET".equalsIgnoreCase(group) && !"NONE".equalsIgnoreCase(group))
			{
				View.inflate(getContext(), AppResources.layout.checkout_review_receipt_header, contentContainer);
				TextView groupHeader = (TextView)contentContainer.getChildAt(contentContainer.getChildCount() - 1);
				groupHeader.setText(getResources().getString(AppResources.string.reviewReceiptSectionHeader, group));
			}

			for(OrderSummary.Item item : itemsByGroup.get(group))
			{
				addItem(item);
			}

			hasPriorGroup = true;
		}

		for(OrderSummary.Discount discount : orderSummary.getDiscounts())
		{
			addDiscount(discount);
		}

		// This divider between the itemized part and the amount lines is always added.
		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_divider, contentContainer);

		// Set when any fee, shipping or payment line is shown above the total
		boolean hasAmountLines = false;

		for(OrderSummary.AmountEntry entry : orderSummary.getAmountEntries())
		{
			addAmountEntry(entry);
			for(OrderSummary.Discount discount: entry.getDiscounts())
			{
				// Entry discounts are indented one gap, under their entry.
				addIndentedDiscount(discount, getResources().getDimensionPixelSize(AppResources.dimen.standardGap));
			}
			hasAmountLines = true;
		}

		OrderSummary.ShippingInfo shippingInfo = orderSummary.getShippingInfo();
		if(shippingInfo != null)
		{
			addItem(shippingInfo.getOrderItem());
			hasAmountLines = true;
		}

		// The transaction list depends on the convenience fee flag, and a null list is skipped.
		List<OrderTransaction> transactions = orderSummary.getTransactions(convenienceFeeEnabled);
		if(transactions != null)
		{
			for(OrderTransaction transaction: transactions)
			{
				addPaymentTransaction(transaction);
				hasAmountLines = true;
			}
		}

		// The credit payment is shown only when its amount is above zero, because
		// ZERO.compareTo(amount) < 0 means amount > 0: 5.00 qualifies, 0.00 does not.
		if(BigDecimal.ZERO.compareTo(orderSummary.getAtomCreditTransaction().getAmount()) < 0)
		{
			addPaymentTransaction(orderSummary.getAtomCreditTransaction());
			hasAmountLines = true;
		}

		// The gift card payment row needs both convenience fees enabled and a positive amount.
		if(convenienceFeeEnabled && BigDecimal.ZERO.compareTo(orderSummary.getAtomGiftCardTransaction().getAmount()) < 0)
		{
			addPaymentTransaction(orderSummary.getAtomGiftCardTransaction());
			hasAmountLines = true;
		}

		// The second divider is added only when some amount line sits between it and the first
		// divider, so two dividers never end up next to each other.
		if(hasAmountLines)
		{
			View.inflate(getContext(), AppResources.layout.checkout_review_receipt_divider, contentContainer);
		}

		View.inflate(getContext(), AppResources.layout.checkout_review_receipt_total, contentContainer);
		// The total row shows the balance due rather than a sum of the rows above.
		RelativeLayout entryView = (RelativeLayout) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
		((TextView)entryView.findViewById(AppResources.id.label)).setText(getResources().getString(AppResources.string.reviewReceiptYourTotalLabel));
		((TextView)entryView.findViewById(AppResources.id.value)).setText(PriceFormatter.formatCurrency(orderSummary.getBalanceDue()));

		// The overall savings line shows the formatted amount and percent, and only when savings
		// are positive.
		if(PriceFormatter.isPositive(orderSummary.getTotalSavingsAmount()))
		{
			View.inflate(getContext(), AppResources.layout.checkout_review_total_savings, contentContainer);
			TextView savingsView = (TextView) contentContainer.getChildAt(contentContainer.getChildCount() - 1);

			savingsView.setText(getResources().getString(AppResources.string.reviewReceiptOverallSavings, PriceFormatter.formatCurrency(orderSummary.getTotalSavingsAmount()), orderSummary.getTotalSavingsPercent()));
		}

		// The group savings message uses the placeholder savings amount and is always the last
		// row.
		if(PriceFormatter.isPositive(orderSummary.getTotalSavingsAmountPlaceholder()))
		{
			addSavingsMessage(orderSummary.getTotalSavingsAmountPlaceholder());
		}
	}

	/**
	 * Only shows the spinner; existing rows stay until bindSummary or hide clears them, and
	 * bindSummary hides the spinner again.
	 */
	public void showLoading()
	{
		loadingSpinner.setVisibility(VISIBLE);
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		// Every add method writes into contentContainer, so none of them can run before this
		// lookup.
		contentContainer = (LinearLayout) findViewById(AppResources.id.contentContainer);
		loadingSpinner = (ProgressBar) findViewById(AppResources.id.loadingSpinner);
	}
}
