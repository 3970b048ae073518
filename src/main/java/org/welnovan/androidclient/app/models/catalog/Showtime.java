/*
 * Holds one screening's catalog data, read from a JSON object by parseShowtime and passed between
 * Android components as a Parcelable. parseShowtime fills the fields through setters and hands the
 * offer, offer info, tag list and attribute list to their own parsers; parseShowtimeList repeats
 * it over an array. writeToParcel and the private Parcel constructor must keep the same field
 * order, since parcel values carry no names. The boolean tag queries read the tag list through
 * hasEventTag, while filterSameAttributes and findFirstAvailableAttribute work on the list of
 * attribute codes.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class Showtime implements Parcelable
{
    /**
     * Android rebuilds instances through this field, which hands each parcel to the private
     * constructor.
     */
    public static final Creator<Showtime> CREATOR = new Creator<Showtime>()
    {
        @Override
        public Showtime createFromParcel(Parcel in)
        {
            return new Showtime(in);
        }

        @Override
        public Showtime[] newArray(int size)
        {
            return new Showtime[size];
        }
    };

    public String showtimeId;

    public String productionId;

    public String productId;

    public String venueId;

    public String auditoriumId;

    public Offer offer;

    public Date showDatetime;

    public Date localShowDatetime;

    public int availableInventory;

    public boolean availableInventoryValid;

    public boolean reserved;

    public String formatType;

    /**
     * Starts as an empty mutable list, so code that appends to it
     * (ShowtimeData.addStandardFormatTag) still works when the JSON has no attributes key.
     */
    public List<String> attributes = new LinkedList<>();

    public OfferInfo offerInfo;

    public boolean concessionTimeRequired;

    /**
     * Raw list that must hold only ShowtimeTag objects, because hasEventTag casts every element to
     * ShowtimeTag.
     */
    public List tags = new LinkedList();

    public Showtime()
    {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing the order on one side
     * alone shifts every later read onto the wrong field.
     */
    private Showtime(Parcel in)
    {
        this.showtimeId = in.readString();
        this.productId = in.readString();
        this.venueId = in.readString();
        this.productionId = in.readString();
        // Both dates travel as epoch milliseconds, so after unparceling they are always non-null
        // Date objects.
        this.showDatetime = new Date(in.readLong());
        this.localShowDatetime = new Date(in.readLong());
        this.offer = in.readParcelable(Offer.class.getClassLoader());
        this.availableInventory = in.readInt();
        this.availableInventoryValid = in.readInt() == 1;
        this.formatType = in.readString();
        this.reserved = in.readInt() == 1;
        this.attributes = new LinkedList<>();
        in.readStringList(this.attributes);
        this.offerInfo = in.readParcelable(OfferInfo.class.getClassLoader());
        this.concessionTimeRequired = in.readInt() == 1;
        this.auditoriumId = in.readString();
        this.tags = new LinkedList();
        in.readTypedList(this.tags, ShowtimeTag.CREATOR);
        // The end time is read as a Serializable so that a null end survives the round trip.
        this.endDatetime = (Date) in.readSerializable();
    }

    /**
     * Returns, in list order, the showtimes in showList whose attribute list has the same size as
     * showTime's and contains every one of its codes, in any order. Example: for codes [A, B], an
     * entry with [B, A] is kept, [A] fails the size test and [A, C] fails containsAll. With
     * repeated codes the test is one-sided: when showTime has [A, A], an entry with [A, B] is
     * kept. showTime itself is included when it appears in showList.
     */
    public static List filterSameAttributes(Showtime showTime, List showList)
    {
        List showListReturn = new LinkedList();
        Iterator iterator = showList.iterator();

        // The inner do-while skips entries that don't match and returns once the iterator is
        // exhausted; each match falls through to the add below.
        while (true)
        {
            Showtime shTime;
            do
            {
                if (!iterator.hasNext())
                {
                    return showListReturn;
                }

                shTime = (Showtime) iterator.next();
            } while ((shTime.getAttributes().size() != showTime.getAttributes().size()) || !shTime.getAttributes().containsAll(showTime.getAttributes()));

            showListReturn.add(shTime);
        }
    }

    /**
     * Consumes one JSON array of strings, brackets included, and leaves the reader just past the
     * closing bracket; a non-string element makes nextString throw.
     */
    public static List<String> parseStringList(JsonReader jsonReader) throws IOException
    {
        List<String> stringList = new LinkedList<>();
        jsonReader.beginArray();

        while (jsonReader.hasNext())
        {
            stringList.add(jsonReader.nextString());
        }

        jsonReader.endArray();
        return stringList;
    }

    /**
     * Reads one JSON object, and skipValue passes over unknown keys so the reader stays aligned.
     * Absent keys keep their defaults: null ids, dates and offers, 0 inventory, false flags and
     * empty lists.
     */
    public static Showtime parseShowtime(JsonReader jsonReader) throws IOException
    {
        Showtime showtime = new Showtime();
        jsonReader.beginObject();

        while (jsonReader.hasNext())
        {
            String name = jsonReader.nextName();
            switch (name) {
                case "showtimeId":
                    showtime.setShowtimeId(jsonReader.nextString());
                    break;
                case "productionId":
                    showtime.setProductionId(jsonReader.nextString());
                    break;
                case "productId":
                    showtime.setProductId(jsonReader.nextString());
                    break;
                case "venueId":
                    showtime.setVenueId(jsonReader.nextString());
                    break;
                case "auditoriumId":
                    showtime.setAuditoriumId(jsonReader.nextString());
                    break;
                case "offer":
                    showtime.setOffer(Offer.parse(jsonReader));
                    break;
                case "showDatetime":
                    showtime.setShowDatetime(DateHelper.parseDate(jsonReader.nextString()));
                    break;
                // endDatetime goes through the same parser as showDatetime, while the local time
                // below uses parseLocalVendorDate.
                case "endDatetime":
                    showtime.setEndDatetime(DateHelper.parseDate(jsonReader.nextString()));
                    break;
                // Only this exact spelling, with a lowercase d, fills localShowDatetime, because
                // switch on String is case-sensitive.
                case "localShowdatetime":
                    showtime.setLocalShowDatetime(DateHelper.parseLocalVendorDate(jsonReader.nextString()));
                    break;
                case "availableInventory":
                    showtime.setAvailableInventory(jsonReader.nextInt());
                    break;
                case "availableInventoryValid":
                    showtime.setAvailableInventoryValid(jsonReader.nextBoolean());
                    break;
                case "reserved":
                    showtime.setReserved(jsonReader.nextBoolean());
                    break;
                case "formatType":
                    showtime.setFormatType(jsonReader.nextString());
                    break;
                case "attributes":
                    showtime.setAttributes(parseStringList(jsonReader));
                    break;
                case "offerInfo":
                    showtime.setOfferInfo(OfferInfo.parse(jsonReader));
                    break;
                case "concessionTimeRequired":
                    showtime.setConcessionTimeRequired(jsonReader.nextBoolean());
                    break;
                case "tags":
                    showtime.setTags(ShowtimeTag.parseShowtimeTagList(jsonReader));
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();
        return showtime;
    }

    /**
     * Parses an array of showtime objects in order, making one parseShowtime call per element.
     */
    public static List<Showtime> parseShowtimeList(JsonReader jsonReader) throws IOException
    {
        List<Showtime> showtimeList = new LinkedList<>();
        jsonReader.beginArray();

        while (jsonReader.hasNext())
        {
            showtimeList.add(parseShowtime(jsonReader));
        }

        jsonReader.endArray();
        return showtimeList;
    }

    public void setAttributes(List<String> attributes)
    {
        this.attributes = attributes;
    }

    public void setAuditoriumId(String auditoriumId)
    {
        this.auditoriumId = auditoriumId;
    }

    public void setAvailableInventory(int availableInventory)
    {
        this.availableInventory = availableInventory;
    }

    public void setAvailableInventoryValid(boolean availableInventoryValid)
    {
        this.availableInventoryValid = availableInventoryValid;
    }

    public void setConcessionTimeRequired(boolean concessionTimeRequired)
    {
        this.concessionTimeRequired = concessionTimeRequired;
    }

    public void setFormatType(String formatType)
    {
        this.formatType = formatType;
    }

    public void setReserved(boolean reserved)
    {
        this.reserved = reserved;
    }

    public void setLocalShowDatetime(Date localShowDatetime)
    {
        this.localShowDatetime = localShowDatetime;
    }

    public void setOffer(Offer offer)
    {
        this.offer = offer;
    }

    public void setOfferInfo(OfferInfo offerInfo)
    {
        this.offerInfo = offerInfo;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public void setProductionId(String productionId)
    {
        this.productionId = productionId;
    }

    public void setShowtimeId(String showtimeId)
    {
        this.showtimeId = showtimeId;
    }

    public void setShowDatetime(Date showDatetime)
    {
        this.showDatetime = showDatetime;
    }

    public void setTags(List tags)
    {
        this.tags = tags;
    }

    public void setVenueId(String venueId)
    {
        this.venueId = venueId;
    }

    public List<String> getAttributes()
    {
        return this.attributes;
    }

    public String getAuditoriumId()
    {
        return auditoriumId;
    }

    public int getAvailableInventory()
    {
        return availableInventory;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Date getLocalShowDatetime()
    {
        return localShowDatetime;
    }

    public Offer getOffer()
    {
        return offer;
    }

    public OfferInfo getOfferInfo()
    {
        return offerInfo;
    }

    // Returns the first of this showtime's attributes that the map marks as primary.
    public ShowtimeAttribute findFirstAvailableAttribute(HashMap attributeMap)
    {

        // Walks the codes in list order and looks each one up in attributeMap. A code missing from
        // the map, or mapped to an attribute that isn't primary, is passed over, and null comes
        // back when no code qualifies. Example: for codes [X, Y], where X is absent and Y is
        // primary, the result is Y.
        Iterator iterator = getAttributes().iterator();
        ShowtimeAttribute showtimeAttribute;
        do
        {
            if (!iterator.hasNext())
            {
                return null;
            }

            String attributeName = (String) iterator.next();
            showtimeAttribute = (ShowtimeAttribute) attributeMap.get(attributeName);
        } while ((showtimeAttribute == null) || !showtimeAttribute.isPrimary());

        return showtimeAttribute;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getProductionId()
    {
        return productionId;
    }

    public String getShowtimeId()
    {
        return showtimeId;
    }

    public Date getShowDatetime()
    {
        return showDatetime;
    }

    public String getVenueId()
    {
        return venueId;
    }

    public boolean isAvailableInventoryValid()
    {
        return availableInventoryValid;
    }

    public boolean isConcessionTimeRequired()
    {
        return concessionTimeRequired;
    }

    public boolean isDiff()
    {
        return hasEventTag("DIFF");
    }

    /**
     * Returns true when some tag has type EVENT and a title equal to tag, with both compared
     * ignoring case; an empty tag list gives false. The is-queries below call this with fixed
     * titles.
     */
    public final boolean hasEventTag(String tag)
    {
        Iterator iterator = this.tags.iterator();

        ShowtimeTag showtimeTag;
        do
        {
            if (!iterator.hasNext())
            {
                return false;
            }

            showtimeTag = (ShowtimeTag) iterator.next();
        } while ((!showtimeTag.getType().equalsIgnoreCase("EVENT")) || (!showtimeTag.getTitle().equalsIgnoreCase(tag)));

        return true;
    }

    public boolean isNetflix()
    {
        return hasEventTag("NETFLIX");
    }

    /**
     * Unlike the tag checks, this comparison is case-sensitive, and a null format gives false.
     */
    public boolean isPremiumFormat()
    {
        return (formatType != null) && formatType.equals("PREMIUM");
    }

    public boolean isPrimex()
    {
        return hasEventTag("PRIMEX");
    }

    public boolean isReserved()
    {
        return reserved;
    }

    public boolean isTarget()
    {
        return hasEventTag("TARGET");
    }

    public boolean isWalmart()
    {
        return hasEventTag("WALMART");
    }

    /**
     * Field order here is the contract with the Parcel constructor, so a new field must go at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.showtimeId);
        dest.writeString(this.productId);
        dest.writeString(this.venueId);
        dest.writeString(this.productionId);
        // Dates are flattened with getTime, so showDatetime and localShowDatetime must be set
        // before parceling.
        dest.writeLong(this.showDatetime.getTime());
        dest.writeLong(this.localShowDatetime.getTime());
        dest.writeParcelable(this.offer, flags);
        dest.writeInt(this.availableInventory);
        dest.writeInt(this.availableInventoryValid ? 1 : 0);
        dest.writeString(this.formatType);
        dest.writeInt(this.reserved ? 1 : 0);
        dest.writeStringList(this.attributes);
        dest.writeParcelable(this.offerInfo, flags);
        dest.writeInt(this.concessionTimeRequired ? 1 : 0);
        dest.writeString(this.auditoriumId);
        // Tags are written as a typed list, which matches readTypedList with ShowtimeTag.CREATOR
        // on the read side.
        dest.writeTypedList(this.tags);
        // Written as a Serializable rather than as a long, so that a null end date can be
        // parceled.
        dest.writeSerializable(this.endDatetime);
    }

    /**
     * When the show ends, as an instant like showDatetime; null when the reply has no end.
     */
    public Date endDatetime;

    public void setEndDatetime(Date endDatetime)
    {
        this.endDatetime = endDatetime;
    }

    public Date getEndDate()
    {
        return endDatetime;
    }
}
