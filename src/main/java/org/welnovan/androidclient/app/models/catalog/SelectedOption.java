/*
 * Pairs a product option with what the user chose for it: a value, or a nested SelectedProduct,
 * which SelectedProduct checks and renders when it builds its option summaries. Parceling writes
 * selectedProduct, option and value in that order and the Parcel constructor reads them back in
 * that order, so the two must change together. SelectedProduct holds lists of SelectedOption, so
 * parcels can nest.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a user choice under a selected product including the option, the option value and any selected products.
 */
public class SelectedOption implements Parcelable

{
    public ProductOption option;
    public ProductOptionValue value;
    public SelectedProduct selectedProduct;

    public SelectedOption()
    {
    }

    public SelectedOption(Parcel src)
    {
        this.selectedProduct = src.readParcelable(SelectedProduct.class.getClassLoader());
        this.option = src.readParcelable(ProductOption.class.getClassLoader());
        this.value = src.readParcelable(ProductOptionValue.class.getClassLoader());
    }

    public ProductOption getOption()
    {
        return option;
    }

    public ProductOptionValue getValue()
    {
        return value;
    }

    public SelectedProduct getSelectedProduct()
    {
        return selectedProduct;
    }

    public void setOption(ProductOption option)
    {
        this.option = option;
    }

    public void setValue(ProductOptionValue value)
    {
        this.value = value;
    }

    public void setSelectedProduct(SelectedProduct selectedProduct)
    {
        this.selectedProduct = selectedProduct;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Each writeParcelable stores the class name and allows null, so an unset field reads back
        // as null.
        out.writeParcelable(selectedProduct, flags);
        out.writeParcelable(option, flags);
        out.writeParcelable(value, flags);
    }

    public static final Creator<SelectedOption> CREATOR = new Creator<SelectedOption>()
    {
        @Override
        public SelectedOption createFromParcel(Parcel src)
        {
            return new SelectedOption(src);
        }

        @Override
        public SelectedOption[] newArray(int size)
        {
            return new SelectedOption[size];
        }
    };
}
