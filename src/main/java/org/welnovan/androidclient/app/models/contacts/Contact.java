/*
 * Models one person for the contacts feature, typed Device, Atom or Unrecognized. readContact
 * builds Atom contacts from JSON and hands each to ContactRepository, so a person already known is
 * reused rather than duplicated. The names yield display strings and initials built from first
 * code points. For Atom contacts the primary phone and email come from identities; for other types
 * they come from the phone and email lists. The object travels between components as a Parcel
 * whose field order is fixed by writeToParcel and the private constructor.
 */
package org.welnovan.androidclient.app.models.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.welnovan.androidclient.app.models.customer.Identity;

public class Contact implements Comparable<Contact>, Parcelable
{
    /**
     * Chooses where getPrimaryEmail and getPrimaryPhone look. It must be non-null when parcelled,
     * because writeToParcel calls toString on it.
     */
    public Type type;

    /**
     * Key used by ContactRepository.contactsByKey. readFromJson sets it to customerId, else
     * contactValue, else a random UUID.
     */
    public String key;
    /**
     * The empty-string defaults keep the name helpers and compareTo away from null for contacts
     * built by the public constructor.
     */
    public String firstName = "";
    public String lastName = "";
    /**
     * The lists start empty so the Parcel constructor can fill them in place with readTypedList;
     * these initializers run before the constructor body.
     */
    public List<Identity> identities = new LinkedList<>();
    public List<PhoneNumber> phoneNumbers = new LinkedList<>();
    public List<EmailAddress> emailAddresses = new LinkedList<>();
    public String avatarUrl;
    public String customerId;
    public String contactValue;
    public String displayLabel;
    public String sourceLabel;

    public enum Type {
        Device,
        Atom,
        Unrecognized
    }

    public Contact(Type type)
    {
        this.type = type;
    }

    /**
     * Reads twelve values in exactly writeToParcel's order. The type travels as its enum name and
     * is restored with valueOf.
     */
    private Contact(Parcel in)
    {
        key = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        in.readTypedList(identities, Identity.CREATOR);
        customerId = in.readString();
        contactValue = in.readString();
        avatarUrl = in.readString();
        displayLabel = in.readString();
        type = Type.valueOf(in.readString());
        in.readTypedList(phoneNumbers, PhoneNumber.CREATOR);
        in.readTypedList(emailAddresses, EmailAddress.CREATOR);
        sourceLabel = in.readString();
    }

    /**
     * The result may not be the new object, because mergeContact can return an existing repository
     * contact updated from it. ContactRepository.init must have run first, since getInstance
     * returns the static field without creating it.
     */
    public static Contact readContact(JsonReader reader) throws IOException
    {
        Contact contact = new Contact(Type.Atom);
        contact.readFromJson(reader);

        ContactRepository contactRepository = ContactRepository.getInstance();
        contact = contactRepository.mergeContact(contact);
        return contact;
    }

    /**
     * Expects the reader at the start of an array. Each element goes through readContact, so when
     * several elements match one person, the list can hold the same existing contact more than
     * once.
     */
    public static List<Contact> readContactList(JsonReader reader) throws IOException
    {
        List<Contact> contacts = new LinkedList<>();

        reader.beginArray();
        while (reader.hasNext())
        {
            contacts.add(Contact.readContact(reader));
        }
        reader.endArray();

        return contacts;
    }


    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public String getContactValue()
    {
        return contactValue;
    }

    public String getCustomerId()
    {
        return customerId;
    }

    /**
     * Shows the first name followed by the upper-cased first code point of the last name: "Ana"
     * and "lopez" give "Ana L". With no first name it returns the whole last name, and with
     * neither it returns an empty string.
     */
    public String getDisplayName()
    {
        String result;

        if(!TextUtils.isEmpty(firstName))
        {
            StringBuilder name = new StringBuilder();
            name.append(firstName);

            if(!TextUtils.isEmpty(lastName))
            {
                StringBuilder abbreviation = new StringBuilder();
                // codePointAt keeps a character outside the Basic Multilingual Plane, such as an
                // emoji, whole instead of splitting its surrogate pair.
                abbreviation.appendCodePoint(lastName.codePointAt(0));
                name.append(" ").append(abbreviation.toString().toUpperCase());
            }

            result = name.toString();
        }
        else
        {
            result = !TextUtils.isEmpty(lastName) ? lastName : "";
        }

        return result;
    }

    public String getDisplayLabel()
    {
        return displayLabel;
    }

    public String getFirstName()
    {
        return firstName;
    }

    /**
     * With an empty last name only firstName is returned, so there is no trailing space. "Ana" and
     * "Lopez" give "Ana Lopez".
     */
    public String getFullName()
    {
        String result;

        if(TextUtils.isEmpty(lastName))
        {
            result = firstName;
        }
        else
        {
            result = firstName + " " + lastName;
        }

        return result;
    }

    /**
     * Returns the upper-cased first code point of each name: "ana" and "lopez" give "AL". A first
     * name alone gives "A", and an empty first name gives "" even when a last name exists.
     */
    public String getInitials()
    {
        String result = "";
        if(!TextUtils.isEmpty(firstName))
        {
            if(!TextUtils.isEmpty(lastName))
            {
                StringBuilder firstNameEmoji = new StringBuilder();
                firstNameEmoji.appendCodePoint(firstName.codePointAt(0));

                StringBuilder lastNameEmoji = new StringBuilder();
                lastNameEmoji.appendCodePoint(lastName.codePointAt(0));

                result = firstNameEmoji.toString().toUpperCase() + lastNameEmoji.toString().toUpperCase();
            }
            else
            {
                StringBuilder firstNameEmoji = new StringBuilder();
                firstNameEmoji.appendCodePoint(firstName.codePointAt(0));
                result = firstNameEmoji.toString().toUpperCase();
            }
        }
        return result;
    }

    public String getKey() {
        return key;
    }

    public List<Identity> getIdentities()
    {
        return identities;
    }

    public String getLastName()
    {
        return lastName;
    }

    /**
     * Counts only the two lists; identities of Atom contacts are not included.
     */
    public int getPhoneAndEmailCount()
    {
        return emailAddresses.size() + phoneNumbers.size();
    }

    /**
     * Atom contacts take the first identity typed "Email" that has a value, wrapped in a new
     * EmailAddress whose primary flag is the identity's verified flag. Other types return the
     * first stored address. Returns null when nothing matches.
     */
    public EmailAddress getPrimaryEmail()
    {
        EmailAddress primaryEmail = null;

        if(type == Type.Atom)
        {
            for (final Identity identity : identities)
            {
                if(identity.getIdentityType().equals("Email") && identity.getIdentityValue() != null)
                {
                    primaryEmail = new EmailAddress(identity.getIdentityValue(), identity.isVerified());
                    break;
                }
            }
        }
        else
        {
            if(emailAddresses.size() > 0)
            {
                primaryEmail = emailAddresses.get(0);
            }
        }

        return primaryEmail;
    }

    /**
     * Mirrors getPrimaryEmail for "Phone" identities, but formats the value with US rules before
     * wrapping it. Non-Atom contacts return the first stored number without formatting.
     */
    public PhoneNumber getPrimaryPhone()
    {
        PhoneNumber primaryPhone = null;

        if(type == Type.Atom)
        {
            for (final Identity identity : identities)
            {
                if(identity.getIdentityType().equals("Phone") && identity.getIdentityValue() != null)
                {
                    String formattedIdentityValue = PhoneNumberUtils.formatNumber(identity.getIdentityValue(), "US");
                    primaryPhone = new PhoneNumber(formattedIdentityValue, identity.isVerified());
                    break;
                }
            }
        }
        else
        {
            if(phoneNumbers.size() > 0)
            {
                primaryPhone = phoneNumbers.get(0);
            }
        }

        return primaryPhone;
    }

    public List<PhoneNumber> getPhoneNumbers()
    {
        return phoneNumbers;
    }

    public String getSourceLabel()
    {
        return sourceLabel;
    }

    public Type getType()
    {
        return type;
    }

    /**
     * Returns false whenever either id is null, so two contacts without customer ids never match.
     */
    public boolean matchesCustomerId(String customerId)
    {
        return this.customerId != null && customerId != null &&
                this.customerId.equals(customerId);
    }

    public void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    public void setContactValue(String contactValue)
    {
        this.contactValue = contactValue;
    }

    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    public void setDisplayLabel(String displayLabel)
    {
        this.displayLabel = displayLabel;
    }

    public void setSourceLabel(String sourceLabel)
    {
        this.sourceLabel = sourceLabel;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    /**
     * Stores the given list reference without copying, so the caller's list becomes this contact's
     * list.
     */
    public void setIdentities(List<Identity> identities)
    {
        this.identities = identities;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    /**
     * Expects the reader at the start of an object. Only the string keys and the identity list are
     * read; all other keys are skipped. After the object ends, the key is derived: customerId "c1"
     * gives key "c1"; with no customerId, contactValue "x" gives "x"; with neither, a fresh random
     * UUID is used, so such a contact gets a different key on every parse.
     */
    public void readFromJson(JsonReader jsonReader) throws IOException
    {
        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();

            switch (key) {
                case "firstName":
                    setFirstName(jsonReader.nextString());
                    break;
                case "lastName":
                    setLastName(jsonReader.nextString());
                    break;
                case "customerId":
                    setCustomerId(jsonReader.nextString());
                    break;
                case "avatarUrl":
                    setAvatarUrl(jsonReader.nextString());
                    break;
                case "contactValue":
                    setContactValue(jsonReader.nextString());
                    break;
                case "identityContactValues":
                    setIdentities(Identity.readIdentities(jsonReader));
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        if(!TextUtils.isEmpty(getCustomerId()))
        {
            setKey(getCustomerId());
        }
        else if(!TextUtils.isEmpty(getContactValue()))
        {
            setKey(getContactValue());
        }
        else
        {
            setKey(UUID.randomUUID().toString());
        }
    }

    public void addEmailAddress(EmailAddress emailAddress)
    {
        emailAddresses.add(emailAddress);
    }

    public void addPhoneNumber(PhoneNumber phoneNumber)
    {
        phoneNumbers.add(phoneNumber);
    }

    public List<EmailAddress> getEmailAddresses()
    {
        return emailAddresses;
    }

    /**
     * Compares exactly and case-sensitively against the stored addresses; identities are not
     * searched.
     */
    public boolean hasEmailAddress(String email)
    {
        boolean result = false;
        for(EmailAddress emailAddress : emailAddresses)
        {
            if(emailAddress.getAddress().equals(email))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Compares the raw stored numbers exactly, so the same number written with different
     * separators does not match.
     */
    public boolean hasPhoneNumber(String phoneNumber)
    {
        boolean result = false;
        for(PhoneNumber number : phoneNumbers)
        {
            if(number.getNumber().equals(phoneNumber))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(key);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeTypedList(identities);
        dest.writeString(customerId);
        dest.writeString(contactValue);
        dest.writeString(avatarUrl);
        dest.writeString(displayLabel);
        dest.writeString(type.toString());
        dest.writeTypedList(phoneNumbers);
        dest.writeTypedList(emailAddresses);
        dest.writeString(sourceLabel);
    }

    /**
     * Orders by first name only, using String.compareTo's case-sensitive order, so contacts that
     * share a first name compare as equal.
     */
    @Override
    public int compareTo(Contact contact)
    {
        return firstName.compareTo(contact.firstName);
    }

    public static final Parcelable.Creator<Contact> CREATOR
            = new Parcelable.Creator<Contact>()
    {
        public Contact createFromParcel(Parcel in)
        {
            return new Contact(in);
        }
        public Contact[] newArray(int size)
        {
            return new Contact[size];
        }
    };
}
