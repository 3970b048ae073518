/*
 * Reads a notification payload object from an Android JsonReader into a holder with getters and
 * setters. parse walks the object's keys once and routes each known key to its setter. On the way
 * it converts dates through DateHelper, the initiator through Contact.readContact and deepLink
 * through parseMap, and it skips every other value. parseList repeats parse across a JSON array.
 */
package org.welnovan.androidclient.app.models.notifications;

import android.util.JsonReader;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public class NotificationPayload {
    public String badgeImageUrl;
    public String body;
    public Date createdDate;
    /**
     * Starts as an empty map, so it stays non-null when the JSON has no deepLink key. The raw type
     * leaves keys and values as untyped Objects, although parseMap fills it with String-to-String
     * entries.
     */
    public HashMap deepLink = new HashMap<>();
    public String defaultImageUrl;
    public Contact initiator;
    public String payloadId;
    public Date openedDate;
    public String templateId;

    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public String getBody() {
        return body;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public HashMap getDeepLink() {
        return deepLink;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public Contact getInitiator() {
        return initiator;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public Date getOpenedDate() {
        return openedDate;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setBadgeImageUrl(String badgeImageUrl) {
        this.badgeImageUrl = badgeImageUrl;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeepLink(HashMap deepLink) {
        this.deepLink = deepLink;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        this.defaultImageUrl = defaultImageUrl;
    }

    public void setInitiator(Contact initiator) {
        this.initiator = initiator;
    }

    public void setPayloadId(String payloadId) {
        this.payloadId = payloadId;
    }

    public void setOpenedDate(Date openedDate) {
        this.openedDate = openedDate;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Expects the reader at the start of a flat object and consumes it through its closing brace.
     * Each value is read with nextString, which returns numbers in string form but throws for
     * booleans, nulls, objects and arrays. A repeated name keeps its last value.
     */
    public static HashMap parseMap(JsonReader reader) throws IOException {
        HashMap map = new HashMap();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                default:
                    map.put(name, reader.nextString());
                    break;
            }
        }
        reader.endObject();
        return  map;
    }

    /**
     * The reader must sit at the start of an object, and the call consumes that whole object and
     * leaves the reader just after it. Keys may arrive in any order, keys that do not appear leave
     * fields at their defaults, and a repeated key keeps its last value.
     */
    public static NotificationPayload parse(JsonReader reader) throws IOException {
        NotificationPayload response = new NotificationPayload();
        reader.beginObject();
        /* Loop over all the keys in this object */
        while (reader.hasNext()) {
            String name = reader.nextName();

            /* Redirect parsing to the appropriate method */
            switch (name) {
                case "badgeImageUrl" :
                    response.setBadgeImageUrl(reader.nextString());
                    break;
                case "body" :
                    response.setBody(reader.nextString());
                    break;
                case "createdDate" :
                    response.setCreatedDate(DateHelper.parseDate(reader.nextString()));
                    break;
                case "deepLink" :
                    response.setDeepLink(parseMap(reader));
                    break;
                case "defaultImageUrl" :
                    response.setDefaultImageUrl(reader.nextString());
                    break;
                case "initiator" :
                    response.setInitiator(Contact.readContact(reader));
                    break;
                // The JSON key is id, and its value is stored as payloadId.
                case "id" :
                    response.setPayloadId(reader.nextString());
                    break;
                case "openedDate" :
                    response.setOpenedDate(DateHelper.parseDate(reader.nextString()));
                    break;
                case "templateId" :
                    response.setTemplateId(reader.nextString());
                    break;
                default :
                    // skipValue consumes the whole value, including nested objects and arrays, so
                    // the next nextName call lands on the following key.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return response;
    }

    /**
     * Expects the reader at an array of payload objects. The raw List holds NotificationPayload
     * elements in input order, and an empty array gives an empty list.
     */
    public static List parseList(JsonReader reader) throws IOException {
        List list = new LinkedList();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(parse(reader));
        }
        reader.endArray();
        return list;
    }

    public NotificationPayload() {}
}
