/*
 * Turns one product choice into an order line and writes it as a JSON object. Each of the three
 * building constructors fills the fields from a different source: a catalog product with its
 * chosen options, a product with a quantity, or an item of an order summary. The no-argument
 * constructor and the setters let a caller build a line by hand. writeJson reads the public fields
 * directly and leaves out any optional field that is null or empty, so the constructors differ in
 * which keys end up in the output.
 */
package org.welnovan.androidclient.app.models.orders;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.models.catalog.SelectedOption;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper;

public class LineItem
{
    public String productId;
    public String offerId;
    public double price;
    public int quantity;
    public String beneficiary;
    public List<String> seatIds;
    public List<ProductAttribute> productAttributes;
    public List<ProductSelection> childItems;
    public List<ProductSelection> addOns;
    public String notes;
    public String productInstanceId;


    /**
     * Builds a single line from a catalog product and the options the user chose. The price is the
     * tier price for quantity 1, and the quantity is fixed at 1. Both option lists of
     * selectedProduct are walked in order, so the order of the nested items follows the order of
     * the options. seatIds is not set here.
     */
    public LineItem(Product product, SelectedProduct selectedProduct)
    {
        productAttributes = new LinkedList<>();
        childItems = new LinkedList<>();
        addOns = new LinkedList<>();

        productId = product.getProductId();
        // offerId stays null when the product has no offer, and writeJson then writes "offerId" as
        // a JSON null.
        if (product.getOffer() != null)
            offerId = product.getOffer().getOfferId();
        price = CheckoutOrderHelper.getTierPrice(product.getOffer(), 1).doubleValue();
        quantity = 1;

        productInstanceId = selectedProduct.getInstanceId();

        if (selectedProduct.getLabel() != null)
        {
            // The label is wrapped in literal double quotes, so a label of Extra hot is stored as
            // "Extra hot" with the quotes included. ProductSelection stores its label without
            // quotes.
            notes = "\"" + selectedProduct.getLabel() + "\"";
        }

        for (SelectedOption selectedOption : selectedProduct.getOptions())
        {
            // An option that carries a product of its own becomes a nested child item with its own
            // attributes. Any other option, including one whose selected product has no product,
            // becomes a flat attribute of this line.
            if (selectedOption.getSelectedProduct() != null && selectedOption.getSelectedProduct().getProduct() != null)
                childItems.add(new ProductSelection(selectedOption.getSelectedProduct()));
            else
                productAttributes.add(new ProductAttribute(selectedOption));
        }

        for (SelectedOption selectedOption : selectedProduct.getConcessionOptions())
        {
            // Concession options only produce add-ons when they carry a product. Concession
            // options without one are dropped and are not turned into attributes.
            if (selectedOption.getSelectedProduct() != null && selectedOption.getSelectedProduct().getProduct() != null)
                addOns.add(new ProductSelection(selectedOption.getSelectedProduct()));
        }
    }

    /**
     * Writes the fields in a fixed key order. productId, offerId, quantity and price are always
     * present, and a null string is written as a JSON null. Each list key appears only when its
     * list is non-null and non-empty. Nested entries are written by ProductAttribute.write and
     * ProductSelection.writeJson.
     */
    public static void writeJson(JsonWriter writer, LineItem lineItem) throws IOException
    {
        writer.beginObject();

        writer.name("productId").value(lineItem.productId);
        writer.name("offerId").value(lineItem.offerId);
        writer.name("quantity").value(lineItem.quantity);
        writer.name("price").value(lineItem.price);

        if (lineItem.beneficiary != null)
            writer.name("beneficiary").value(lineItem.beneficiary);

        if (lineItem.seatIds != null && lineItem.seatIds.size() > 0)
        {
            writer.name("seatIds");
            writer.beginArray();
            for (String seatId : lineItem.seatIds)
            {
                writer.value(seatId);
            }
            writer.endArray();
        }

        if (lineItem.productAttributes != null && lineItem.productAttributes.size() > 0)
        {
            writer.name("productAttributes");
            writer.beginArray();
            for (ProductAttribute productAttribute : lineItem.productAttributes)
            {
                ProductAttribute.write(writer, productAttribute);
            }
            writer.endArray();
        }

        if (lineItem.childItems != null && lineItem.childItems.size() > 0)
        {
            writer.name("childItems");
            writer.beginArray();
            for (ProductSelection productSelection : lineItem.childItems)
            {
                ProductSelection.writeJson(writer, productSelection);
            }
            writer.endArray();
        }

        if (lineItem.addOns != null && lineItem.addOns.size() > 0)
        {
            writer.name("addOns");
            writer.beginArray();
            for (ProductSelection productSelection : lineItem.addOns)
            {
                ProductSelection.writeJson(writer, productSelection);
            }
            writer.endArray();
        }

        if (lineItem.notes != null)
            writer.name("notes").value(lineItem.notes);

        if (lineItem.productInstanceId != null)
            writer.name("productInstanceId").value(lineItem.productInstanceId);

        writer.endObject();
    }

    /**
     * Starts with all four lists empty rather than null, so a caller can add seats, attributes,
     * children or add-ons without first creating the list.
     */
    public LineItem()
    {
        seatIds = new LinkedList<>();
        productAttributes = new LinkedList<>();
        childItems = new LinkedList<>();
        addOns = new LinkedList<>();
    }

    /**
     * Prices the line at the tier price for qty, so the unit price can change with the quantity.
     * productAttributes is set only when the product has attributes, and the other lists stay
     * null. writeJson skips null lists, so those keys are simply absent.
     */
    public LineItem(Product product, int qty)
    {
        productId = product.getProductId();
        offerId = product.getOffer().getOfferId();
        // product.getOffer() is used without a null check here, so this constructor needs a
        // product that has an offer.
        price = CheckoutOrderHelper.getTierPrice(product.getOffer(), qty).doubleValue();
        quantity = qty;

        if (product.getAttributes() != null && product.getAttributes().size() > 0)
        {
            productAttributes = new LinkedList<>();
            productAttributes.addAll(product.getAttributes());
        }
    }

    /**
     * Copies the id, offer id, amount and quantity from a summary item. Each summary attribute is
     * wrapped in a new ProductAttribute, and the list stays null when the item has none.
     */
    public LineItem(OrderSummary.Item item)
    {
        productId = item.getProductId();
        offerId = item.getOfferId();
        price = item.getAmount().doubleValue();
        quantity = item.getQuantity();

        if (item.getAttributes() != null && item.getAttributes().size() > 0)
        {
            productAttributes = new LinkedList<>();
            for (OrderSummary.ItemAttribute itemAttribute : item.getAttributes())
            {
                productAttributes.add(new ProductAttribute(itemAttribute));
            }
        }
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public void setOfferId(String offerId)
    {
        this.offerId = offerId;
    }

    public void setPrice(double price)
    {
        this.price = price;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setBeneficiary(String beneficiary)
    {
        this.beneficiary = beneficiary;
    }

    public void setProductInstanceId(String productInstanceId)
    {
        this.productInstanceId = productInstanceId;
    }

    public void setSeatIds(List<String> seatIds)
    {
        this.seatIds = seatIds;
    }

}
