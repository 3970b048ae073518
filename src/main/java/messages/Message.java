/*
 * Reads message-board messages from JSON. parseList walks an array and calls parse for each
 * element; parse fills sender, text and timestamp by key and skips everything else.
 */
package messages;

import android.util.JsonReader;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

/**
 * One message on an event's or a poll's message board: who sent it, its text and when.
 */
public class Message {
    public Contact sender;
    public String text;
    public Date timestamp;

    public Contact getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Any field absent from the object stays null; the timestamp string is converted by
     * DateHelper.parseDate.
     */
    public static Message parse(JsonReader reader) throws IOException {
        Message message = new Message();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "sender":
                    message.sender = Contact.readContact(reader);
                    break;
                case "text":
                    message.text = reader.nextString();
                    break;
                case "timestamp":
                    message.timestamp = DateHelper.parseDate(reader.nextString());
                    break;
                // Unrecognised keys are skipped whole, so the reader stays positioned on the next
                // name.
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return message;
    }

    public static List<Message> parseList(JsonReader reader) throws IOException {
        // Messages keep the order of the array, and an empty array yields an empty list rather
        // than null.
        List<Message> messages = new LinkedList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            messages.add(parse(reader));
        }
        reader.endArray();
        return messages;
    }
}
