/*
 * Renders one configurable option on a concession details screen and reports user choices to an
 * OptionSelectionListener. setOptionData stores the option, its current selection and the
 * preselected flag, then picks one presentation by the number of option values: a spinner for
 * several, a checkbox for exactly one, and for none either a plain title or a tappable area
 * describing the chosen sub-product. Each show method reveals only its own container and reads the
 * stored fields, so it depends on setOptionData having set them. Callbacks read the listener field
 * at event time, so it may be set before or after binding.
 */
package org.welnovan.androidclient.app.views.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.models.catalog.Offer;
import org.welnovan.androidclient.app.models.catalog.ProductOption;
import org.welnovan.androidclient.app.models.catalog.ProductOptionValue;
import org.welnovan.androidclient.app.models.catalog.SelectedOption;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

public class ConcessionDetailsOption extends LinearLayout {
    public ProductOption option;
    public SelectedOption selectedOption;
    public OptionSelectionListener listener;
    /**
     * When true, a single-value option with a default index is not checked automatically; only an
     * already chosen value checks the box.
     */
    public boolean preselected;

    public ConcessionDetailsOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void showMultipleSpinner() {
        final View multipleContainer = findViewById(AppResources.id.optionMultiple);
        TextView multipleTitle = (TextView) findViewById(AppResources.id.multipleTitle);
        final Spinner spinner = (Spinner) findViewById(AppResources.id.multipleSpinner);

        multipleTitle.setText(option.getTitle());

        // The values are copied into a new list so the placeholder can be inserted at index 0
        // without changing the option's own list.
        List<ProductOptionValue> values = new LinkedList<>();
        values.addAll(option.getOptionValues());

        ProductOptionValue defaultValue = new ProductOptionValue();
        defaultValue.setTitle(getResources().getString(AppResources.string.concessionOptionDefaultLabel));
        values.add(0, defaultValue);

        ArrayAdapter<ProductOptionValue> spinnerAdapter = new OptionValueAdapter(getContext(),
                AppResources.layout.checkout_concession_spinner_item,
                values
        );
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(spinnerAdapter);

        if (selectedOption.getValue() != null) {
            // Spinner positions are one above option indexes because of the placeholder. With
            // Small, Medium and Large and Medium chosen, indexOf gives 1 and position 2 is
            // selected; a chosen value not in the list gives -1 and lands on the placeholder.
            spinner.setSelection(option.getOptionValues().indexOf(selectedOption.getValue()) + 1);
        } else if (option.getDefaultIndex() == -1){
            spinner.setSelection(0);
        } else {
            spinner.setSelection(option.getDefaultIndex() + 1);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (listener != null) {
                    // The position passed on is the adapter position, so 0 means the placeholder
                    // and position n means option value n-1.
                    listener.onItemSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A tap anywhere in the container opens the spinner's dropdown through performClick.
        multipleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner.performClick();
            }
        });

        multipleContainer.setVisibility(View.VISIBLE);
    }

    public final void showSelectable() {
        View selectableArea = findViewById(AppResources.id.optionSelectable);
        TextView selectableTitle = (TextView) findViewById(AppResources.id.selectableTitle);
        TextView selectableContent = (TextView) findViewById(AppResources.id.selectableContent);

        selectableTitle.setText(option.getTitle());

        selectableArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelectableClick();
                }
            }
        });

        SelectedProduct selectedProduct = selectedOption.getSelectedProduct();

        // Each chosen sub-option renders as label, colon, title, plus its base price in
        // parentheses when it has an offer, as in Size: Large(<price>); the trailing two-character
        // separator is then cut. A sub-product with no chosen values shows its product name, and
        // no selected product shows the default label string.
        if (selectedProduct != null) {
            StringBuilder selectableContentString = new StringBuilder();
            for (SelectedOption so : selectedProduct.getOptions()) {
                if (so.getValue() != null) {
                    selectableContentString.append(so.getOption().getLabel());
                    selectableContentString.append(": ");
                    selectableContentString.append(so.getValue().getTitle());
                    if(so.getValue().getOffer() != null) {
                        selectableContentString.append("(");
                        selectableContentString.append(PriceFormatter.formatCurrency(so.getValue().getOffer().getBasePrice()));
                        selectableContentString.append("), ");
                    }else {
                        selectableContentString.append(", ");
                    }
                }
            }

            if (selectableContentString.length() == 0) {
                selectableContentString.append(selectedProduct.getProduct().getProductName());
            } else {
                selectableContentString.delete(selectableContentString.length() - 2, selectableContentString.length());
            }

            selectableContent.setText(selectableContentString.toString());
        } else {
            selectableContent.setText(getResources().getString(AppResources.string.concessionOptionDefaultLabel));
        }

        selectableArea.setVisibility(View.VISIBLE);
    }

    public final void showSelectedTitle() {
        TextView selectedTitle = (TextView) findViewById(AppResources.id.optionSelectedTitle);
        selectedTitle.setText(option.getTitle());
        selectedTitle.setVisibility(View.VISIBLE);
    }

    public final void showSingleCheckBox() {
        final View singleContainer = findViewById(AppResources.id.optionSingle);
        TextView singleTitle = (TextView) findViewById(AppResources.id.singleTitle);
        final CheckBox singleCheckBox = (CheckBox) findViewById(AppResources.id.singleCheckBox);
        // Only the first value's offer is consulted; when it has one, its formatted base price is
        // added to the title through the option label string.
        Offer offer = option.getOptionValues().get(0).getOffer();
        if (offer != null) {
            singleTitle.setText(getResources().getString(AppResources.string.concessionOptionLabel, option.getTitle(), PriceFormatter.formatCurrency(offer.getBasePrice())));
        } else {
            singleTitle.setText(option.getTitle());
        }

        // Only required options put the title view into the selected state.
        if(option.isRequired()) {
            singleTitle.setSelected(true);
        }

        // The box starts checked when a value is already chosen, or when the option has a default
        // index and preselected is false.
        if (selectedOption.getValue() != null) {
            singleCheckBox.setChecked(true);
        } else if (option.getDefaultIndex() > -1 && !preselected) {
            singleCheckBox.setChecked(true);
        }

        // The listener is attached after the initial check, so setting up the box does not call
        // onCheckedChanged.
        singleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (listener != null) {
                    listener.onCheckedChanged(checked);
                }
            }
        });

        // performClick toggles the box, so a tap on the row also reaches onCheckedChanged.
        singleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                singleCheckBox.performClick();
            }
        });

        singleContainer.setVisibility(VISIBLE);
    }

    public void setOptionData(ProductOption option, SelectedOption selectedOption, boolean preselected) {
        this.option = option;
        this.selectedOption = selectedOption;
        this.preselected = preselected;


        // Three values give the spinner and one value gives the checkbox. With no values, a
        // selected sub-product that has no options, on an option without a product group id, gets
        // only a title, and every other case gets the selectable area. The third test reads
        // selectedOption, so it must be non-null for options without values.
        if (option.getOptionValues().size() > 1) {
            showMultipleSpinner();
        } else if (option.getOptionValues().size() == 1) {
            showSingleCheckBox();
        } else if (selectedOption.getSelectedProduct() != null && selectedOption.getSelectedProduct().getOptions().isEmpty() && option.getProductGroupId() == null) {
            showSelectedTitle();
        } else {
            showSelectable();
        }
    }

    public void setOnProductOptionSelectedListener(OptionSelectionListener listener) {
        this.listener = listener;
    }

    public interface OptionSelectionListener {
        void onSelectableClick();

        void onCheckedChanged(boolean isChecked);

        void onItemSelected(int position);
    }

    // The first entry is the default placeholder and cannot be selected
    public class OptionValueAdapter extends ArrayAdapter<ProductOptionValue> {
        public OptionValueAdapter(Context context, int resource, List<ProductOptionValue> objects) {
            super(context, resource, objects);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position != 0;
        }
    }
}
