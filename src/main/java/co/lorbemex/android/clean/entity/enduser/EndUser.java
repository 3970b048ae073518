/*
 * Describes the person using the app by id, identifier, name, email and phone. The constructors
 * turn null identifier and email into empty strings, and getDisplayName picks the best label from
 * these fields.
 */
package co.lorbemex.android.clean.entity.enduser;

import androidx.annotation.Keep;

import co.lorbemex.android.SerializedName;

public class EndUser {

    @SerializedName("id")
    private int id;

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phoneNumber;

    @Keep
    public EndUser() {
    }

    /**
     * @param identifier null is stored as an empty string
     * @param name       can be null
     * @param email      null is stored as an empty string
     * @param phone      can be null
     */
    public EndUser(String identifier, String name, String email, String phone) {
        // Uses id 0 because none is given.
        this(0, identifier, name, email, phone);
    }

    public EndUser(int id, String identifier, String name, String email, String phone) {
        this.id = id;
        this.identifier = identifier != null ? identifier : "";
        this.name = name;
        this.email = email != null ? email : "";
        this.phoneNumber = phone;
    }

    /**
     * An empty or null identifier always gives "Customer", even when a name is set. Otherwise the
     * name comes first, then the email, then "Customer". For example, identifier "u1" with an
     * empty name and a non-empty email returns the email.
     */
    public String getDisplayName() {
        // The null check is still needed, because an instance filled through the no-argument
        // constructor skips the empty-string conversion.
        if (identifier == null || identifier.length() == 0) {
            return "Customer";
        }

        if (name != null && name.length() > 0) {
            return name;
        }

        if (email != null && email.length() > 0) {
            return email;
        }

        return "Customer";
    }

    public String getEmail() {
        return email;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
