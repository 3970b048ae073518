/*
 * Holds the customer's name split into first and last parts. init creates the single instance and
 * starts a DeviceProfileRequest, and setFullName and setToken fill the fields as their callers
 * supply them.
 */
package org.welnovan.androidclient.app.models.customer;

import android.content.Context;

import org.welnovan.androidclient.app.request.DeviceProfileRequest;

public class CustomerName {
    public static CustomerName instance;
    public Context appContext;

    public String fullName;
    public String firstName;
    public String lastName;
    public String token;

    private CustomerName(Context context) {
        appContext = context;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void fetchName() {
        new DeviceProfileRequest(appContext).execute(new Void[0]);
    }

    /**
     * Splits on runs of whitespace after trimming, so " Ana  Maria Cruz " gives first "Ana" and
     * last "Maria", the second token rather than the final one. A one-word name leaves lastName at
     * its previous value, "" makes firstName "", and null throws NullPointerException at trim.
     */
    public void setFullName(String name) {
        fullName = name;
        String[] splitName = name.trim().split("\\s+");
        if (splitName.length > 0) {
            firstName = splitName[0];
        }

        if (splitName.length > 1) {
            lastName = splitName[1];
        }
    }

    public void setToken(String value) {
        token = value;
    }

    public static CustomerName getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance and starts the fetch; later calls do nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CustomerName(context);
            instance.fetchName();
        }
    }
}
