/*
 * Models preorder entries that are read from a JSON array and passed between Android components as
 * a Parcelable. parsePreorders walks the array and builds one Preorder per object, routing each
 * known key to a setter. The three list fields are filled by parseDateDetails, parseDates and
 * parseLocalDates. The no-arg constructor gives every list an empty LinkedList, so keys missing
 * from the JSON leave empty lists while the three string fields stay null. Three getters split
 * dateDetails into filtered copies by the DateDetail flags. writeToParcel and the private parcel
 * constructor must keep the same field order.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class Preorder implements Parcelable {
  /**
   * Rebuilds instances written by writeToParcel; newArray serves Parcel's typed array reads.
   */
  public static final Parcelable.Creator<Preorder> CREATOR = new Parcelable.Creator<Preorder>() {
    @Override
    public Preorder createFromParcel(Parcel parcel) {
      return new Preorder(parcel, null);
    }

    @Override
    public Preorder[] newArray(int size) {
      return new Preorder[size];
    }
  };
  /**
   * Raw list meant to hold DateDetail elements. getPendingDetails, getAvailableDetails and
   * getExpiredDetails cast it to List<DateDetail>, so it must be non-null and hold only DateDetail
   * whenever they run.
   */
  public List dateDetails;
  public List dates;
  public List localDates;
  public String message;
  public String productionId;
  public String venueId;

  // Used by CREATOR to reach the private parcel constructor; the marker is unused.
  public Preorder(Parcel parcel, CatalogMarkerH catalogMarkerH) {
    this(parcel);
  }

  /**
   * Consumes one whole JSON array and hands each element to DateDetail.readFromJson. An empty
   * array yields an empty list. The reader is left just past the closing bracket, so the caller's
   * object loop can read the next name.
   */
  public static List parseDateDetails(JsonReader jsonReader) throws IOException {
    LinkedList linkedList = new LinkedList();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(DateDetail.readFromJson(jsonReader));
    }
    jsonReader.endArray();
    return linkedList;
  }

  /**
   * Reads a JSON array of strings, converting each with DateHelper.parseDate and keeping array
   * order.
   */
  public static List parseDates(JsonReader jsonReader) throws IOException {
    LinkedList linkedList = new LinkedList();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(DateHelper.parseDate(jsonReader.nextString()));
    }
    jsonReader.endArray();
    return linkedList;
  }

  /**
   * Same shape as parseDates, but each string goes through DateHelper.parseIsoDate instead.
   */
  public static List parseLocalDates(JsonReader jsonReader) throws IOException {
    LinkedList linkedList = new LinkedList();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      linkedList.add(DateHelper.parseIsoDate(jsonReader.nextString()));
    }
    jsonReader.endArray();
    return linkedList;
  }

  /**
   * Expects the reader at an array of objects and returns one Preorder per object, in array order.
   * An empty array returns an empty list.
   */
  public static List parsePreorders(JsonReader jsonReader) throws IOException {
    LinkedList linkedList = new LinkedList();
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      jsonReader.beginObject();
      Preorder preorder = new Preorder();
      while (jsonReader.hasNext()) {
        String nextName = jsonReader.nextName();
        // Keys are matched exactly and case-sensitively. Any other key has its whole value
        // skipped, which keeps the reader aligned for the next name. A repeated key overwrites the
        // value set by its earlier occurrence.
        switch (nextName) {
          case "dateDetails":
            preorder.setDateDetails(parseDateDetails(jsonReader));
            break;
          case "dates":
            preorder.setDates(parseDates(jsonReader));
            break;
          case "venueId":
            preorder.setVenueId(jsonReader.nextString());
            break;
          case "message":
            preorder.setMessage(jsonReader.nextString());
            break;
          case "productionId":
            preorder.setProductionId(jsonReader.nextString());
            break;
          case "localDates":
            preorder.setLocalDates(parseLocalDates(jsonReader));
            break;
          default:
            jsonReader.skipValue();
            break;
        }
      }
      jsonReader.endObject();
      linkedList.add(preorder);
    }
    jsonReader.endArray();
    return linkedList;
  }

  public String getMessage() {
    return this.message;
  }

  /**
   * Returns a new list of the details for which both isPrimex() and isTarget() are false, so it
   * never overlaps the other two filters. A detail with both flags true lands in both
   * getAvailableDetails and getExpiredDetails.
   */
  public List<DateDetail> getPendingDetails() {
    ArrayList<DateDetail> arrayList = new ArrayList<>();
    for (DateDetail dateDetail : (List<DateDetail>) this.dateDetails) {
      if (!dateDetail.isPrimex() && !dateDetail.isTarget()) {
        arrayList.add(dateDetail);
      }
    }
    return arrayList;
  }

  public String getProductionId() {
    return this.productionId;
  }

  public String getVenueId() {
    return this.venueId;
  }

  public void setDateDetails(List dateDetails) {
    this.dateDetails = dateDetails;
  }

  public void setDates(List dates) {
    this.dates = dates;
  }

  public void setLocalDates(List localDates) {
    this.localDates = localDates;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setProductionId(String productionId) {
    this.productionId = productionId;
  }

  public void setVenueId(String venueId) {
    this.venueId = venueId;
  }

  public Preorder() {
    this.dates = new LinkedList();
    this.localDates = new LinkedList();
    this.dateDetails = new LinkedList();
  }

  /**
   * New list of the details whose isPrimex() is true, in their stored order; the field itself is
   * not changed.
   */
  public List<DateDetail> getAvailableDetails() {
    ArrayList<DateDetail> arrayList = new ArrayList<>();
    for (DateDetail dateDetail : (List<DateDetail>) this.dateDetails) {
      if (dateDetail.isPrimex()) {
        arrayList.add(dateDetail);
      }
    }
    return arrayList;
  }

  /**
   * New list of the details whose isTarget() is true, in their stored order.
   */
  public List<DateDetail> getExpiredDetails() {
    ArrayList<DateDetail> arrayList = new ArrayList<>();
    for (DateDetail dateDetail : (List<DateDetail>) this.dateDetails) {
      if (dateDetail.isTarget()) {
        arrayList.add(dateDetail);
      }
    }
    return arrayList;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Parcel carries no field names, so this write order must match the read order in the private
    // parcel constructor exactly. Swapping two lines would put values into the wrong fields.
    parcel.writeString(this.venueId);
    parcel.writeString(this.productionId);
    parcel.writeString(this.message);
    parcel.writeList(this.dates);
    parcel.writeList(this.localDates);
    parcel.writeList(this.dateDetails);
  }

  private Preorder(Parcel parcel) {
    this.venueId = parcel.readString();
    this.productionId = parcel.readString();
    this.message = parcel.readString();
    this.dates = new LinkedList();
    // Each list is allocated before readList fills it. The class loader passed in resolves the
    // element classes: Date's loader for the two date lists and DateDetail's for the details.
    parcel.readList(this.dates, Date.class.getClassLoader());
    this.localDates = new LinkedList();
    parcel.readList(this.localDates, Date.class.getClassLoader());
    this.dateDetails = new LinkedList();
    parcel.readList(this.dateDetails, DateDetail.class.getClassLoader());
  }
}
