/*
 * Submits a review for an item as a POST with a JSON body and reads back the new review's id.
 * ReviewBody collects its fields through setters and serializes them with JsonWriter. The
 * constructor builds the path from the item id and sends that JSON, and parseResponse takes
 * reviewId from the reply.
 */
package app.reviews;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class PostReviewRequest extends BaseRequest<Long> {

    public static class ReviewBody {
        public String comment;
        public boolean spoiler;
        public String itemType;
        public int starRating;
        public Collection tags;

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSpoiler(boolean spoiler) {
            this.spoiler = spoiler;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setStarRating(int starRating) {
            this.starRating = starRating;
        }

        public void setTags(Collection tags) {
            this.tags = tags;
        }

        /**
         * Writes the keys in a fixed order: itemType, starRating, comment, tags as an array, then
         * spoiler.
         */
        public String toJson() throws IOException {
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);
            jsonWriter.beginObject();
            jsonWriter.name("itemType");
            jsonWriter.value(itemType);
            jsonWriter.name("starRating");
            jsonWriter.value(starRating);
            jsonWriter.name("comment");
            jsonWriter.value(comment);
            jsonWriter.name("tags");
            jsonWriter.beginArray();
            // tags must be set before serializing: a null collection throws NullPointerException
            // here, and an element that is not a String throws ClassCastException.
            for (String tag: (Collection<String>)tags) {
                jsonWriter.value(tag);
            }
            jsonWriter.endArray();
            jsonWriter.name("spoiler");
            jsonWriter.value(spoiler);
            jsonWriter.endObject();
            return writer.toString();
        }
    }

    public PostReviewRequest(BaseActivity activity, String itemId, ReviewBody body) {
        setActivity(activity);
        try {
            // For example, itemId "42" gives the path /items/42/reviews; if toJson throws, post is
            // never reached.
            post(String.format("/items/%s/reviews", itemId), body.toJson());
        } catch (IOException e) {
            // ignored
        }
    }

    @Override
    public Long parseResponse(JsonReader reader) throws IOException {
        // -1 is what the caller gets when the reply object has no reviewId field.
        Long id = -1L;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "reviewId":
                    id = reader.nextLong();
                    break;
                default:
                    // Unknown fields are skipped whole so the reader stays in position for the
                    // next name.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return id;
    }
}
