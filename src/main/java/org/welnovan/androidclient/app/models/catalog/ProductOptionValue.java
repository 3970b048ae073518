/*
 * Models one selectable value of a product option, with an optional Offer, read from JSON and
 * passed between Android components as a Parcelable. parseProductOptionValues reads a JSON array
 * by calling parseProductOptionValue for each object. toString builds the display text and adds a
 * formatted price only when the offer's base price is above zero.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.viewhelpers.PriceFormatter;

public class ProductOptionValue implements Parcelable {
  public static final Parcelable.Creator<ProductOptionValue> CREATOR = new Parcelable.Creator<ProductOptionValue>() {
    @Override
    public ProductOptionValue createFromParcel(Parcel parcel) {
      return new ProductOptionValue(parcel, null);
    }

    @Override
    public ProductOptionValue[] newArray(int size) {
      return new ProductOptionValue[size];
    }
  };
  public String imageUrl;
  public String internalProductId;
  public Offer offer;
  public String productId;
  public String title;

  // Used by CREATOR to reach the private parcel constructor; the marker is unused.
  public ProductOptionValue(Parcel parcel, CatalogMarkerK catalogMarkerK) {
    this(parcel);
  }

  public ProductOptionValue() {
  }

  /**
   * Expects the reader at one value object. The nested offer object goes to Offer.parse, unknown
   * keys are skipped whole, and fields whose keys are missing stay null.
   */
  public static ProductOptionValue parseProductOptionValue(JsonReader jsonReader) throws IOException {
    ProductOptionValue productOptionValue = new ProductOptionValue();
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String nextName = jsonReader.nextName();
      switch (nextName) {
        case "productId":
          productOptionValue.setProductId(jsonReader.nextString());
          break;
        case "offer":
          productOptionValue.setOffer(Offer.parse(jsonReader));
          break;
        case "title":
          productOptionValue.setTitle(jsonReader.nextString());
          break;
        case "internalProductId":
          productOptionValue.setInternalProductId(jsonReader.nextString());
          break;
        case "imageUrl":
          productOptionValue.setImageUrl(jsonReader.nextString());
          break;
        default:
          jsonReader.skipValue();
          break;
      }
    }
    jsonReader.endObject();
    return productOptionValue;
  }

  /**
   * Returns the parsed values in array order, or an empty list for an empty array.
   */
  public static List parseProductOptionValues(JsonReader jsonReader) throws IOException {
    LinkedList linkedList = new LinkedList();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(parseProductOptionValue(jsonReader));
    }
    jsonReader.endArray();
    return linkedList;
  }

  public String getInternalProductId() {
    return this.internalProductId;
  }

  public Offer getOffer() {
    return this.offer;
  }

  public String getTitle() {
    return this.title;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setInternalProductId(String internalProductId) {
    this.internalProductId = internalProductId;
  }

  public void setOffer(Offer offer) {
    this.offer = offer;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    // compareTo returns 1 only when the base price is strictly greater than zero. For title
    // "Large" and base price 2.50, the result is "Large (" followed by
    // PriceFormatter.formatCurrency's text for 2.50 and ")". With price 0, a negative price or no
    // offer, the result is just "Large".
    Offer offer = this.offer;
    if (offer != null && offer.getBasePrice().compareTo(BigDecimal.ZERO) == 1) {
      return this.title + " (" + PriceFormatter.formatCurrency(this.offer.getBasePrice()) + ")";
    }
    return this.title;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The order title, imageUrl, offer, productId, internalProductId must match the private
    // constructor's reads. A null offer is written and read back as null.
    parcel.writeString(this.title);
    parcel.writeString(this.imageUrl);
    parcel.writeParcelable(this.offer, flags);
    parcel.writeString(this.productId);
    parcel.writeString(this.internalProductId);
  }

  private ProductOptionValue(Parcel parcel) {
    this.title = parcel.readString();
    this.imageUrl = parcel.readString();
    this.offer = (Offer) parcel.readParcelable(Offer.class.getClassLoader());
    this.productId = parcel.readString();
    this.internalProductId = parcel.readString();
  }
}
