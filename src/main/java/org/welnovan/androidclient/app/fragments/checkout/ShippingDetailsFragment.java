/*
 * Checkout step that collects a shipping address, prefills it from the address already in the
 * checkout selections or from the customer's name, and writes it back when the user moves on.
 * onActivityCreated binds the views and chooses the US or Canadian region list and postal-code
 * rules. It also attaches the fragment as the text watcher, so every edit runs validateForm, which
 * enables or disables the footer's next button. onRefresh packs the street, the second street line
 * and the residential/business choice into one address line and puts the phone in the second line;
 * the prefill code unpacks the same format. An address picked in SearchAddressActivity returns
 * through onActivityResult under request code 1 and fills the form.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.checkout.SearchAddressActivity;
import org.welnovan.androidclient.app.activities.common.WebViewActivity;
import org.welnovan.androidclient.app.analytics.ABTesting;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.checkout.ShippingAddress;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.service.SupportLink;
import org.welnovan.androidclient.app.models.places.Place;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;

public class ShippingDetailsFragment extends BaseCheckoutFragment implements TextWatcher {
    public EditText nameField;
    public EditText streetField;
    public EditText street2Field;
    public Spinner regionSpinner;
    public EditText cityField;
    public EditText postalCodeField;
    public EditText phoneField;
    public RadioButton residentialRadio;
    public TextView messageText;

    public View quickSearchView;

    public View policyView;
    public TextView policyLinkText;

    public ArrayAdapter regionAdapter;
    /**
     * Region name waiting to be selected once the adapter exists; it is cleared after use so it is
     * not applied twice.
     */
    public String pendingRegion;
    /**
     * Only compared against "US"; any other value, including the "CANADA" set below, takes the
     * Canadian branch.
     */
    public String countryCode;

    /**
     * Set by validateForm and read by updateNextButton.
     */
    public boolean formValid = false;
    public boolean hasPrefill = false;

    public ShippingAddress shippingAddress;

    @Override
    public void onStart() {
        super.onStart();

        this.setToolbarTitle(this.getResources().getString(AppResources.string.checkoutShippingDetailsHeader));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resizing the window for the keyboard keeps the lower fields and the footer reachable
        // while typing.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return inflater.inflate(AppResources.layout.checkout_shipping_details_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AtomAnalytics.getInstance();
        AtomAnalytics.logAndSetCategory("PurchaseShippingDetails");

        // page hit
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(this.checkoutDataBundle)
                .setVenueName(this.checkoutDataBundle.getVenue().getName())
                .setVenueId(this.checkoutDataBundle.getVenue().getVenueId())
                .toMap());

        // onActivityCreated runs after onCreateView, so getView() returns the inflated layout
        // here.
        this.nameField = this.getView().findViewById(AppResources.id.shippingName);
        this.streetField = this.getView().findViewById(AppResources.id.shippingStreet);
        this.street2Field = this.getView().findViewById(AppResources.id.shippingStreet2);
        this.phoneField = this.getView().findViewById(AppResources.id.shippingPhoneNumber);
        this.cityField = this.getView().findViewById(AppResources.id.shippingCity);
        this.postalCodeField = this.getView().findViewById(AppResources.id.shippingPostalCode);
        this.regionSpinner = this.getView().findViewById(AppResources.id.shippingRegion);
        this.quickSearchView = this.getView().findViewById(AppResources.id.quickSearch);
        this.messageText = this.getView().findViewById(AppResources.id.shippingMessage);
        this.policyView = this.getView().findViewById(AppResources.id.shippingPolicy);
        this.policyLinkText = this.getView().findViewById(AppResources.id.shippingPolicyLink);
        this.residentialRadio = this.getView().findViewById(AppResources.id.residentialRadioButton);

        // The second street line has no watcher because validateForm does not require it; the
        // region spinner revalidates through its own listener below.
        this.nameField.addTextChangedListener(this);
        this.streetField.addTextChangedListener(this);
        this.cityField.addTextChangedListener(this);
        this.postalCodeField.addTextChangedListener(this);
        this.phoneField.addTextChangedListener(this);

        if (TextUtils.isEmpty(this.checkoutDataBundle.getDeliveryCode())) {
            this.messageText.setVisibility(View.GONE);
        } else {
            this.messageText.setText(this.checkoutDataBundle.getDeliveryCode());
            this.messageText.setVisibility(View.VISIBLE);
        }

        final SupportLink link = this.checkoutDataBundle.getHelpLink();

        // The policy row is shown only when a help link exists and the venue is not in the hide
        // list; otherwise it keeps the visibility set in the layout.
        if (link != null && !ABTesting.getHideCancelOrderWorryFreeList().contains(this.checkoutDataBundle.getVenue().getVenueId())) {
            this.policyLinkText.setText(link.getTitle());
            this.policyView.setVisibility(View.VISIBLE);
            this.policyView.setOnClickListener((v) -> openSupportLink(link, v));
        }

        // start with the shipping address already set in the checkout selections, if any
        this.shippingAddress = this.checkoutSelections.getShippingAddress();
        if (null == this.checkoutSelections.getShippingAddress()) {
            this.shippingAddress = new ShippingAddress();
        }

        // A region left in pendingRegion wins over the one on the stored address.
        if (!TextUtils.isEmpty(this.shippingAddress.getRegion()) || !TextUtils.isEmpty(this.pendingRegion)) {
            this.hasPrefill = true;

            if (TextUtils.isEmpty(this.pendingRegion)) {
                this.pendingRegion = this.shippingAddress.getRegion();
            }
        }

        // Set country using the following preference:
        // 1) country on shipping address already set in checkout selections
        // 2) the showtime's offer currency: CAD means Canada, anything else US
        if (!TextUtils.isEmpty(this.shippingAddress.getCountry())) {
            // Example: a stored country of "us" gives "US", while "CA" gives "CANADA".
            this.countryCode = "US".equalsIgnoreCase(this.shippingAddress.getCountry()) ? "US" : "CANADA";
        } else {
            this.countryCode = this.checkoutDataBundle.getCountryCode();
        }

        this.quickSearchView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle)
                        .setClickLabel("QuickSearch")
                        .toMap());

                // the result comes back to onActivityResult with request code 1
                SearchAddressActivity.launchForCountry(ShippingDetailsFragment.this,
                        "US".equalsIgnoreCase(countryCode) ? "United States" : "Canada", 1);
            }
        });

        // US ZIP codes are limited to 5 digits with a numeric keyboard, and Canadian postal codes
        // to 6 characters in capitals, so typing "K1A 0B1" with its space stops at "K1A 0B"
        // because of the length filter.
        final int maxPostalcodeLength;

        if ("US".equalsIgnoreCase(countryCode)) {
            this.regionAdapter = ArrayAdapter.createFromResource(this.getActivity(),
                    AppResources.array.checkoutShippingDetailsRegionUS, AppResources.layout.checkout_shipping_details_spinner_item);
            this.postalCodeField.setHint(AppResources.string.checkoutShippingDetailsZipHint);
            this.postalCodeField.setInputType(InputType.TYPE_CLASS_NUMBER);
            maxPostalcodeLength = 5;
        } else {
            // default to Canada
            this.regionAdapter = ArrayAdapter.createFromResource(this.getActivity(),
                    AppResources.array.checkoutShippingDetailsRegionCA, AppResources.layout.checkout_shipping_details_spinner_item);
            this.postalCodeField.setHint(AppResources.string.checkoutShippingDetailsPostalCodeHint);
            this.postalCodeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            maxPostalcodeLength = 6;
        }

        InputFilter[] postalFilterArray = new InputFilter[1];
        postalFilterArray[0] = new InputFilter.LengthFilter(maxPostalcodeLength);
        // setFilters replaces any filters declared on the field in the layout.
        this.postalCodeField.setFilters(postalFilterArray);
        this.regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter must be in place before the prefill lookup below, since getPosition searches
        // its items.
        this.regionSpinner.setAdapter(this.regionAdapter);

        // with the adapter set, try and select the appropriate region
        if (this.hasPrefill) {
            // getPosition matches items by equals and returns -1 when none matches; that falls
            // back to position 0, which validateForm treats as no region, so an unknown region
            // leaves Next disabled until the user picks one.
            int position = this.regionAdapter.getPosition(this.pendingRegion);
            this.regionSpinner.setSelection(position >= 0 ? position : 0);
            this.pendingRegion = null;
        }

        this.regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                validateForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The text watchers are already attached, so each setText here runs validateForm, and
        // formValid reflects the prefilled values by the time updateNextButton is reached.
        this.nameField.setText(TextUtils.isEmpty(this.shippingAddress.getFullName())
                ? CustomerSession.getInstance().getCustomerContact().getFullName() : this.shippingAddress.getFullName());
        if (!TextUtils.isEmpty(this.shippingAddress.getAddressLine1())) {
            String line1 = this.shippingAddress.getAddressLine1();
            // Worked example: "12 Main St;Apt 4;Residential" checks the residential button and
            // drops the tag, leaving "12 Main St;Apt 4". That is then split at the first ';' into
            // street "12 Main St" and second line "Apt 4". A line without either suffix goes into
            // the street field whole and leaves the radio button as the layout set it.
            if (line1.endsWith(";Residential") || line1.endsWith(";Business")) {
                this.residentialRadio.setChecked(line1.endsWith(";Residential"));
                line1 = line1.substring(0, line1.lastIndexOf(';'));
                int street2Index = line1.indexOf(';');
                if (street2Index >= 0) {
                    this.street2Field.setText(line1.substring(street2Index + 1));
                    line1 = line1.substring(0, street2Index);
                }
            }
            this.streetField.setText(line1);
        }
        if (!TextUtils.isEmpty(this.shippingAddress.getAddressLine2())) {
            // The second address line carries the phone number, matching what onRefresh writes.
            this.phoneField.setText(this.shippingAddress.getAddressLine2());
        }
        if (!TextUtils.isEmpty(this.shippingAddress.getCity())) {
            this.cityField.setText(this.shippingAddress.getCity());
        }
        if (!TextUtils.isEmpty(this.shippingAddress.getPostalCode())) {
            this.postalCodeField.setText(this.shippingAddress.getPostalCode());
        }
        // The button is shown first and then disabled by updateNextButton if the form is invalid.
        this.footer.showNextButton();
        this.footer.setButtonText(this.getResources().getString(AppResources.string.next));

        this.updateNextButton();
    }

    // change the state of the next button based on form validity
    private void updateNextButton() {
        if (this.formValid) {
            this.footer.showNextButton();
        } else {
            this.footer.disableNextButton();
        }
    }

    /**
     * Every check runs and can only lower formValid, so any single failing field disables Next.
     */
    private void validateForm() {
        // first validate fields
        this.formValid = true;

        if (TextUtils.isEmpty(this.nameField.getText().toString().trim())) {
            this.formValid = false;
        }
        if (TextUtils.isEmpty(this.streetField.getText().toString().trim())) {
            this.formValid = false;
        }
        if (TextUtils.isEmpty(this.phoneField.getText().toString().trim()) ||
                this.phoneField.getText().toString().trim().length() < 10) {
            this.formValid = false;
        }
        if (TextUtils.isEmpty(this.cityField.getText().toString().trim())) {
            this.formValid = false;
        }
        if (TextUtils.isEmpty(this.postalCodeField.getText().toString().trim())) {
            this.formValid = false;
        }

        // Position 0 counts as no region chosen.
        if (this.regionSpinner.getSelectedItemPosition() == 0) {
            this.formValid = false;
        }

        this.updateNextButton();
    }

    /**
     * Shared by all five watched fields; the edited text is ignored and the whole form is
     * rechecked.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // validate the form after the value has been changed
        this.validateForm();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Writes the form back into shippingAddress and stores it in checkoutSelections, then hands
     * over to the parent.
     */
    @Override
    public void onRefresh() {
        // event hit
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(this.checkoutDataBundle)
                .setClickLabel("Next")
                .toMap());

        this.shippingAddress.setFullName(this.nameField.getText().toString().trim());

        // Builds the suffix the prefill parser looks for: ";Residential" or ";Business".
        String tag = ";";
        if (this.residentialRadio.isChecked()) {
            tag += "Residential";
        } else {
            tag += "Business";
        }

        // Example: street "12 Main St", second line "Apt 4" and business selected give "12 Main
        // St;Apt 4;Business"; with an empty second line the result is "12 Main St;Business".
        if (this.street2Field.getText().toString().trim().length() > 0) {
            this.shippingAddress.setAddressLine1(
                    this.streetField.getText().toString().trim() + ";" +
                            this.street2Field.getText().toString().trim() + tag
            );
        } else {
            this.shippingAddress.setAddressLine1(this.streetField.getText().toString().trim() + tag);
        }

        this.shippingAddress.setAddressLine2(this.phoneField.getText().toString().trim());
        this.shippingAddress.setCity(this.cityField.getText().toString().trim());
        // Upper-casing keeps Canadian codes consistent, so "k1a0b1" is stored as "K1A0B1".
        this.shippingAddress.setPostalCode(this.postalCodeField.getText().toString().trim().toUpperCase());
        // Stored as "US" or "CA"; on the next visit "CA" is read back into the Canadian branch.
        this.shippingAddress.setCountry("US".equalsIgnoreCase(this.countryCode) ? "US" : "CA");

        // store the full region name as shown in the spinner
        this.shippingAddress.setRegion(this.regionSpinner.getItemAtPosition(this.regionSpinner.getSelectedItemPosition()).toString());
        this.checkoutSelections.setShippingAddress(this.shippingAddress);

        // The keyboard is hidden before the parent moves on.
        ViewHelper.hideKeyboard(this.getActivity(), this.footer);
        super.onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the quick-search launch; other codes, or a result with no data,
        // go to the parent.
        if (requestCode == 1 && data != null) {
            Place selected = data.getParcelableExtra("selectedAddress");
            if (selected != null) {
                this.streetField.setText(selected.getName());
                this.cityField.setText(selected.getCity());
                this.postalCodeField.setText(selected.getPostalCode());

                // get the region
                this.pendingRegion = selected.getState();
                // The picked state is looked up the same way as the prefill region; a name not in
                // the list selects position 0, and the form stays invalid. Setting the text fields
                // above has already rerun validation through the watchers.
                if (null != this.pendingRegion) {
                    int position = this.regionAdapter.getPosition(this.pendingRegion);
                    this.regionSpinner.setSelection(position >= 0 ? position : 0);
                    this.pendingRegion = null;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Logs the link title as a click, then opens the link's tracked URL in WebViewActivity.
     */
    public final void openSupportLink(final SupportLink link, View v) {
        // event hit
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.EventHit()
                .setClickLabel(link.getTitle())
                .toMap());

        WebViewActivity.start(this.getActivity(), link.getTrackedUrl(), null);
    }
}
