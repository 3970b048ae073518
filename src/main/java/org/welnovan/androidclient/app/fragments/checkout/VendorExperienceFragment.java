/*
 * Collects the order name and a pickup or seat-delivery time for a concession order during
 * checkout. onActivityCreated chooses the header, title, message and time-label strings from the
 * delivery type, and goes back if the type is not one of the two handled. It then builds an event
 * summary from the seats and the showtime, and fills the time spinner with a hint row at position
 * 0 followed by the real times. The spinner preselects the saved time or the suggested time. Next
 * is enabled only while the name is non-empty and a real time is chosen. onRefresh copies both
 * values into vendorData, stores it on checkoutSelections, then either continues the flow or goes
 * back.
 */
package org.welnovan.androidclient.app.fragments.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.models.checkout.ConcessionDeliveryInfo;
import org.welnovan.androidclient.app.models.checkout.DeliveryTime;
import org.welnovan.androidclient.app.models.checkout.VendorData;
import org.welnovan.androidclient.app.models.reservedseating.Seat;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;

public class VendorExperienceFragment extends BaseCheckoutFragment {

    public TextView titleText;
    public TextView messageText;
    public TextView deliveryTimeLabel;
    public TextView productionTitleText;
    public TextView eventSummaryText;
    public EditText orderNameField;
    public Spinner timeSpinner;

    /**
     * Holds the hint row plus the delivery times, so adapter positions are one higher than the
     * positions in deliveryInfo.
     */
    public ArrayAdapter<DeliveryTime> timeAdapter;

    public VendorData vendorData;
    public ConcessionDeliveryInfo deliveryInfo;

    /**
     * The value stays -1 unless the delivery type is recognised. onStart sets the toolbar title
     * only when it is positive.
     */
    public int headerResId;
    /**
     * Chooses what onRefresh does: continue the checkout flow when the screen was reached from
     * concessions, and go back otherwise.
     */
    public boolean fromConcessions = false;

    /**
     * Disables position 0, the hint row, so the user cannot pick it from the drop-down.
     */
    public class DeliveryTimeAdapter extends ArrayAdapter<DeliveryTime> {
        public DeliveryTimeAdapter(Context context, int resource, List<DeliveryTime> deliveryTimes) {
            super(context, resource, deliveryTimes);
        }

        @Override
        public boolean isEnabled(int position) {
            return position != 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
    }

    /**
     * Checks the name first and the time second. For example, the name "Sam" with position 0
     * selected disables Next, while the same name with position 2 enables it.
     */
    private void updateNextButton(){

        boolean isValid = true;

        if (TextUtils.isEmpty(orderNameField.getText())) {
            isValid = false;
        }
        //only enable if the time selected is past the hint
        else if (timeSpinner.getSelectedItemPosition() < 1) {
            isValid = false;
        }

        if (isValid) {
            footer.showNextButton();
        }
        else {
            footer.disableNextButton();
        }
    }

    @Override
    public void onRefresh() {
        // The name is trimmed before it is stored, and the chosen time's local value is copied
        // from the selected row.
        vendorData.setOrderName(orderNameField.getText().toString().trim());
        vendorData.setConcessionDeliveryTimeLocal(((DeliveryTime)timeSpinner.getSelectedItem()).getLocalTime());
        checkoutSelections.setVendorData(vendorData);

        // The keyboard is hidden before navigating so that it does not stay open over the next
        // screen.
        ViewHelper.hideKeyboard(getActivity(), footer);
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("Next").setLabel(vendorData.getDeliveryTimeDisplay()).toMap());

        if (fromConcessions) {
            super.onRefresh();
        }
        else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pan mode keeps the focused name field visible by shifting the window instead of resizing
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getArguments() != null) {
            fromConcessions = getArguments().getBoolean("fromConcessions", false);
        }

        deliveryInfo = checkoutDataBundle.getConcessionDeliveryInfo();
        vendorData = checkoutSelections.getVendorData();

        footer.hideAll();
        footer.setButtonText(getResources().getString(AppResources.string.next));

        // The -1 sentinels mark the resource ids that the switch never assigned.
        headerResId = -1;
        int title = -1;
        int message = -1;
        int time = -1;

        String deliveryType = vendorData.getConcessionDeliveryType();

        switch(deliveryType){
            case "ExpressPickup":
                headerResId = AppResources.string.checkoutConcessionsVendorExperiencePickupHeader;
                title = AppResources.string.checkoutConcessionsVendorExperienceTitlePickup;
                message = AppResources.string.checkoutConcessionsVendorExperienceMessagePickup;
                time = AppResources.string.checkoutConcessionsVendorExperiencePickupTimeLabel;
                break;
            case "DeliveryToSeat":
                headerResId = AppResources.string.checkoutConcessionsVendorExperienceDeliveryHeader;
                title = AppResources.string.checkoutConcessionsVendorExperienceTitleDelivery;
                message = AppResources.string.checkoutConcessionsVendorExperienceMessageDelivery;
                time = AppResources.string.checkoutConcessionsVendorExperienceDeliveryTimeLabel;
                break;
        }

        // Any delivery type other than ExpressPickup or DeliveryToSeat leaves the sentinels at -1,
        // so the screen backs out before it touches the views.
        if (headerResId == -1 || title == -1 || message == -1 || time == -1) {
            getActivity().onBackPressed();
            return;
        }

        // The title string is formatted with the venue name as its argument.
        titleText.setText(getString(title, checkoutDataBundle.getVenue().getName()));
        messageText.setText(getString(message));
        deliveryTimeLabel.setText(getString(time));

        productionTitleText.setText(checkoutDataBundle.getProduction().getTitle());

        // Joins seat names with commas but with no trailing comma. For three seats A1, A2 and A3,
        // the count becomes 1 and 2, both below 3, so a separator is added after each of those
        // seats but not after the third, giving "A1, A2, A3".
        if(checkoutSelections.getSeats().size() > 0) {
            int count = 0;
            StringBuilder sb = new StringBuilder();
            Collection<Seat> seats = checkoutSelections.getSeats().values();
            for (Seat seat : seats) {
                sb.append(seat.getSeatName());
                if (++count < checkoutSelections.getSeats().size()) {
                    sb.append(", ");
                }
            }

            // The seat count selects the plural form, followed by the relative date, the
            // lower-case showtime and the joined seat list.
            eventSummaryText.setText(getResources().getQuantityString(AppResources.plurals.checkoutConcessionsVendorExperienceEventSummary,
                    checkoutSelections.getSeats().size(),
                    DateHelper.formatRelativeDate(getActivity(), checkoutDataBundle.getShowtime().getLocalShowDatetime()),
                    DateHelper.formatTimeLowerCase(checkoutDataBundle.getShowtime().getLocalShowDatetime()),
                    sb.toString()));
        }
        else {
            // With no seats selected, the summary shows only the relative date and the time.
            eventSummaryText.setText(getResources().getString(AppResources.string.checkoutConcessionsVendorExperienceEventSummaryNoSeats,
                    DateHelper.formatRelativeDate(getActivity(), checkoutDataBundle.getShowtime().getLocalShowDatetime()),
                    DateHelper.formatTimeLowerCase(checkoutDataBundle.getShowtime().getLocalShowDatetime())));
        }

        orderNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates Next through the static helper.
                refreshNextButton(VendorExperienceFragment.this);
            }
        });

        orderNameField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN is logged. Returning false lets the field handle the touch
                    // normally, so it still takes focus.
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("OrderName").toMap());
                }
                return false;
            }
        });

        // Restoring a saved name fires the text watcher, which updates Next.
        if (vendorData.getOrderName() != null) {
            orderNameField.setText(vendorData.getOrderName());
        }

        List<DeliveryTime> deliveryTimes = deliveryInfo.getDeliveryTimes();

        String showTimeDisplay = DateHelper.formatTimeLowerCase(checkoutDataBundle.getShowtime().getLocalShowDatetime());

        // The first time whose display text matches the showtime gets the showtime suffix
        // appended. The change is made on the DeliveryTime object itself, and break stops after
        // that one match.
        for (DeliveryTime deliveryTime : deliveryTimes) {
            if (deliveryTime.getDisplayTime().equalsIgnoreCase(showTimeDisplay)) {
                deliveryTime.setDisplayTime(String.format("%s %s", deliveryTime.getDisplayTime(), getString(AppResources.string.checkoutConcessionsPickupTimeShowtime)));
                break;
            }
        }

        // The copy lets the hint be inserted without changing the list held by deliveryInfo.
        List<DeliveryTime> timesList = new LinkedList<DeliveryTime>();
        timesList.addAll(deliveryTimes);

        DeliveryTime hint = new DeliveryTime();
        hint.setDisplayTime(getResources().getString(AppResources.string.checkoutConcessionsVendorExperienceTimes));
        // Putting the hint at index 0 moves every real time down by one position.
        timesList.add(0, hint);

        timeAdapter = new DeliveryTimeAdapter(getActivity(), AppResources.layout.checkout_shipping_details_spinner_item, timesList);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(timeAdapter);
        // Every selection change re-evaluates Next.
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshNextButton(VendorExperienceFragment.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        timeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN is logged, and returning false lets the spinner still open.
                    AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutHit(checkoutDataBundle).setAction("Time").toMap());
                }
                return false;
            }
        });

        // Finds the saved time by substring, so a display text that later gained the showtime
        // suffix still matches. If nothing matches, the index ends equal to the list size; for
        // example, 4 rows give 4, and no selection is made.
        if (vendorData.getConcessionDeliveryTimeLocal() != null) {
            int selectedIndex = 0;

            for (DeliveryTime timeop : timesList) {
                if (timeop.getDisplayTime().contains(vendorData.getDeliveryTimeDisplay())) {
                    break;
                }

                selectedIndex++;
            }

            if (selectedIndex < timesList.size()) {
                timeSpinner.setSelection(selectedIndex);
            }
        }
        else {
            // The suggested index is shifted by one for the hint row, so suggestion 0 selects
            // position 1, the first real time.
            timeSpinner.setSelection(deliveryInfo.getSuggestedDeliveryTime() + 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(AppResources.layout.checkout_concession_vendor_experience, container, false);

        titleText = (TextView)v.findViewById(AppResources.id.vendorExperienceTitle);
        messageText = (TextView)v.findViewById(AppResources.id.vendorExperienceMessage);
        orderNameField = (EditText)v.findViewById(AppResources.id.vendorExperienceOrderName);
        timeSpinner = (Spinner)v.findViewById(AppResources.id.vendorExperienceTime);

        productionTitleText = (TextView)v.findViewById(AppResources.id.vendorExperienceProductionTitle);
        eventSummaryText = (TextView)v.findViewById(AppResources.id.vendorExperienceEventSummary);
        deliveryTimeLabel = (TextView)v.findViewById(AppResources.id.vendorExperienceDeliveryTimeLabel);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The analytics category includes the delivery type, for example
        // ConcessionExperienceExpressPickup.
        AtomAnalytics.logAndSetCategory("ConcessionExperience" + vendorData.getConcessionDeliveryType());
        AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.CheckoutPageView(checkoutDataBundle).setProductionName(checkoutDataBundle.getProduction().getTitle()).setProductionId(checkoutDataBundle.getProduction().getProductionId()).toMap());
        // The title is skipped when onActivityCreated backed out early or has not yet set the
        // header.
        if (headerResId > 0) {
            setToolbarTitle(getString(headerResId));
        }
    }

    /**
     * Static entry point that the listener objects use to reach the fragment's private
     * updateNextButton.
     */
    public static void refreshNextButton(VendorExperienceFragment fragment) {
        fragment.updateNextButton();
    }
}
