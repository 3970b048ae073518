/*
 * Models a catalog product that is parsed from JSON and passed between Android components as a
 * Parcelable. parseProduct reads one JSON object and sends each known key to its setter. Nested
 * objects go to SubscriptionPlanDetails.parse, SubsMetadata.parse and Offer.parse, and the
 * attributes array goes to ProductAttribute.parse. parseProducts and parseProductMap apply
 * parseProduct across an array or across a keyed object. The no-arg constructor sets defaults that
 * the JSON overrides only for keys it contains. writeToParcel and the parcel constructor walk the
 * same twenty values in the same order.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.orders.ProductAttribute;

public class Product implements Parcelable {
  /**
   * Calls the public parcel constructor directly, unlike the sibling models in this package, which
   * go through a constructor that also takes a marker argument.
   */
  public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
    @Override
    public Product createFromParcel(Parcel parcel) {
      return new Product(parcel);
    }

    @Override
    public Product[] newArray(int size) {
      return new Product[size];
    }
  };
  /**
   * Raw list of option id strings. writeToParcel sends it through writeStringList, so it must hold
   * only String values; productOptionIds follows the same rule.
   */
  public List additionalOptionIds;
  /**
   * Holds ProductAttribute objects. Unlike the other lists, the no-arg constructor does not create
   * it, so it stays null unless the JSON has an attributes key.
   */
  public List attributes;
  public List<String> badgeIds;
  public String description;
  public String disclaimer;
  public boolean forceDetailPage;
  /**
   * Both calorie bounds start at -1 in the no-arg constructor, so -1 remains when the JSON lacks
   * the key and stays distinct from a real 0.
   */
  public int maxCalories;
  /**
   * The metadata, offer and planDetails objects stay null when the JSON lacks them.
   * writeParcelable and readParcelable carry a null through the parcel as null.
   */
  public SubsMetadata metadata;
  public int minCalories;
  public Offer offer;
  public SubscriptionPlanDetails planDetails;
  public String productCategory;
  public String productDescription;
  public String productId;
  public String productImageUrl;
  public String productName;
  public List productOptionIds;
  public boolean shippingAddressRequired;
  public String productType;
  public boolean allowNotes;

  /**
   * Reads a JSON array of strings into a new list in array order. It works the same way as
   * parseBadgeIds and parseProductOptionIds; an empty array gives an empty list.
   */
  public static List parseAdditionalOptionIds(JsonReader jsonReader) throws IOException {
    LinkedList linkedList = new LinkedList();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(jsonReader.nextString());
    }
    jsonReader.endArray();
    return linkedList;
  }

  public static List<String> parseBadgeIds(JsonReader jsonReader) throws IOException {
    LinkedList<String> linkedList = new LinkedList<>();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(jsonReader.nextString());
    }
    jsonReader.endArray();
    return linkedList;
  }

  /**
   * Expects the reader at the start of one product object. Keys are matched exactly. Unmatched
   * keys have their whole value skipped, so nested objects or arrays do not throw the reader out
   * of step. A repeated key overwrites the earlier value. nextBoolean throws unless the value is a
   * JSON boolean, and nextInt throws unless the value reads as an int; a value such as 12.5
   * throws.
   */
  public static Product parseProduct(JsonReader jsonReader) throws IOException {
    Product product = new Product();
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String nextName = jsonReader.nextName();
      switch (nextName) {
        case "description":
          product.setDescription(jsonReader.nextString());
          break;
        case "productName":
          product.setProductName(jsonReader.nextString());
          break;
        case "productType":
          product.setProductType(jsonReader.nextString());
          break;
        case "allowNotes":
          product.setAllowNotes(jsonReader.nextBoolean());
          break;
        case "productId":
          product.setProductId(jsonReader.nextString());
          break;
        case "productDescription":
          product.setProductDescription(jsonReader.nextString());
          break;
        case "planDetails":
          product.setPlanDetails(SubscriptionPlanDetails.parse(jsonReader));
          break;
        case "productImageUrl":
          product.setProductImageUrl(jsonReader.nextString());
          break;
        case "forceDetailPage":
          product.setForceDetailPage(jsonReader.nextBoolean());
          break;
        case "metadata":
          product.setMetadata(SubsMetadata.parse(jsonReader));
          break;
        case "offer":
          product.setOffer(Offer.parse(jsonReader));
          break;
        case "productCategory":
          product.setProductCategory(jsonReader.nextString());
          break;
        case "attributes":
          product.setAttributes(parseAttributes(jsonReader));
          break;
        case "disclaimer":
          product.setDisclaimer(jsonReader.nextString());
          break;
        case "shippingAddressRequired":
          product.setShippingAddressRequired(jsonReader.nextBoolean());
          break;
        case "additionalOptionIds":
          product.setAdditionalOptionIds(parseAdditionalOptionIds(jsonReader));
          break;
        case "minCalories":
          product.setMinCalories(jsonReader.nextInt());
          break;
        case "maxCalories":
          product.setMaxCalories(jsonReader.nextInt());
          break;
        case "productOptionIds":
          product.setProductOptionIds(parseProductOptionIds(jsonReader));
          break;
        case "badgeIds":
          product.setBadgeIds(parseBadgeIds(jsonReader));
          break;
        default:
          jsonReader.skipValue();
          break;
      }
    }
    jsonReader.endObject();
    return product;
  }

  public static List parseAttributes(JsonReader jsonReader) throws IOException {
    LinkedList linkedList = new LinkedList();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(ProductAttribute.parse(jsonReader));
    }
    jsonReader.endArray();
    return linkedList;
  }

  /**
   * Returns products in array order; an empty array gives an empty list.
   */
  public static List<Product> parseProducts(JsonReader jsonReader) throws IOException {
    LinkedList<Product> linkedList = new LinkedList<>();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(parseProduct(jsonReader));
    }
    jsonReader.endArray();
    return linkedList;
  }

  /**
   * Maps each JSON key to its parsed product. HashMap keeps no key order. If the object repeats a
   * key, for example two "p1" entries, the second product replaces the first.
   */
  public static HashMap parseProductMap(JsonReader jsonReader) throws IOException {
    HashMap hashMap = new HashMap();
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      hashMap.put(jsonReader.nextName(), parseProduct(jsonReader));
    }
    jsonReader.endObject();
    return hashMap;
  }

  public static List parseProductOptionIds(JsonReader jsonReader) throws IOException {
    LinkedList linkedList = new LinkedList();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(jsonReader.nextString());
    }
    jsonReader.endArray();
    return linkedList;
  }

  public void setAllowNotes(boolean allowNotes) {
    this.allowNotes = allowNotes;
  }

  public void setAttributes(List attributes) {
    this.attributes = attributes;
  }

  public void setBadgeIds(List<String> badgeIds) {
    this.badgeIds = badgeIds;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDisclaimer(String disclaimer) {
    this.disclaimer = disclaimer;
  }

  public void setForceDetailPage(boolean forceDetailPage) {
    this.forceDetailPage = forceDetailPage;
  }

  public void setMaxCalories(int maxCalories) {
    this.maxCalories = maxCalories;
  }

  public void setMetadata(SubsMetadata subsMetadata) {
    this.metadata = subsMetadata;
  }

  public void setMinCalories(int minCalories) {
    this.minCalories = minCalories;
  }

  public void setOffer(Offer offer) {
    this.offer = offer;
  }

  public void setPlanDetails(SubscriptionPlanDetails subscriptionPlanDetails) {
    this.planDetails = subscriptionPlanDetails;
  }

  public void setProductCategory(String productCategory) {
    this.productCategory = productCategory;
  }

  public void setProductDescription(String productDescription) {
    this.productDescription = productDescription;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setProductImageUrl(String productImageUrl) {
    this.productImageUrl = productImageUrl;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public void setProductOptionIds(List productOptionIds) {
    this.productOptionIds = productOptionIds;
  }

  public void setProductType(String productType) {
    this.productType = productType;
  }

  public void setShippingAddressRequired(boolean shippingAddressRequired) {
    this.shippingAddressRequired = shippingAddressRequired;
  }

  public List getAdditionalOptionIds() {
    return this.additionalOptionIds;
  }

  public List getAttributes() {
    return this.attributes;
  }

  public List<String> getBadgeIds() {
    return this.badgeIds;
  }

  public String getDescription() {
    return this.description;
  }

  public int getMaxCalories() {
    return this.maxCalories;
  }

  public int getMinCalories() {
    return this.minCalories;
  }

  public Offer getOffer() {
    return this.offer;
  }

  public SubscriptionPlanDetails getPlanDetails() {
    return this.planDetails;
  }

  public void setAdditionalOptionIds(List additionalOptionIds) {
    this.additionalOptionIds = additionalOptionIds;
  }

  public String getProductCategory() {
    return this.productCategory;
  }

  public String getProductDescription() {
    return this.productDescription;
  }

  public String getProductId() {
    return this.productId;
  }

  public String getProductImageUrl() {
    return this.productImageUrl;
  }

  public String getProductName() {
    return this.productName;
  }

  public List getProductOptionIds() {
    return this.productOptionIds;
  }

  public boolean isAllowNotes() {
    return this.allowNotes;
  }

  public boolean isForceDetailPage() {
    return this.forceDetailPage;
  }

  public boolean isShippingAddressRequired() {
    return this.shippingAddressRequired;
  }

  /**
   * Empty lists let callers iterate badgeIds and the two id lists without null checks when the
   * JSON lacks them. Attributes and the three nested objects are left null.
   */
  public Product() {
    this.badgeIds = new LinkedList<>();
    this.productOptionIds = new LinkedList();
    this.additionalOptionIds = new LinkedList();
    this.minCalories = -1;
    this.maxCalories = -1;
  }

  public SubsMetadata getMetadata() {
    return this.metadata;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.productId);
    parcel.writeString(this.productName);
    parcel.writeString(this.productCategory);
    parcel.writeString(this.productType);
    parcel.writeString(this.productImageUrl);
    parcel.writeString(this.productDescription);
    parcel.writeParcelable(this.offer, flags);
    parcel.writeString(this.description);
    parcel.writeString(this.disclaimer);
    parcel.writeStringList(this.badgeIds);
    parcel.writeInt(this.allowNotes ? 1 : 0);
    parcel.writeInt(this.minCalories);
    parcel.writeInt(this.maxCalories);
    parcel.writeStringList(this.productOptionIds);
    parcel.writeStringList(this.additionalOptionIds);
    // Each ProductAttribute is written by its own writeToParcel; the reading side rebuilds them
    // with ProductAttribute.CREATOR.
    parcel.writeTypedList(this.attributes);
    parcel.writeInt(this.forceDetailPage ? 1 : 0);
    parcel.writeInt(this.shippingAddressRequired ? 1 : 0);
    parcel.writeParcelable(this.planDetails, flags);
    parcel.writeParcelable(this.metadata, flags);
  }

  public Product(Parcel parcel) {
    this.productId = parcel.readString();
    this.productName = parcel.readString();
    this.productCategory = parcel.readString();
    this.productType = parcel.readString();
    this.productImageUrl = parcel.readString();
    this.productDescription = parcel.readString();
    // readParcelable uses Offer's class loader to resolve the class named in the parcel and
    // returns null where null was written.
    this.offer = (Offer) parcel.readParcelable(Offer.class.getClassLoader());
    this.description = parcel.readString();
    this.disclaimer = parcel.readString();
    // readStringList fills a list supplied by the caller, so each list field gets a new LinkedList
    // just before it is read.
    this.badgeIds = new LinkedList();
    parcel.readStringList(this.badgeIds);
    // A boolean comes back true only for 1, matching the 1 or 0 written for true or false.
    this.allowNotes = parcel.readInt() == 1;
    this.minCalories = parcel.readInt();
    this.maxCalories = parcel.readInt();
    this.productOptionIds = new LinkedList();
    parcel.readStringList(this.productOptionIds);
    this.additionalOptionIds = new LinkedList();
    parcel.readStringList(this.additionalOptionIds);
    this.attributes = new LinkedList();
    parcel.readTypedList(this.attributes, ProductAttribute.CREATOR);
    this.forceDetailPage = parcel.readInt() == 1;
    this.shippingAddressRequired = parcel.readInt() == 1;
    this.planDetails = (SubscriptionPlanDetails) parcel.readParcelable(SubscriptionPlanDetails.class.getClassLoader());
    this.metadata = (SubsMetadata) parcel.readParcelable(SubsMetadata.class.getClassLoader());
  }
}
