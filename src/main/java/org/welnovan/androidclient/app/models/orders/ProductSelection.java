/*
 * Represents a product nested inside an order line, either as a child item or as an add-on, and
 * writes it as a JSON object. The constructor copies the product and offer ids and turns every
 * chosen option into a flat attribute. writeJson then emits those values, omitting offerId,
 * attributes and notes when they are absent.
 */
package org.welnovan.androidclient.app.models.orders;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.catalog.SelectedOption;
import org.welnovan.androidclient.app.models.catalog.SelectedProduct;

public class ProductSelection
{
    public String productId;
    public String offerId;
    public List<ProductAttribute> attributes;
    public String notes;

    /**
     * selectedProduct.getProduct() must be non-null, because it is dereferenced without a check.
     * LineItem checks this before creating a selection.
     */
    public ProductSelection(SelectedProduct selectedProduct)
    {
        attributes = new LinkedList<>();

        productId = selectedProduct.getProduct().getProductId();
        if (selectedProduct.getProduct().getOffer() != null)
            offerId = selectedProduct.getProduct().getOffer().getOfferId();

        for (SelectedOption selectedOption : selectedProduct.getOptions())
        {
            // Options are not nested further at this level. An option that carries its own product
            // still becomes a plain attribute here.
            attributes.add(new ProductAttribute(selectedOption));
        }

        // Kept unquoted, unlike the quoted label that LineItem stores in its notes.
        notes = selectedProduct.getLabel();
    }

    public static void writeJson(JsonWriter writer, ProductSelection productSelection) throws IOException
    {
        writer.beginObject();

        writer.name("productId").value(productSelection.productId);

        if (productSelection.offerId != null)
            writer.name("offerId").value(productSelection.offerId);

        if (productSelection.attributes != null && productSelection.attributes.size() > 0)
        {
            // The attributes field is written under the key "productAttributes", the same key
            // LineItem uses.
            writer.name("productAttributes");
            writer.beginArray();
            for (ProductAttribute productAttribute : productSelection.attributes)
            {
                ProductAttribute.write(writer, productAttribute);
            }
            writer.endArray();
        }

        if (productSelection.notes != null)
            writer.name("notes").value(productSelection.notes);

        writer.endObject();
    }
}
