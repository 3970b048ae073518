/*
 * Models a catalog product option that holds an ordered list of ProductOptionValue choices, read
 * from JSON and passed between Android components as a Parcelable. parseProductOption fills one
 * instance from a JSON object and hands the optionValues array to
 * ProductOptionValue.parseProductOptionValues. parseProductOptionMap applies it to each entry of a
 * keyed object. writeToParcel and the private parcel constructor share one field order, and the
 * value list travels as a typed list.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ProductOption implements Parcelable {
  public static final Parcelable.Creator<ProductOption> CREATOR = new Parcelable.Creator<ProductOption>() {
    @Override
    public ProductOption createFromParcel(Parcel parcel) {
      return new ProductOption(parcel, null);
    }

    @Override
    public ProductOption[] newArray(int size) {
      return new ProductOption[size];
    }
  };
  /**
   * Starts at -1 in the no-arg constructor, so -1 remains when the JSON has no defaultIndex.
   * Otherwise it holds whatever int the JSON gave, with no check against the size of optionValues.
   */
  public int defaultIndex;
  public boolean hidden;
  public String id;
  public String internalProductId;

  public String label;
  /**
   * The no-arg and parcel constructors both create this list, so it starts non-null;
   * setOptionValues replaces it with whatever list it is given.
   */
  public List<ProductOptionValue> optionValues;
  public String productGroupId;
  public String productId;
  public boolean required;
  public String title;

  // Used by CREATOR to reach the private parcel constructor; the marker is unused.
  public ProductOption(Parcel parcel, CatalogMarkerJ catalogMarkerJ) {
    this(parcel);
  }

  /**
   * Expects the reader at one option object. Unmatched keys are skipped whole, and a repeated key
   * keeps its last value. nextBoolean and nextInt throw when the value cannot be read as that
   * type.
   */
  public static ProductOption parseProductOption(JsonReader jsonReader) throws IOException {
    ProductOption productOption = new ProductOption();
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String nextName = jsonReader.nextName();
      switch (nextName) {
        case "hidden":
          productOption.setHidden(jsonReader.nextBoolean());
          break;
        case "productId":
          productOption.setProductId(jsonReader.nextString());
          break;
        case "defaultIndex":
          productOption.setDefaultIndex(jsonReader.nextInt());
          break;
        case "id":
          productOption.setId(jsonReader.nextString());
          break;
        case "label":
          productOption.setLabel(jsonReader.nextString());
          break;
        case "title":
          productOption.setTitle(jsonReader.nextString());
          break;
        case "internalProductId":
          productOption.setInternalProductId(jsonReader.nextString());
          break;
        case "required":
          productOption.setRequired(jsonReader.nextBoolean());
          break;
        case "productGroupId":
          productOption.setProductGroupId(jsonReader.nextString());
          break;
        case "optionValues":
          productOption.setOptionValues(ProductOptionValue.parseProductOptionValues(jsonReader));
          break;
        default:
          jsonReader.skipValue();
          break;
      }
    }
    jsonReader.endObject();
    return productOption;
  }

  /**
   * Each JSON key maps to its parsed option. With a repeated key, the later option replaces the
   * earlier one, and iterating the map does not follow the JSON order.
   */
  public static HashMap parseProductOptionMap(JsonReader jsonReader) throws IOException {
    HashMap hashMap = new HashMap();
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      hashMap.put(jsonReader.nextName(), parseProductOption(jsonReader));
    }
    jsonReader.endObject();
    return hashMap;
  }

  public int getDefaultIndex() {
    return this.defaultIndex;
  }

  public String getInternalProductId() {
    return this.internalProductId;
  }

  public String getLabel() {
    return this.label;
  }

  public List<ProductOptionValue> getOptionValues() {
    return this.optionValues;
  }

  public String getProductGroupId() {
    return this.productGroupId;
  }

  public String getProductId() {
    return this.productId;
  }

  public String getTitle() {
    return this.title;
  }

  public boolean isHidden() {
    return this.hidden;
  }

  public boolean isRequired() {
    return this.required;
  }

  public void setDefaultIndex(int defaultIndex) {
    this.defaultIndex = defaultIndex;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setInternalProductId(String internalProductId) {
    this.internalProductId = internalProductId;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setOptionValues(List<ProductOptionValue> optionValues) {
    this.optionValues = optionValues;
  }

  public void setProductGroupId(String productGroupId) {
    this.productGroupId = productGroupId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The label, title and id strings stay null and hidden and required stay false unless the JSON
   * sets them.
   */
  public ProductOption() {
    this.optionValues = new LinkedList<>();
    this.defaultIndex = -1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.id);
    parcel.writeString(this.title);
    parcel.writeString(this.label);
    parcel.writeInt(this.defaultIndex);
    parcel.writeInt(this.required ? 1 : 0);
    parcel.writeTypedList(this.optionValues);
    parcel.writeString(this.productId);
    parcel.writeString(this.productGroupId);
    parcel.writeString(this.internalProductId);
    parcel.writeInt(this.hidden ? 1 : 0);
  }

  private ProductOption(Parcel parcel) {
    this.id = parcel.readString();
    this.title = parcel.readString();
    this.label = parcel.readString();
    this.defaultIndex = parcel.readInt();
    this.required = parcel.readInt() == 1;
    // The list is stored in the field before readTypedList fills it, so the field ends up holding
    // the filled list. ProductOptionValue.CREATOR rebuilds each element.
    LinkedList linkedList = new LinkedList();
    this.optionValues = linkedList;
    parcel.readTypedList(linkedList, ProductOptionValue.CREATOR);
    this.productId = parcel.readString();
    this.productGroupId = parcel.readString();
    this.internalProductId = parcel.readString();
    this.hidden = parcel.readInt() == 1;
  }
}
