/*
 * Models a catalog product group that holds lists of product ids and group ids, parsed from JSON
 * and passed between Android components as a Parcelable. parseProductGroup maps each known key of
 * one JSON object to a setter and uses parseStringList and parseProductIds for the two id arrays.
 * parseProductGroupMap applies it to every entry of a keyed object. The no-arg constructor starts
 * both id lists empty. writeToParcel and the private parcel constructor share one fixed field
 * order.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ProductGroup implements Parcelable {
  /**
   * Rebuilds groups from a parcel by way of the constructor that takes a marker argument, which
   * forwards to the private parcel constructor.
   */
  public static final Parcelable.Creator<ProductGroup> CREATOR = new Parcelable.Creator<ProductGroup>() {
    @Override
    public ProductGroup createFromParcel(Parcel parcel) {
      return new ProductGroup(parcel, null);
    }

    @Override
    public ProductGroup[] newArray(int size) {
      return new ProductGroup[size];
    }
  };
  public boolean displayLabels;
  public String displayType;
  public boolean doubleWide;
  public String id;
  public String imageUrl;
  public String label;
  public List<String> productGroupIds;
  public List<String> productIds;
  public String title;
  public String titleImageUrl;

  // Used by CREATOR to reach the private parcel constructor; the marker is unused.
  public ProductGroup(Parcel parcel, CatalogMarkerI catalogMarkerI) {
    this(parcel);
  }

  /**
   * Expects the reader at one group object. The JSON key "isDoubleWide" fills the doubleWide
   * field; every other recognized key matches its field name exactly. Unknown keys are skipped
   * whole, and a repeated key keeps its last value. nextBoolean throws unless the value is a JSON
   * boolean.
   */
  public static ProductGroup parseProductGroup(JsonReader jsonReader) throws IOException {
    ProductGroup productGroup = new ProductGroup();
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String nextName = jsonReader.nextName();
      switch (nextName) {
        case "productGroupIds":
          productGroup.setProductGroupIds(parseStringList(jsonReader));
          break;
        case "displayLabels":
          productGroup.setDisplayLabels(jsonReader.nextBoolean());
          break;
        case "isDoubleWide":
          productGroup.setDoubleWide(jsonReader.nextBoolean());
          break;
        case "productIds":
          productGroup.setProductIds(parseProductIds(jsonReader));
          break;
        case "label":
          productGroup.setLabel(jsonReader.nextString());
          break;
        case "title":
          productGroup.setTitle(jsonReader.nextString());
          break;
        case "titleImageUrl":
          productGroup.setTitleImageUrl(jsonReader.nextString());
          break;
        case "displayType":
          productGroup.setDisplayType(jsonReader.nextString());
          break;
        case "imageUrl":
          productGroup.setImageUrl(jsonReader.nextString());
          break;
        case "id":
          productGroup.setId(jsonReader.nextString());
          break;
        default:
          jsonReader.skipValue();
          break;
      }
    }
    jsonReader.endObject();
    return productGroup;
  }

  /**
   * Reads a JSON array of strings in order and behaves the same as parseProductIds. An empty array
   * yields an empty list; a non-array value makes beginArray throw.
   */
  public static List<String> parseStringList(JsonReader jsonReader) throws IOException {
    LinkedList<String> linkedList = new LinkedList<>();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(jsonReader.nextString());
    }
    jsonReader.endArray();
    return linkedList;
  }

  /**
   * The keys of the JSON object become map keys. HashMap keeps no order, and a duplicate key keeps
   * the group parsed later.
   */
  public static HashMap parseProductGroupMap(JsonReader jsonReader) throws IOException {
    HashMap hashMap = new HashMap();
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      hashMap.put(jsonReader.nextName(), parseProductGroup(jsonReader));
    }
    jsonReader.endObject();
    return hashMap;
  }

  public static List<String> parseProductIds(JsonReader jsonReader) throws IOException {
    LinkedList<String> linkedList = new LinkedList<>();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(jsonReader.nextString());
    }
    jsonReader.endArray();
    return linkedList;
  }

  public boolean isDisplayLabels() {
    return this.displayLabels;
  }

  public String getDisplayType() {
    return this.displayType;
  }

  public String getId() {
    return this.id;
  }

  public String getImageUrl() {
    return this.imageUrl;
  }

  public String getLabel() {
    return this.label;
  }

  public List<String> getProductGroupIds() {
    return this.productGroupIds;
  }

  public List<String> getProductIds() {
    return this.productIds;
  }

  public String getTitle() {
    return this.title;
  }

  public String getTitleImageUrl() {
    return this.titleImageUrl;
  }

  public boolean isDoubleWide() {
    return this.doubleWide;
  }

  public void setDisplayLabels(boolean displayLabels) {
    this.displayLabels = displayLabels;
  }

  public void setDisplayType(String displayType) {
    this.displayType = displayType;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setDoubleWide(boolean doubleWide) {
    this.doubleWide = doubleWide;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setProductGroupIds(List<String> productGroupIds) {
    this.productGroupIds = productGroupIds;
  }

  public void setProductIds(List<String> productIds) {
    this.productIds = productIds;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitleImageUrl(String titleImageUrl) {
    this.titleImageUrl = titleImageUrl;
  }

  /**
   * With empty id lists, a group parsed without productIds or productGroupIds can still be
   * iterated without null checks. The string fields stay null and the booleans stay false.
   */
  public ProductGroup() {
    this.productIds = new LinkedList<>();
    this.productGroupIds = new LinkedList<>();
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
    parcel.writeString(this.titleImageUrl);
    parcel.writeStringList(this.productIds);
    parcel.writeString(this.imageUrl);
    parcel.writeStringList(this.productGroupIds);
    parcel.writeInt(this.displayLabels ? 1 : 0);
    parcel.writeString(this.displayType);
    parcel.writeInt(this.doubleWide ? 1 : 0);
  }

  private ProductGroup(Parcel parcel) {
    this.id = parcel.readString();
    this.title = parcel.readString();
    this.label = parcel.readString();
    this.titleImageUrl = parcel.readString();
    // Each id list is created fresh just before readStringList fills it.
    this.productIds = new LinkedList();
    parcel.readStringList(this.productIds);
    this.imageUrl = parcel.readString();
    this.productGroupIds = new LinkedList();
    parcel.readStringList(this.productGroupIds);
    // A boolean is read back as true only for 1, matching the 1 or 0 that writeToParcel stores.
    this.displayLabels = parcel.readInt() == 1;
    this.displayType = parcel.readString();
    this.doubleWide = parcel.readInt() == 1;
  }
}
