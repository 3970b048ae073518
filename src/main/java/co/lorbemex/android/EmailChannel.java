/*
 * Extends an available menu channel with an email address that Gson fills from the JSON field
 * "email".
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.AvailableChannel;

public class EmailChannel extends AvailableChannel {
    /** Support's address for this menu. */
    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }
}
