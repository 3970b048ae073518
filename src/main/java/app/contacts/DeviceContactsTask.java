/*
 * Reads the device's name, phone and email data rows on a background thread, builds one Contact
 * for each contact id, and hands the sorted list to onContactsLoaded. doInBackground walks the
 * cursor and finishes a Contact each time the contact id changes. It then passes that Contact to
 * mergeContact, which filters it and folds it into the shared contacts list and contactsByKey map.
 * Both collections are recreated at the start of each run. On any exception the error goes to
 * Crashlytics and the list built so far is returned.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;
import org.welnovan.androidclient.app.models.contacts.EmailAddress;
import org.welnovan.androidclient.app.models.contacts.PhoneNumber;

public abstract class DeviceContactsTask extends AsyncTask<Void, Void, List<Contact>> {
    /**
     * Columns are read by position below: 1 mime type, 2 value, 3 type or first name, 4 label or
     * last name, 6 visibility flag, 7 contact id, 8 photo thumbnail URI. Reordering this array
     * breaks those reads.
     */
    public static final String[] CONTACT_PROJECTION = {"raw_contact_id", "mimetype", "data1", "data2", "data3", "data15", "in_visible_group", "contact_id", "photo_thumb_uri"};
    public static final String[] MIME_TYPES = {"vnd.android.cursor.item/name", "vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2"};
    /**
     * Joins the three types into mimetype IN ('…name','…phone_v2','…email_v2'), so the query
     * returns only these three row kinds.
     */
    public static final String mimeSelection = "mimetype IN ('" + TextUtils.join("','", MIME_TYPES) + "')";

    public ContentResolver contentResolver;

    public Context context;
    public Map<String, Contact> contactsByKey;
    public List<Contact> contacts;

    public DeviceContactsTask(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Called from onPostExecute on the main thread, with the list returned by doInBackground.
     */
    public abstract void onContactsLoaded(List<Contact> list);

    @Override
    public List<Contact> doInBackground(Void... voids) {
        // Fresh collections each run, so a repeated run does not carry over contacts from an
        // earlier one.
        this.contactsByKey = new HashMap();
        this.contacts = new LinkedList();
        Cursor query = null;
        try {
            // Data is read only when the permission is granted. Otherwise the list is empty.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                // Ordering by contact_id is what lets the loop treat a change of id as the end of
                // one contact.
                query = this.contentResolver.query(ContactsContract.Data.CONTENT_URI, CONTACT_PROJECTION, mimeSelection, null, "contact_id");
                if (query == null) {
                    // A null cursor is reported and yields the empty list.
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("DeviceContacts-Empty"));
                    return this.contacts;
                }
                Contact contact = null;
                boolean lastVisible = false;
                if (query.getCount() > 0) {
                    boolean rowVisible = false;
                    long currentContactId = -1;
                    // Rows are sorted by contact_id, so all rows of one contact arrive together.
                    while (query.moveToNext()) {
                        long contactId = query.getLong(7);
                        // On the first row of a new id, the previous Contact is merged only if the
                        // last row read for it had in_visible_group 1. For example, with rows for
                        // id 5 and then id 9, the first id-9 row flushes contact 5 using the flag
                        // from 5's final row.
                        if (contact == null || contactId != currentContactId) {
                            if (rowVisible) {
                                mergeContact(contact);
                            }
                            contact = new Contact(Contact.Type.Device);
                            currentContactId = contactId;
                        }
                        rowVisible = query.getInt(6) == 1;
                        String mimeType = query.getString(1);
                        // Stays -1 for any other mime type, so such a row adds nothing.
                        int mimeIndex = -1;
                        int hashCode = mimeType.hashCode();
                        // The hash comparison narrows the choice before equals confirms the exact
                        // mime type string.
                        if (hashCode != -1569536764) {
                            if (hashCode != -1079224304) {
                                if (hashCode == 684173810 && mimeType.equals("vnd.android.cursor.item/phone_v2")) {
                                    mimeIndex = 1;
                                }
                            } else if (mimeType.equals("vnd.android.cursor.item/name")) {
                                mimeIndex = 0;
                            }
                        } else if (mimeType.equals("vnd.android.cursor.item/email_v2")) {
                            mimeIndex = 2;
                        }
                        if (mimeIndex != 0) {
                            if (mimeIndex != 1) {
                                if (mimeIndex == 2) {
                                    String address = query.getString(2);
                                    contact.addEmailAddress(new EmailAddress(address, ContactsContract.CommonDataKinds.Email.getTypeLabel(this.context.getResources(), query.getInt(3), query.getString(4)).toString()));
                                }
                            } else {
                                // A number that normalizePhone maps to null is dropped.
                                String normalizePhone = ContactRepository.normalizePhone(query.getString(2));
                                if (normalizePhone != null) {
                                    contact.addPhoneNumber(new PhoneNumber(normalizePhone, ContactsContract.CommonDataKinds.Phone.getTypeLabel(this.context.getResources(), query.getInt(3), query.getString(4)).toString()));
                                }
                            }
                        } else {
                            // The key is the contact_id column read as text, so it matches the id
                            // used for grouping.
                            contact.setKey(query.getString(7));
                            contact.setFirstName(query.getString(3));
                            contact.setLastName(query.getString(4));
                            String photoUri = query.getString(8);
                            if (photoUri != null) {
                                contact.setDisplayLabel(photoUri);
                            }
                        }
                    }
                    // The loop never flushes the final contact, so its last row's flag is kept
                    // here for the merge after the cursor closes.
                    lastVisible = rowVisible;
                }
                query.close();
                // lastVisible can be true only after at least one row, so contact is non-null
                // here.
                if (lastVisible) {
                    mergeContact(contact);
                }
                Collections.sort(this.contacts);
            }
            return this.contacts;
        } catch (Exception e) {
            if (query != null) {
                query.close();
            }
            FirebaseCrashlytics.getInstance().recordException(e);
            return this.contacts;
        }
    }

    @Override
    public void onPostExecute(List<Contact> list) {
        onContactsLoaded(list);
    }

    public final boolean isValidContact(Contact contact) {
        // Rejects null, an empty first name, or one starting with '#'. For example, "#Work" fails
        // and "Ann" passes.
        return contact != null && contact.getFirstName() != null && contact.getFirstName().length() > 0 && contact.getFirstName().charAt(0) != '#';
    }

    // Adds a new contact with at least one address or number, or folds it into the one already stored under its key.
    public final void mergeContact(Contact contact) {
        if (isValidContact(contact)) {
            // Counts emails plus phones. A new contact with 0 emails and 2 phones gives 2 and is
            // kept.
            int size = contact.getEmailAddresses().size() + contact.getPhoneNumbers().size();
            Contact existing = this.contactsByKey.get(contact.getKey());
            if (existing != null) {
                // The longer full name wins. For example, a new name of 8 characters replaces a
                // stored one of 7, and both first and last name are copied.
                if (contact.getFullName().length() > existing.getFullName().length()) {
                    existing.setFirstName(contact.getFirstName());
                    existing.setLastName(contact.getLastName());
                }
                // Copies the label only when the new contact has one and the stored contact has
                // none.
                if (!(contact.getDisplayLabel() == null || existing.getDisplayLabel() != null)) {
                    existing.setDisplayLabel(contact.getDisplayLabel());
                }
                for (EmailAddress emailAddress : contact.getEmailAddresses()) {
                    // Entries are deduplicated by address or number, so repeats from the same key
                    // are not added twice.
                    if (!existing.hasEmailAddress(emailAddress.getAddress())) {
                        existing.addEmailAddress(emailAddress);
                    }
                }
                for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
                    if (!existing.hasPhoneNumber(phoneNumber.getNumber())) {
                        existing.addPhoneNumber(phoneNumber);
                    }
                }
            } else if (size > 0) {
                this.contacts.add(contact);
                this.contactsByKey.put(contact.getKey(), contact);
            }
        }
    }
}
