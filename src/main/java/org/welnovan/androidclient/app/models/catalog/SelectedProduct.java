/*
 * Tracks one product the user picked, the choices made for its options, and any concession
 * options, and turns them into a summary. allRequiredOptionsChosen checks the visible required
 * options. buildOptionsHtml renders the choices as indented HTML lines and recurses into nested
 * SelectedProducts, using toString for each product's name and price. A random instanceId is made
 * at construction and survives parceling, because the Parcel constructor restores the written id
 * instead of making a new one.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

/**
 * Represents a selected product and all of the options the user has selected.
 */
public class SelectedProduct implements Parcelable
{
    public Product product;
    public List<SelectedOption> options;
    public String label;
    /**
     * Holds a random UUID string, set by both non-parcel constructors.
     */
    public String instanceId;
    public boolean selected = false;
    /**
     * buildOptionsHtml renders only the nested selected products of these, never their values.
     */
    public List<SelectedOption> concessionOptions;

    public SelectedProduct()
    {
        options = new LinkedList<>();
        concessionOptions = new LinkedList<>();
        instanceId = UUID.randomUUID().toString();
    }

    public SelectedProduct(Product product)
    {
        this.product = product;
        options = new LinkedList<>();
        concessionOptions = new LinkedList<>();
        instanceId = UUID.randomUUID().toString();
    }

    /**
     * Reads product, options, concession options, label, instanceId and selected, the same order
     * writeToParcel uses.
     */
    public SelectedProduct(Parcel src)
    {
        this.product = src.readParcelable(Product.class.getClassLoader());
        this.options = new LinkedList<>();
        src.readTypedList(this.options, SelectedOption.CREATOR);
        this.concessionOptions = new LinkedList<>();
        src.readTypedList(this.concessionOptions, SelectedOption.CREATOR);
        this.label = src.readString();
        this.instanceId = src.readString();
        this.selected = src.readInt() == 1;
    }

    /**
     * Appends one em-space entity per level. For example, an indent of 2 appends "&emsp;&emsp;",
     * and 0 or a negative indent appends nothing.
     */
    public final void appendIndent(StringBuilder html, int indent)
    {
        for (int i = 0; i < indent; i++)
        {
            html.append("&emsp;");
        }
    }

    public Product getProduct()
    {
        return product;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    public String getLabel()
    {
        return label;
    }

    public List<SelectedOption> getConcessionOptions()
    {
        return concessionOptions;
    }

    public List<SelectedOption> getOptions()
    {
        return options;
    }

    /**
     * Returns true when every visible, required option has a value or a nested product. Hidden
     * options are ignored, and an empty options list gives true. For example, a visible required
     * Size option with neither set makes the result false at once.
     */
    public boolean allRequiredOptionsChosen()
    {
        boolean areAllRequiredOptionsChosen = true;
        for (SelectedOption selectedOption : options)
        {
            if (!selectedOption.getOption().isHidden() && selectedOption.getOption().isRequired())
            {
                // This is a visible, required option so confirm that the user selected a value or a product
                if (selectedOption.getValue() == null && selectedOption.getSelectedProduct() == null)
                {
                    areAllRequiredOptionsChosen = false;
                    break;
                }
            }
        }
        return areAllRequiredOptionsChosen;
    }

    /**
     * Builds one line per chosen option, each prefixed by indent em-spaces and ended with <br/>. A
     * visible option with a value gives label : value, or only the value when the label equals the
     * value title ignoring case; Size with Large at indent 1 gives &emsp;Size : Large<br/>. An
     * option with a nested product gives that product's toString inside the
     * concessionOptionProductLabel string, followed by the product's own lines at indent + 1.
     */
    public String buildOptionsHtml(Context context, int indent)
    {
        StringBuilder selectedOptionsHtml = new StringBuilder();
        for (SelectedOption option : options)
        {
            ProductOptionValue optionValue = option.getValue();
            if (optionValue != null && !option.getOption().isHidden())
            {
                appendIndent(selectedOptionsHtml, indent);
                if (option.getOption().getLabel().equalsIgnoreCase(optionValue.getTitle()))
                {
                    // Some options have the same name as option value. Do not echo the option in this case.
                    selectedOptionsHtml.append(optionValue.toString());
                    selectedOptionsHtml.append("<br/>");
                }
                else
                {
                    selectedOptionsHtml.append(option.getOption().getLabel());
                    selectedOptionsHtml.append(" : ");
                    selectedOptionsHtml.append(optionValue.toString());
                    selectedOptionsHtml.append("<br/>");
                }
            }
            else if (option.getSelectedProduct() != null)
            {
                // This branch also runs for hidden options that have a value, so such an option
                // shows only its nested product, if it has one.
                appendIndent(selectedOptionsHtml, indent);
                selectedOptionsHtml.append(context.getString(R.string.concessionOptionProductLabel, option.getSelectedProduct().toString()));
                selectedOptionsHtml.append("<br/>");
                selectedOptionsHtml.append(option.getSelectedProduct().buildOptionsHtml(context, indent + 1));
            }
        }

        // Process possible concession options
        for (SelectedOption concessionOption : concessionOptions)
        {
            if (concessionOption.getSelectedProduct() != null)
            {
                appendIndent(selectedOptionsHtml, indent);
                selectedOptionsHtml.append(context.getString(R.string.concessionOptionProductLabel, concessionOption.getSelectedProduct().toString()));
                selectedOptionsHtml.append("<br/>");
                selectedOptionsHtml.append(concessionOption.getSelectedProduct().buildOptionsHtml(context, indent + 1));
            }
        }
        return selectedOptionsHtml.toString();
    }

    public void setSelected(boolean isSelected)
    {
        selected = isSelected;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setProduct(Product product)
    {
        this.product = product;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setOptions(List<SelectedOption> options)
    {
        this.options = options;
    }

    @Override
    public String toString()
    {
        String concat;
        // BigDecimal.compareTo returns -1, 0 or 1, so this tests for a list price above zero. A
        // positive price appends the formatted price in parentheses, while a zero price or no
        // offer shows the name alone.
        if ((product.getOffer() != null && product.getOffer().getListPrice().compareTo(BigDecimal.ZERO) == 1))
        {
            concat = product.getProductName() + " (" + PriceFormatter.formatCurrency(product.getOffer().getListPrice()) + ")";
        }
        else
        {
            concat = product.getProductName();
        }

        return concat;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The order must match the Parcel constructor. The option lists go through writeTypedList,
        // each element through SelectedOption.writeToParcel.
        out.writeParcelable(product, flags);
        out.writeTypedList(options);
        out.writeTypedList(concessionOptions);
        out.writeString(label);
        out.writeString(instanceId);
        out.writeInt(selected ? 1 : 0);
    }

    public static final Creator<SelectedProduct> CREATOR = new Creator<SelectedProduct>()
    {
        @Override
        public SelectedProduct createFromParcel(Parcel src)
        {
            return new SelectedProduct(src);
        }

        @Override
        public SelectedProduct[] newArray(int size)
        {
            return new SelectedProduct[size];
        }
    };
}
