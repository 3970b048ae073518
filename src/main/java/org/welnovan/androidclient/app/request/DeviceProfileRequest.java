/*
 * Runs on a background thread to read the device owner's profile row from the contacts provider.
 * It copies the display name and photo URI into the shared CustomerName singleton. The task
 * returns nothing, so its results are visible only through CustomerName once it has finished.
 */
package org.welnovan.androidclient.app.request;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import org.welnovan.androidclient.app.models.customer.CustomerName;

/**
 * A simple device profile request that reads the user's contact information.
 * Only runs when the READ_CONTACTS permission is granted.
 */
public class DeviceProfileRequest extends AsyncTask<Void, Void, Void> {
    /**
     * Column order matters: doInBackground reads index 0 as the display name, 1 as the name source
     * and 2 as the photo URI.
     */
    public static final String[] PROFILE_FIELDS = new String[] {
        ContactsContract.Profile.DISPLAY_NAME_PRIMARY,
        ContactsContract.Profile.DISPLAY_NAME_SOURCE,
        ContactsContract.Profile.PHOTO_URI,
    };

    public Context context;
    public ContentResolver contentResolver;

    /**
     * The content resolver is taken once from the given context and reused when the task runs.
     */
    public DeviceProfileRequest(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public Void doInBackground(Void... params) {
        CustomerName customerName = CustomerName.getInstance();

        // Without the READ_CONTACTS permission the task does nothing and leaves CustomerName
        // unchanged.
        if(androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
            try {
                Cursor cursor = contentResolver.query(ContactsContract.Profile.CONTENT_URI, PROFILE_FIELDS, null, null, null);

                // Retrieve the first profile row only.
                cursor.moveToFirst();

                // If and only if we have 1 row returned, try to read the information.
                if(cursor.getCount() == 1) {
                    int source = cursor.getInt(1);

                    // The name is stored only when its source is a structured name, a phonetic
                    // name or a nickname, so a name taken from something like an email address or
                    // phone number is ignored. The photo URI below is stored either way.
                    if(source == ContactsContract.DisplayNameSources.STRUCTURED_NAME ||
                        source == ContactsContract.DisplayNameSources.STRUCTURED_PHONETIC_NAME ||
                        source == ContactsContract.DisplayNameSources.NICKNAME) {
                        customerName.setFullName(cursor.getString(0));
                    }
                    // setToken receives the photo URI column, which can be null when the profile
                    // has no photo.
                    customerName.setToken(cursor.getString(2));
                }

                cursor.close();
            } catch (Exception e) {
                // Any failure is logged and ignored, and CustomerName keeps whatever was already
                // set.
                Log.e("DeviceProfileRequest", "exception", e);
            }
        }

        return null;
    }
}
