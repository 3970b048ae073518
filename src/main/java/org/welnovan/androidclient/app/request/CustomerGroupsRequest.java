/*
 * Fetches the customer's contact groups and recent invitees by GET and parses them into a
 * CustomerGroupsResult. parseResponse walks the top-level object and sends each group entry to
 * parseCustomers, which pulls the customers array out of that entry. This class has no constructor
 * and sets no activity.
 */
package org.welnovan.androidclient.app.request;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.models.contacts.Contact;

public abstract class CustomerGroupsRequest extends BaseRequest<CustomerGroupsRequest.CustomerGroupsResult> {
    public void startRequest() {
        get("/customer/groups");
    }

    @Override
    public CustomerGroupsResult parseResponse(JsonReader reader) throws IOException {
        CustomerGroupsResult result = new CustomerGroupsResult();

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            switch (name) {
                case "groups":
                    // Each element of the groups array is an object, and its customers list
                    // becomes one inner list.
                    List<List<Contact>> groups = new LinkedList<>();

                    reader.beginArray();
                    while (reader.hasNext()) {
                        List<Contact> group = parseCustomers(reader);

                        // Keep only groups that contain more than one contact.
                        if (group.size() > 1)
                            groups.add(group);
                    }
                    reader.endArray();
                    // setGroups replaces the default list even when every group was filtered out,
                    // which leaves an empty list.
                    result.setGroups(groups);
                    break;

                case "recentInvitees":
                    result.setRecentInvitees(Contact.readContactList(reader));
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        return result;
    }

    /**
     * Returns an empty list when the object has no customers key. If the key appears twice, the
     * later list wins, and other keys are skipped.
     */
    public final List<Contact> parseCustomers(JsonReader reader) throws IOException {
        List<Contact> contacts = new LinkedList<>();

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            switch (name) {
                case "customers":
                    contacts = Contact.readContactList(reader);
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        return contacts;
    }

    /**
     * Both lists default to empty, so a missing key yields an empty list rather than null.
     */
    public static class CustomerGroupsResult {
        public List<List<Contact>> groups = new LinkedList<>();

        public List<Contact> recentInvitees = new LinkedList<>();

        public List<Contact> getRecentInvitees() {
            return recentInvitees;
        }

        public List<List<Contact>> getGroups() {
            return groups;
        }

        public void setGroups(List<List<Contact>> groups) {
            this.groups = groups;
        }

        public void setRecentInvitees(List<Contact> contactList) {
            this.recentInvitees = contactList;
        }
    }
}
