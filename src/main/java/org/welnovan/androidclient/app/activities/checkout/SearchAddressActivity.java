/*
 * Lets the user pick a place through SearchLocationSelector, limited to the country passed at
 * launch, and returns it as "selectedAddress" with RESULT_OK.
 */
package org.welnovan.androidclient.app.activities.checkout;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.views.common.SearchLocationSelector;

public class SearchAddressActivity extends BaseActivity
{
	/**
	 * The fragment, not its activity, receives the result under request.
	 */
	public static void launchForCountry(Fragment fragment, String restrictCountry, int request)
	{
		Intent intent = new Intent(fragment.getActivity(), SearchAddressActivity.class);
		intent.putExtra("restrictCountry", restrictCountry);
		fragment.startActivityForResult(intent, request);
	}

	public String restrictCountry;
	public SearchLocationSelector searchLocationSelector;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(AppResources.layout.search_location);

		restrictCountry = getIntent().getStringExtra("restrictCountry");

		searchLocationSelector = findViewById(AppResources.id.searchLocationSelector);
		// Without the extra, getStringExtra yields null and that null is passed to the selector as
		// is.
		searchLocationSelector.setRestrictCountry(restrictCountry);

		searchLocationSelector.setOnSearchLocationSelectedListener(this::onPlaceSelected);
	}

	@Override
	public String getScreenTitle()
	{
		return getString(AppResources.string.searchAddressHeader);
	}

	public final void onPlaceSelected(Place place)
	{
		Intent result = new Intent();
		result.putExtra("selectedAddress", place);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public BaseActivity.PageInfo getPageInfo()
	{
		return new BaseActivity.PageInfo("SearchAddress");
	}

	/**
	 * Left empty, since this screen has no network work to retry.
	 */
	@Override
	public void onNetworkDialogDismissed()
	{

	}
}
