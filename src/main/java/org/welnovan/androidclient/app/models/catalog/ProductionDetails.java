/*
 * Extends Production with detail-page data parsed from a different JSON shape.
 * readProductionDetailsList walks an array of objects, maps their keys onto inherited and new
 * setters, and hands nested arrays to readImages, readReleaseDate and
 * Contributor.parseContributors. Watchlist state moves to its own watchlisted field through the
 * overridden isInWatchlist and setInWatchlist. Parceling appends the extra fields after those
 * Production writes, so writeToParcel and the Parcel constructor must both run the super call
 * first.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.metacritic.MCSummary;

public class ProductionDetails extends Production
{
    public String synopsis;
    public String advisory;
    public List<Contributor> crew;
    public List<Contributor> castMembers;
    public List<String> largeImages;
    public ImdbDetail detail;
    /**
     * Backs the overridden isInWatchlist and setInWatchlist in place of the inherited inWatchlist
     * field; both fields are parceled.
     */
    public boolean watchlisted;
    /**
     * Set from the JSON key inWatched.
     */
    public boolean watched;

    /**
     * The implicit super() first creates empty cast and genre lists; this adds empty image,
     * cast-member and crew lists, so missing keys leave them empty rather than null.
     */
    public ProductionDetails()
    {
        largeImages = new LinkedList<>();
        castMembers = new LinkedList<>();
        crew = new LinkedList<>();
    }

    /**
     * Reads an array of image objects and keeps only those whose size is LARGE. Each such url is
     * added to largeImages in order, and one with groupOrder 0 or 1 also becomes the cover or
     * background image, a later match overwriting an earlier one. For example,
     * {"size":"LARGE","groupOrder":"1","url":"b.jpg"} adds b.jpg and sets backgroundImages to it,
     * while a SMALL entry is ignored. The collected list replaces largeImages at the end.
     */
    public static void readImages(JsonReader reader, ProductionDetails details)
        throws IOException
    {
        List<String> largeImages = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext())
        {
            reader.beginObject();

            String url = null;
            String size = null;
            String groupOrder = null;
            while (reader.hasNext())
            {
                String name = reader.nextName();
                switch (name)
                {
                    case "size":
                        size = reader.nextString();
                        break;

                    case "url":
                        url = reader.nextString();
                        break;

                    case "groupOrder":
                        // nextString also returns a JSON number as its text, so a groupOrder of 1
                        // or "1" both match "1" below.
                        groupOrder = reader.nextString();
                        break;

                    default:
                        // Skip anything we're not interested in.
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            // These tests run after the whole object has been read, so its keys may appear in any
            // order; a LARGE entry without a url adds null.
            if (size != null && size.equals("LARGE"))
            {
                largeImages.add(url);
            }

            if (groupOrder != null && size != null && size.equals("LARGE"))
            {
                if (groupOrder.equals("0"))
                {
                    // Group order 0 is a cover image
                    details.setCoverImages(url);
                }
                else if (groupOrder.equals("1"))
                {
                    // Group order 1 is a background image
                    details.setBackgroundImages(url);
                }
            }
        }
        reader.endArray();

        details.setLargeImages(largeImages);
    }

    /**
     * Parses an array of detail objects. Unlike readProduction, it takes the title from
     * productionTitle, genres from genres, the release date from the releaseDates array, and
     * images from images rather than from coverImages and backgroundImages.
     */
    public static List<ProductionDetails> readProductionDetailsList(JsonReader reader)
        throws IOException
    {
        List<ProductionDetails> details = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext())
        {
            reader.beginObject();

            ProductionDetails detail = new ProductionDetails();

            while (reader.hasNext())
            {
                String name = reader.nextName();
                switch (name)
                {
                    case "releaseDates":
                        // The result is the last date in the array that parses.
                        detail.setReleaseDate(readReleaseDate(reader));
                        break;

                    case "shareLink":
                        detail.setShareLink(reader.nextString());
                        break;

                    case "detail":
                        detail.setDetail(ImdbDetail.readFromJson(reader));
                        break;

                    case "genres":
                        detail.setGenres(readGenres(reader));
                        break;

                    case "images":
                        readImages(reader, detail);
                        break;

                    case "qrCodeBackgroundImageUrl":
                        detail.setQrCodeBackgroundImageUrl(reader.nextString());
                        break;

                    case "videos":
                        detail.setVideoUrl(readVideoUrl(reader));
                        break;

                    case "imdbData":
                        detail.setImdbData(ImdbData.readFromJson(reader));
                        break;

                    case "advisory":
                        detail.setAdvisory(reader.nextString());
                        break;

                    case "mpaaRating":
                        detail.setMpaaRating(reader.nextString());
                        break;

                    case "atomScore":
                        detail.setAtomScore(AtomScore.readFromJson(reader));
                        break;

                    case "numMFRatings":
                        detail.setNumMFRatings(reader.nextInt());
                        break;

                    case "cast":
                        // Cast arrives as contributor objects. The full list goes to castMembers,
                        // and their names, in the same order, are copied into the inherited cast
                        // list, so getCast still returns plain names.
                        detail.setCastMembers(Contributor.parseContributors(reader));
                        List<String> castMembers = new LinkedList<>();
                        for (Contributor cm : detail.getCastMembers())
                        {
                            castMembers.add(cm.getName());
                        }
                        detail.setCast(castMembers);
                        break;

                    case "crew":
                        detail.setCrew(Contributor.parseContributors(reader));
                        break;

                    case "inWatched":
                        // The key is inWatched, which differs from inWatchlist below.
                        detail.setWatched(reader.nextBoolean());
                        break;

                    case "productionId":
                        detail.setProductionId(reader.nextString());
                        break;

                    case "metacritic":
                        detail.setMetacritic(MCSummary.parse(reader));
                        break;

                    case "videoInfo":
                        detail.setVideoInfo(VideoInfo.readVideoInfo(reader));
                        break;

                    case "distributor":
                        detail.setDistributor(reader.nextString());
                        break;

                    case "productionTitle":
                        detail.setTitle(reader.nextString());
                        break;

                    case "autoPlay":
                        detail.setAutoPlay(reader.nextBoolean());
                        break;

                    case "runtime":
                        detail.setRuntime(reader.nextInt());
                        break;

                    case "starRating":
                        detail.setStarRating(reader.nextDouble());
                        break;

                    case "synopsis":
                        detail.setSynopsis(reader.nextString());
                        break;

                    case "inWatchlist":
                        // This calls the overridden setInWatchlist, so the value lands in
                        // watchlisted.
                        detail.setInWatchlist(reader.nextBoolean());
                        break;

                    default:
                        // Skip anything we're not interested in.
                        reader.skipValue();
                        break;
                }
            }

            details.add(detail);
            reader.endObject();
        }
        reader.endArray();
        return details;
    }

    /**
     * Scans every object in the array and returns the last releaseDate that parses. For example,
     * [{"releaseDate":"2014-06-27"},{"releaseDate":"bad"}] gives 2014-06-27, because the failed
     * parse is only logged. An empty array, or one with no parsable date, gives null. An empty
     * string here is passed to parse and logged as a failure.
     */
    public static Date readReleaseDate(JsonReader reader)
        throws IOException
    {
        Date releaseDate = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        reader.beginArray();
        while (reader.hasNext())
        {
            reader.beginObject();
            while (reader.hasNext())
            {
                String name = reader.nextName();
                switch (name)
                {
                    case "releaseDate":
                        try
                        {
                            releaseDate = dateFormat.parse(reader.nextString());
                        }
                        catch (ParseException ex)
                        {
                            Log.e("ProductionDetails", "Failed to parse release date", ex);
                        }
                        break;

                    default:
                        // Skip anything we're not interested in.
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
        }
        reader.endArray();

        return releaseDate;
    }

    public void setAdvisory(String advisory)
    {
        this.advisory = advisory;
    }

    public void setCastMembers(List<Contributor> castMembers)
    {
        this.castMembers = castMembers;
    }

    public void setCrew(List<Contributor> crew)
    {
        this.crew = crew;
    }

    public void setLargeImages(List<String> largeImages)
    {
        this.largeImages = largeImages;
    }

    public void setDetail(ImdbDetail detail)
    {
        this.detail = detail;
    }

    public void setWatched(boolean watched)
    {
        this.watched = watched;
    }

    public void setSynopsis(String synopsis)
    {
        this.synopsis = synopsis;
    }

    /**
     * Reads watchlisted, so a ProductionDetails reports its watchlist state from a different field
     * than a plain Production.
     */
    @Override
    public boolean isInWatchlist()
    {
        return watchlisted;
    }

    @Override
    public void setInWatchlist(boolean inWatchlist)
    {
        this.watchlisted = inWatchlist;
    }

    public List<Contributor> getCastMembers()
    {
        return castMembers;
    }

    public List<Contributor> getCrew()
    {
        return crew;
    }

    public List<String> getLargeImages()
    {
        return largeImages;
    }

    public ImdbDetail getDetail()
    {
        return detail;
    }

    public String getSynopsis()
    {
        return synopsis;
    }

    public boolean isWatched()
    {
        return watched;
    }

    /**
     * Production's fields are written first, then these in the exact order the private Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeString(synopsis);
        out.writeString(advisory);
        out.writeStringList(largeImages);
        // Each Contributor is written through its own writeToParcel, and reading needs
        // Contributor.CREATOR.
        out.writeTypedList(castMembers);
        out.writeTypedList(crew);
        out.writeParcelable(detail, flags);
        out.writeInt(watchlisted ? 1 : 0);
        out.writeInt(watched ? 1 : 0);
    }

    /**
     * Private, so instances come only through CREATOR. super(in) must consume the base fields
     * before these reads.
     */
    private ProductionDetails(Parcel in)
    {
        super(in);
        synopsis = in.readString();
        advisory = in.readString();
        largeImages = new LinkedList<>();
        in.readStringList(largeImages);
        castMembers = new LinkedList<>();
        in.readTypedList(castMembers, Contributor.CREATOR);
        crew = new LinkedList<>();
        in.readTypedList(crew, Contributor.CREATOR);
        detail = in.readParcelable(ImdbDetail.class.getClassLoader());
        watchlisted = in.readInt() == 1;
        watched = in.readInt() == 1;
    }

    /**
     * Hides Production.CREATOR, so a ProductionDetails stored with writeParcelable is rebuilt as a
     * ProductionDetails and not as its base class.
     */
    public static final Creator<ProductionDetails> CREATOR = new Creator<ProductionDetails>()
    {
        @Override
        public ProductionDetails createFromParcel(Parcel in)
        {
            return new ProductionDetails(in);
        }

        @Override
        public ProductionDetails[] newArray(int size)
        {
            return new ProductionDetails[size];
        }
    };
}
