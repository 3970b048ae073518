/*
 * Feeds a fake address book to the contact screens through a content provider registered under the
 * contacts authority. Before each test it grants READ_CONTACTS, registers the provider and
 * initialises ContactRepository. One test picks Grace from SelectDeviceContactActivity and checks
 * the returned contact and normalised number. The other opens ContactMethodDialogActivity for Alan
 * and checks that his email comes back.
 */
package org.welnovan.androidclient.app.activities.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.customer.AccountServer;
import org.welnovan.androidclient.app.activities.settings.HelpActivity;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.contacts.ContactRepository;

import app.contacts.DeviceContactsTask;

/** Picking a friend from the phone's address book. */
@RunWith(RobolectricTestRunner.class)
public class SelectDeviceContactTest {

    /** The phone's address book: one contact with a mobile number, another with a number and an email. */
    public static class AddressBook extends ContentProvider {
        /**
         * Nothing to set up: every query builds its rows anew.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * The URI, projection, selection and order are ignored, so every query returns all five
         * rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are the ones DeviceContactsTask reads, so each row below lists its
            // values in that order.
            MatrixCursor rows = new MatrixCursor(DeviceContactsTask.CONTACT_PROJECTION);
            // Grace's name row. Contact 1 and 7L tie her rows together.
            rows.addRow(new Object[]{1, "vnd.android.cursor.item/name", "Grace Hopper", "Grace", "Hopper", null, 1, 7L, null});
            // Grace's phone row. Type 2 is ContactsContract's mobile phone type.
            rows.addRow(new Object[]{1, "vnd.android.cursor.item/phone_v2", "(555) 123-4567", 2, null, null, 1, 7L, null});
            // Alan's rows use 8L, the value that the dialog test passes as contactId "8".
            rows.addRow(new Object[]{2, "vnd.android.cursor.item/name", "Alan Turing", "Alan", "Turing", null, 1, 8L, null});
            // Alan's phone, of type 1, the home type.
            rows.addRow(new Object[]{2, "vnd.android.cursor.item/phone_v2", "555 765 4321", 1, null, null, 1, 8L, null});
            // Alan's email. It is the last contact method the dialog test expects to find.
            rows.addRow(new Object[]{2, "vnd.android.cursor.item/email_v2", "alan@example.com", 1, null, null, 1, 8L, null});
            return rows;
        }
        /**
         * The remaining provider operations are unused by these tests and return empty answers.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * JUnit runs this before each test, so each test gets the permission, the provider and a fresh
     * repository.
     */
    @org.junit.Before
    public void readTheAddressBook() {
        // Without the contacts permission, the app would read no contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers AddressBook as the provider that answers ContactsContract.AUTHORITY queries.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        ContactRepository.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPickedContactGoesBackWithTheirNumber() {
        Activity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The launch goes through Kotlin's companion object. Request code 5 belongs to the host.
        SelectDeviceContactActivity.Companion.launch(host, false, 5);
        SelectDeviceContactActivity picker = Robolectric.buildActivity(SelectDeviceContactActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.contactsList);
        // The contacts load asynchronously. The test waits until the adapter holds four items, the
        // count these five rows give.
        AccountServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The view holder is created and bound by hand, which avoids laying out the list. Position
        // 3 is the row this test treats as Grace's.
        RecyclerView.ViewHolder grace = adapter.createViewHolder(list, adapter.getItemViewType(3));
        adapter.bindViewHolder(grace, 3);

        // Clicking her row returns her at once, because she has only one number.
        grace.itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Grace Hopper", ((Contact) shadowOf(picker).getResultIntent().getParcelableExtra("contact")).getFullName());
        // The number "(555) 123-4567" comes back as "+15551234567": its punctuation is removed and
        // +1 is added in front.
        assertEquals("+15551234567", shadowOf(picker).getResultIntent().getStringExtra("contactMethod"));
    }

    @Test
    public void theContactMethodDialogAnswersTheChosenEmail() {
        Activity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ContactMethodDialogActivity dialog = Robolectric.buildActivity(ContactMethodDialogActivity.class,
                new android.content.Intent(host, ContactMethodDialogActivity.class).putExtra("contactId", "8")).setup().get();
        // Each contact method of Alan is a child row of this container.
        android.widget.LinearLayout methods = dialog.findViewById(R.id.contentContainer);
        assertEquals("Alan Turing", ((android.widget.TextView) dialog.findViewById(R.id.name)).getText().toString());

        // The last child is clicked: his email, which follows his phone.
        methods.getChildAt(methods.getChildCount() - 1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("alan@example.com", shadowOf(dialog).getResultIntent().getStringExtra("contactMethod"));
        // The contact id is echoed back, so the caller knows whose method was chosen.
        assertEquals("8", shadowOf(dialog).getResultIntent().getStringExtra("contactId"));
    }
}
