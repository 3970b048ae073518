/*
 * Model of one critic review read from JSON: its link, critic, quote, review date, score and
 * publication details. parseReviews consumes a JSON array of review objects and fills one
 * CriticReview per object through the setters. It hands the nested score object to MCScore.parse.
 */
package org.welnovan.androidclient.app.models.metacritic;

import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CriticReview {
    public String url;
    public String critic;
    public String quote;
    public Date date;
    public MCScore score;
    public String publication;
    public String publicationImageUrl;


    /**
     * The reader must be at the opening bracket of the array, which is consumed through the
     * closing bracket; an empty array gives an empty list. Every object yields a review, even one
     * with no recognized keys, whose fields then all stay null.
     */
    public static List parseReviews(JsonReader reader) throws IOException {
        List reviews = new LinkedList();
        // One formatter is shared by every date in the array; it is local to this call.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            CriticReview review = new CriticReview();
            while (reader.hasNext()) {
                String name = reader.nextName();
                String value;
                switch (name) {
                    case "url":
                        review.setUrl(reader.nextString());
                        break;
                    case "critic":
                        review.setCritic(reader.nextString());
                        break;
                    case "quote":
                        review.setQuote(reader.nextString());
                        break;
                    case "date":
                        // The string is read before parsing, so the reader has moved past the
                        // value even if parsing fails.
                        value = reader.nextString();
                        try {
                            // DateFormat.parse may stop before the end of the text, so trailing
                            // characters after year-month-day are ignored. SimpleDateFormat is
                            // lenient by default, so an out-of-range month or day rolls over
                            // instead of being rejected.
                            review.setDate(sdf.parse(value));
                        } catch (ParseException e) {
                            // An unparseable date is only logged; date stays null and the rest of
                            // the review is still read.
                            Log.e("MCReview", "error parsing date", e);
                        }
                        break;
                    case "score":
                        // MCScore.parse consumes the whole nested score object, including its
                        // braces.
                        review.setScore(MCScore.parse(reader));
                        break;
                    case "publication":
                        review.setPublication(reader.nextString());
                        break;
                    case "publicationImageUrl":
                        review.setPublicationImageUrl(reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reviews.add(review);
            reader.endObject();
        }
        reader.endArray();
        return reviews;
    }

    public String getCritic() {
        return critic;
    }

    public String getPublication() {
        return publication;
    }

    public String getPublicationImageUrl() {
        return publicationImageUrl;
    }

    public String getQuote() {
        return quote;
    }

    public MCScore getScore() {
        return score;
    }

    public String getUrl() {
        return url;
    }


    public void setCritic(String critic) {
        this.critic = critic;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPublication(String publication) {
        this.publication = publication;
    }

    public void setPublicationImageUrl(String publicationImageUrl) {
        this.publicationImageUrl = publicationImageUrl;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setScore(MCScore score) {
        this.score = score;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
