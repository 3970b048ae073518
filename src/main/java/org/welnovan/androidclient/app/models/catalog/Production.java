/*
 * Holds one catalog title and fills it from JSON with android.util.JsonReader. readProductionList
 * walks an array and hands each object to readProduction, which maps known keys onto setters,
 * skips the rest, and calls the static helpers for nested arrays and image objects. The getters
 * then choose what to show or play, preferring the primary asset in videoInfo over the plain
 * fields. As an Observable it reports watchlist changes made through setInWatchlistNotifying. As a
 * Parcelable its writeToParcel and Parcel constructor must keep the same field order, which
 * ProductionDetails extends by appending its own fields.
 */
package org.welnovan.androidclient.app.models.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

import org.welnovan.androidclient.app.models.metacritic.MCSummary;

public class Production extends Observable implements Parcelable
{
    public String productionId;
    public String title;
    public String distributor;
    public String mpaaRating;
    public double starRating;
    public int numMFRatings;
    public int runtime;
    public Date releaseDate;
    /**
     * Holds a single URL, not a list: readProduction stores the SMALL entry of the coverImages
     * object here, and ProductionDetails.readImages sets it from a LARGE image instead.
     */
    public String coverImages;
    /**
     * Holds a single URL, filled the same way as coverImages, and getPlaybackSource checks it
     * first.
     */
    public String backgroundImages;
    /**
     * Holds the first url of the JSON videos array; getPlayableVideoUrl returns it only when
     * videoInfo has no asset under its primary id.
     */
    public String videoUrl;
    public List<String> cast;
    /**
     * Read by the base isInWatchlist. ProductionDetails overrides that getter and its setter to
     * use its own watchlisted field, so there this field changes only through
     * setInWatchlistNotifying or parceling.
     */
    public boolean inWatchlist;
    public MCSummary metacritic;
    public String qrCodeBackgroundImageUrl;
    public boolean autoPlay;
    public List<String> genres;
    public AtomScore atomScore;
    public ImdbData imdbData;
    public String shareLink;
    public VideoInfo videoInfo;

    /**
     * Starts with empty cast and genre lists, so a JSON object lacking those keys yields empty
     * lists rather than null.
     */
    public Production()
    {
        this.autoPlay = false;
        this.cast = new LinkedList<>();
        this.genres = new LinkedList<>();
    }

    /**
     * Reads a JSON array of strings in order, so ["A","B"] gives [A, B] and an empty array gives
     * an empty list. nextString returns a number element as its text, while an object or array
     * element makes it throw.
     */
    public static List<String> readStringArray(JsonReader reader)
        throws IOException
    {
        List<String> stringList = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext())
        {
            stringList.add(reader.nextString());
        }
        reader.endArray();
        return stringList;
    }

    /**
     * Reads the genre array the same way as readStringArray; the reader must sit at the array's
     * opening bracket.
     */
    public static List<String> readGenres(JsonReader reader)
        throws IOException
    {
        List<String> genres = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext())
        {
            genres.add(reader.nextString());
        }
        reader.endArray();
        return genres;
    }

    /**
     * Returns the SMALL entry of an image-size object, so {"SMALL":"s.jpg","LARGE":"l.jpg"} gives
     * s.jpg. Other sizes are skipped, and a missing or empty SMALL gives null; if SMALL repeats,
     * the last one wins.
     */
    public static String readSmallImageUrl(JsonReader reader)
        throws IOException
    {
        reader.beginObject();
        String smallUrl = null;
        while (reader.hasNext())
        {
            String name = reader.nextName();
            switch (name)
            {
                case "SMALL":
                    smallUrl = reader.nextString();
                    // An empty URL counts as no URL.
                    if (smallUrl.length() == 0)
                    {
                        smallUrl = null;
                    }
                    break;

                default:
                    // Skip anything we're not interested in.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return smallUrl;
    }

    /**
     * Builds one Production from the object at the reader's position and consumes it up to its
     * closing brace, so a caller can go on to the next element. Keys may come in any order. An
     * absent key leaves that field at its constructor default, and a repeated key overwrites the
     * earlier value.
     */
    public static Production readProduction(JsonReader reader)
        throws IOException
    {
        // Created per call, so concurrent calls never share a SimpleDateFormat, which is not
        // thread-safe. A date such as 2014-06-27 is read as midnight in the device's default time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Production production = new Production();

        reader.beginObject();
        while (reader.hasNext())
        {
            String name = reader.nextName();
            switch (name)
            {
                case "shareLink":
                    production.setShareLink(reader.nextString());
                    break;

                // Here genres come under productionGenres, while ProductionDetails reads them
                // under genres.
                case "productionGenres":
                    production.setGenres(readGenres(reader));
                    break;

                case "qrCodeBackgroundImageUrl":
                    production.setQrCodeBackgroundImageUrl(reader.nextString());
                    break;

                case "videos":
                    production.setVideoUrl(readVideoUrl(reader));
                    break;

                case "imdbData":
                    production.setImdbData(ImdbData.readFromJson(reader));
                    break;

                case "mpaaRating":
                    production.setMpaaRating(reader.nextString());
                    break;

                case "coverImages":
                    // Cover and background images arrive as objects keyed by size, and only the
                    // SMALL URL is stored.
                    production.setCoverImages(readSmallImageUrl(reader));
                    break;

                case "atomScore":
                    production.setAtomScore(AtomScore.readFromJson(reader));
                    break;

                case "numMFRatings":
                    production.setNumMFRatings(reader.nextInt());
                    break;

                case "cast":
                    production.setCast(readStringArray(reader));
                    break;

                case "title":
                    production.setTitle(reader.nextString());
                    break;

                case "releaseDate":
                    String unparsedDate = reader.nextString();
                    // An empty date string is skipped and leaves releaseDate null, and an
                    // unparsable one is logged with the same result. SimpleDateFormat is lenient
                    // by default, so an out-of-range value such as 2014-13-01 rolls over into
                    // January 2015 instead of failing.
                    if (unparsedDate != null && unparsedDate.length() > 0)
                    {
                        try
                        {
                            production.setReleaseDate(dateFormat.parse(unparsedDate));
                        }
                        catch (ParseException ex)
                        {
                            Log.e("ProductionDetails", "Failed to parse release date", ex);
                        }
                    }
                    break;

                case "productionId":
                    production.setProductionId(reader.nextString());
                    break;

                case "metacritic":
                    production.setMetacritic(MCSummary.parse(reader));
                    break;

                case "videoInfo":
                    production.setVideoInfo(VideoInfo.readVideoInfo(reader));
                    break;

                case "distributor":
                    production.setDistributor(reader.nextString());
                    break;

                case "backgroundImages":
                    production.setBackgroundImages(readSmallImageUrl(reader));
                    break;

                case "autoPlay":
                    production.setAutoPlay(reader.nextBoolean());
                    break;

                case "runtime":
                    production.setRuntime(reader.nextInt());
                    break;

                case "starRating":
                    production.setStarRating(reader.nextDouble());
                    break;

                case "inWatchlist":
                    production.setInWatchlist(reader.nextBoolean());
                    break;

                default:
                    // Skip anything we're not interested in.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return production;
    }

    public static List<Production> readProductionList(JsonReader reader)
        throws IOException
    {
        List<Production> productions = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext())
        {
            productions.add(readProduction(reader));
        }
        reader.endArray();
        return productions;
    }

    /**
     * Takes an array of objects such as [{"url":"a.mp4"},{"url":"b.mp4"}] and returns a.mp4.
     * Objects without a url are passed over, and an empty array, or one with no url at all, gives
     * null.
     */
    public static String readVideoUrl(JsonReader reader)
        throws IOException
    {
        String videoUrl = null;
        reader.beginArray();
        while (reader.hasNext())
        {
            reader.beginObject();
            while (reader.hasNext())
            {
                String name = reader.nextName();
                switch (name)
                {
                    case "url":
                        // A later url must still be consumed with nextString; otherwise the reader
                        // would sit on a value when the loop next expects a name.
                        if (videoUrl == null)
                        {
                            videoUrl = reader.nextString();
                        }
                        else
                        {
                            // We need to only use the first URL we find.
                            reader.nextString();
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
        return videoUrl;
    }

    public void setAtomScore(AtomScore atomScore)
    {
        this.atomScore = atomScore;
    }

    public void setAutoPlay(boolean autoPlay)
    {
        this.autoPlay = autoPlay;
    }

    public void setBackgroundImages(String backgroundImages)
    {
        this.backgroundImages = backgroundImages;
    }

    public void setCast(List<String> cast)
    {
        this.cast = cast;
    }

    public void setCoverImages(String coverImages)
    {
        this.coverImages = coverImages;
    }

    public void setDistributor(String distributor)
    {
        this.distributor = distributor;
    }

    public void setGenres(List<String> genres)
    {
        this.genres = genres;
    }

    public void setImdbData(ImdbData imdbData)
    {
        this.imdbData = imdbData;
    }

    public void setInWatchlist(boolean inWatchlist)
    {
        this.inWatchlist = inWatchlist;
    }

    public void setMetacritic(MCSummary mcSummary)
    {
        this.metacritic = mcSummary;
    }

    public void setMpaaRating(String mpaaRating)
    {
        this.mpaaRating = mpaaRating;
    }

    public void setNumMFRatings(int numMFRatings)
    {
        this.numMFRatings = numMFRatings;
    }

    public void setProductionId(String productionId)
    {
        this.productionId = productionId;
    }

    public void setQrCodeBackgroundImageUrl(String qrCodeBackgroundImageUrl)
    {
        this.qrCodeBackgroundImageUrl = qrCodeBackgroundImageUrl;
    }

    public void setReleaseDate(Date releaseDate)
    {
        this.releaseDate = releaseDate;
    }

    public void setRuntime(int runtime)
    {
        this.runtime = runtime;
    }

    public void setShareLink(String shareLink)
    {
        this.shareLink = shareLink;
    }

    public void setStarRating(double starRating)
    {
        this.starRating = starRating;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setVideoInfo(VideoInfo videoInfo)
    {
        this.videoInfo = videoInfo;
    }

    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl = videoUrl;
    }

    /**
     * Assigns the inWatchlist field directly, so an override of setInWatchlist, such as the one in
     * ProductionDetails, is not called. Observers receive showToast, boxed to Boolean, as the
     * argument of update.
     */
    public void setInWatchlistNotifying(boolean inWatchlist, boolean showToast)
    {
        this.inWatchlist = inWatchlist;
        // Observable notifies only while its changed flag is set, so without this call
        // notifyObservers would do nothing; the flag is cleared again after notifying.
        setChanged();
        notifyObservers(showToast);
    }

    public String getBackgroundImages()
    {
        return backgroundImages;
    }

    public List<String> getCast()
    {
        return cast;
    }

    public String getCoverImages()
    {
        return coverImages;
    }

    public ImdbData getImdbData()
    {
        return imdbData;
    }

    public MCSummary getMetacritic()
    {
        return metacritic;
    }

    public String getMpaaRating()
    {
        return mpaaRating;
    }

    public int getNumMFRatings()
    {
        return numMFRatings;
    }

    /**
     * Picks an image in priority order: the background image URL, then the placeholder image of
     * videoInfo's primary video asset, then the cover image. The Boolean is true only in the last
     * case. For example, with backgroundImages null and no primary asset it returns (coverImages,
     * true), and that URL may itself be null.
     */
    public Pair<String, Boolean> getPlaybackSource()
    {
        if(backgroundImages != null)
        {
            return new Pair<>(backgroundImages, false);
        }

        // The asset and its placeholder URL are both null-checked, so a missing asset or a missing
        // placeholder falls through to the cover image.
        if(videoInfo != null &&
           videoInfo.getVideoAssets().get(videoInfo.getPrimaryVideoId()) != null &&
           videoInfo.getVideoAssets().get(videoInfo.getPrimaryVideoId()).getPlaceholderImageUrl() != null)
        {
            return new Pair<>(videoInfo.getVideoAssets().get(videoInfo.getPrimaryVideoId()).getPlaceholderImageUrl(), false);
        }

        return new Pair<>(coverImages, true);
    }

    /**
     * When videoInfo has its primary asset, that asset's URL is used and the JSON "videos" URL is
     * ignored.
     */
    public String getPlayableVideoUrl()
    {
        // If videoInfo is absent or has no asset under its primary id, the result falls back to
        // videoUrl, which may be null.
        if(videoInfo != null && videoInfo.getVideoAssets().get(videoInfo.getPrimaryVideoId()) != null)
        {
            return videoInfo.getVideoAssets().get(videoInfo.getPrimaryVideoId()).getUrl();
        }
        return videoUrl;
    }

    public String getProductionId()
    {
        return productionId;
    }

    public Date getReleaseDate()
    {
        return releaseDate;
    }

    public int getRuntime()
    {
        return runtime;
    }

    public String getShareLink()
    {
        return shareLink;
    }

    public double getStarRating()
    {
        return starRating;
    }

    public String getTitle()
    {
        return title;
    }

    public VideoInfo getVideoInfo()
    {
        return videoInfo;
    }

    /**
     * Returns null when there is no videoInfo or no asset under assetId. hasVideoAsset guards the
     * lookup, so a null videoInfo is never dereferenced.
     */
    public String getVideoAssetUrl(String assetId)
    {
        if(hasVideoAsset(assetId))
        {
            return videoInfo.getVideoAssets().get(assetId).getUrl();
        }
        return null;
    }

    public boolean hasVideoAsset(String assetId)
    {
        return (videoInfo != null && videoInfo.getVideoAssets().containsKey(assetId));
    }

    public boolean isAutoPlay()
    {
        return autoPlay;
    }

    public boolean isInWatchlist()
    {
        return inWatchlist;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that Production(Parcel) reads back one for one, so a new
     * field must go in the same place in both. ProductionDetails appends its fields after this
     * call. Booleans go as 1 or 0, and releaseDate goes as a Serializable.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(productionId);
        out.writeString(title);
        out.writeString(distributor);
        out.writeString(mpaaRating);
        out.writeDouble(starRating);
        out.writeInt(numMFRatings);
        out.writeInt(runtime);
        out.writeSerializable(releaseDate);
        out.writeString(coverImages);
        out.writeString(backgroundImages);
        out.writeString(videoUrl);
        out.writeStringList(cast);
        out.writeInt(inWatchlist ? 1 : 0);
        // writeParcelable records the class name and handles null, so readParcelable can rebuild
        // the value with the matching CREATOR.
        out.writeParcelable(metacritic, flags);
        out.writeString(qrCodeBackgroundImageUrl);
        out.writeInt(autoPlay ? 1 : 0);
        out.writeStringList(genres);
        out.writeParcelable(atomScore, flags);
        out.writeParcelable(imdbData, flags);
        out.writeString(shareLink);
        out.writeParcelable(videoInfo, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any mismatch would shift every later field.
     */
    public Production(Parcel in)
    {
        this.autoPlay = false;

        productionId = in.readString();
        title = in.readString();
        distributor = in.readString();
        mpaaRating = in.readString();
        starRating = in.readDouble();
        numMFRatings = in.readInt();
        runtime = in.readInt();
        releaseDate = (Date) in.readSerializable();
        coverImages = in.readString();
        backgroundImages = in.readString();
        videoUrl = in.readString();
        // readStringList fills an existing list, so each list is created just before it is read.
        cast = new LinkedList<>();
        in.readStringList(cast);
        inWatchlist = in.readInt() == 1;
        metacritic = in.readParcelable(MCSummary.class.getClassLoader());
        qrCodeBackgroundImageUrl = in.readString();
        autoPlay = in.readInt() == 1;
        genres = new LinkedList<>();
        in.readStringList(genres);
        atomScore = in.readParcelable(AtomScore.class.getClassLoader());
        imdbData = in.readParcelable(ImdbData.class.getClassLoader());
        shareLink = in.readString();
        videoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR, which rebuilds a Production through the Parcel
     * constructor.
     */
    public static final Creator<Production> CREATOR = new Creator<Production>()
    {
        @Override
        public Production createFromParcel(Parcel in)
        {
            return new Production(in);
        }

        @Override
        public Production[] newArray(int size)
        {
            return new Production[size];
        }
    };
}
