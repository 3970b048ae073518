/*
 * Shows one upcoming showtime as a tile made of a production poster, a showtime entry, and either
 * an attribute icon or a fallback label. onFinishInflate must run before setData, because it looks
 * up and sizes the child views and computes attributeLogoHeight, which setData then reads. For
 * venues without maintenance info, setData routes clicks to openCheckout. openCheckout re-checks
 * that the showtime can be sold, logs an analytics hit and starts one of two checkout activities
 * with a new CheckoutDataBundle.
 */
package org.welnovan.androidclient.app.views.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.checkout.TargetExclusiveShowtimeActivity;
import org.welnovan.androidclient.app.activities.checkout.TicketsCheckoutActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.Showtime;
import org.welnovan.androidclient.app.models.catalog.ShowtimeAttribute;
import org.welnovan.androidclient.app.models.catalog.ShowtimeInfo;
import org.welnovan.androidclient.app.models.catalog.Venue;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;
import org.welnovan.androidclient.app.views.browse.ProductionPosterView;
import org.welnovan.androidclient.app.views.showtimes.ShowtimeEntry;

public class StartingSoonView extends LinearLayout
{
	public ProductionPosterView posterView;
	public ShowtimeEntry showtimeEntry;
	public View attributeLabel;
	public ImageView attributeLogo;
	/**
	 * Pixel height requested for the attribute icon image, set in onFinishInflate to the attribute
	 * strip height minus one standard gap.
	 */
	public int attributeLogoHeight;

	public StartingSoonView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public StartingSoonView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public StartingSoonView(Context context)
	{
		super(context);
	}

	public final void onShowtimeClicked(Showtime showtime, Production production, Venue venue, List list, View view)
	{
		openCheckout(showtime, production, venue, list);
	}

	public void setData(final Showtime showtime, final Production production, final Venue venue, final List list)
	{
		this.posterView.setModelData(production);
		// The flag is true only when the venue has no ticketing restriction. It is passed to
		// bind and also decides below whether a click listener is attached.
		final boolean showEntireVenueIsReservedMessage = venue.getMaintenanceInfo() == null;
		this.showtimeEntry.bind(showtime, showEntireVenueIsReservedMessage, false);
		// An attribute is used only if the venue's attribute list also offers it; with none, the
		// text label replaces the icon.
		ShowtimeAttribute attribute = showtime.findFirstAvailableAttribute(venue.getAttributes());
		if (attribute != null)
		{
			GlideManagers.getRequestManager(this.getContext()).load(CloudinaryImageHelper.getInstance().heightOnlyUrl(attribute.getIconUrl(), this.attributeLogoHeight)).into(this.attributeLogo);
			this.attributeLogo.setVisibility(View.VISIBLE);
			this.attributeLabel.setVisibility(View.GONE);
		}
		else
		{
			this.attributeLogo.setVisibility(View.GONE);
			this.attributeLabel.setVisibility(View.VISIBLE);
		}
		if (showEntireVenueIsReservedMessage)
		{
			this.showtimeEntry.setOnClickListener(view -> this.onShowtimeClicked(showtime, production, venue, list, view));
		}
	}

	public final void openCheckout(Showtime showtime, Production production, Venue venue, List list)
	{
		// Returns silently unless the venue is supported, has no maintenance info, and the
		// showtime has at least one seat and an offer, so tapping a sold-out or offerless showtime
		// does nothing.
		if (!venue.isSupported() || venue.getMaintenanceInfo() != null || showtime.getAvailableInventory() <= 0 || showtime.getOffer() == null)
			return;

		AnalyticsEvents.EventHit event = new AnalyticsEvents.EventHit()
				.setAction("Showtime")
				.setStringValue(showtime.getShowtimeId())
				.setProductionId(production.getProductionId())
				.setProductionName(production.getTitle())
				.setContentId(production.getProductionId())
				.setContentName(production.getTitle())
				.setVenueId(venue.getVenueId())
				.setVenueName(venue.getName());
		// At most one exclusive-showing label is added, and these checks run in order, so a
		// showtime with several flags gets the first one that matches.
		if (showtime.isPrimex())
		{
			event.putStringValue("value2", "PrimeExclusive");
		}
		else if (showtime.isTarget())
		{
			event.putStringValue("value2", "TargetExclusiveShowing");
		}
		else if (showtime.isNetflix())
		{
			event.putStringValue("value2", "NetflixShowing");
		}
		AtomAnalytics.getTracker("PageHits_prod").dispatch(event.toMap());

		// The bundle pairs this showtime with the venue's attribute map inside a ShowtimeInfo,
		// next to the production and venue.
		CheckoutDataBundle mCheckoutDataBundle = new CheckoutDataBundle();
		mCheckoutDataBundle.setProduction(production);
		mCheckoutDataBundle.setVenue(venue);
		ShowtimeInfo mShowtimeInfo = new ShowtimeInfo();
		mShowtimeInfo.setShowtime(showtime);
		mShowtimeInfo.setAttributeMap(venue.getAttributes());
		mCheckoutDataBundle.setShowtimeInfo(mShowtimeInfo);
		// Checkout always starts with an empty contact list. The caller's list is passed as the
		// promotions.
		mCheckoutDataBundle.setContacts(new LinkedList<>());
		mCheckoutDataBundle.setPromotions(list);

		// The flag tested second in the analytics chain also picks the screen: those showtimes
		// open the exclusive-showtime activity, and every other showtime opens the standard
		// tickets checkout.
		if (showtime.isTarget())
		{
			TargetExclusiveShowtimeActivity.start(getContext(), mCheckoutDataBundle);
		}
		else
		{
			TicketsCheckoutActivity.launch(getContext(), mCheckoutDataBundle);
		}
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		int margin = getResources().getDimensionPixelSize(R.dimen.standardGap);
		// Three posters share the screen width with four gaps, one at each edge and two between
		// them. For example, a 1080 px screen with a 24 px gap gives (1080 - 96) / 3 = 328 px
		// wide, a 492 px poster at 2:3, and a strip of (int)(492 * 0.17) = 83 px.
		int width = (getResources().getDisplayMetrics().widthPixels - margin * 4) / 3;
		int heightPoster = (int) (width * 1.5);
		int heightShowtime = (int) (heightPoster * 0.17);

		this.posterView = (ProductionPosterView) this.findViewById(R.id.posterView);

		this.posterView.getLayoutParams().height = heightPoster;
		this.posterView.getLayoutParams().width = width;

		this.showtimeEntry = (ShowtimeEntry) this.findViewById(R.id.showtime);

		this.attributeLabel = this.findViewById(R.id.attributeLabel);
		this.attributeLogo = this.findViewById(R.id.attributeLogo);

		View attributeContainer = this.findViewById(R.id.showtimeAttribute);
		attributeContainer.getLayoutParams().width = width;
		attributeContainer.getLayoutParams().height = heightShowtime;

		// The logo sits one gap inside the strip on each axis, which is 304 by 59 px with the
		// numbers above, and 59 is also the height put into the image URL.
		int maxHeight = heightShowtime - margin;
		this.attributeLogoHeight = maxHeight;
		this.attributeLogo.getLayoutParams().width = width - margin;
		this.attributeLogo.getLayoutParams().height = maxHeight;
	}
}
