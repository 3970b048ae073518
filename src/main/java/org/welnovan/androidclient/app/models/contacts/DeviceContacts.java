/*
 * Keeps one process-wide set of device address-book contacts, with two lookup maps over it: one by
 * contact id and one by hashed phone, email, contact-hash and identity values. initialize builds
 * the instance and starts loading. When the loader delivers its list, finishLoading swaps in the
 * list, indexes every entry, marks the set loaded, fires the one-shot ready listener and asks
 * AtomSession to sync contacts. mergeContact reconciles contacts that arrive from elsewhere
 * against these indexes. AtomSession must already be initialized, because loading and merging both
 * call into it.
 */
package org.welnovan.androidclient.app.models.contacts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.models.customer.AtomSession;
import org.welnovan.androidclient.app.models.customer.Identity;
import org.welnovan.androidclient.app.request.contacts.DeviceContactsLoader;

public class DeviceContacts {
    /**
     * Null until initialize runs; getSharedInstance and getInstance both return it.
     */
    public static DeviceContacts instance;
    public Context context;
    public boolean contactsLoaded = false;
    public List<Contact> contacts;
    public Map<String, Contact> contactsById;
    /**
     * Keys are Base64 SHA-1 digests of phone numbers and emails, plus contact and identity values
     * that are already hashed. A later contact with the same key replaces the earlier one.
     */
    public Map<String, Contact> contactsByHash;
    public DeviceContactsLoader contactsLoader;
    public DeviceContactsReadyListener readyListener;

    public static DeviceContacts getSharedInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        // Only the first call creates the instance and starts a load that also refreshes the
        // customer avatar; later calls do nothing.
        if(instance == null) {
            instance = new DeviceContacts(context);
            instance.loadContacts(true);
        }
    }

    public DeviceContacts(Context context) {
        this.context = context;
        this.contacts = new LinkedList<>();
        this.contactsById = new HashMap<>();
        this.contactsByHash = new HashMap<>();
    }

    /**
     * Adds the contact under its id and under every hash derived from it, so mergeContact can find
     * it from any one of them.
     */
    public final void indexContact(Contact contact) {
        contactsById.put(contact.getId(), contact);

        for(PhoneNumber number : contact.getPhoneNumbers()) {
            String phoneHash = sha1Base64(number.getNumber());
            contactsByHash.put(phoneHash, contact);
        }
        for(EmailAddress email : contact.getEmailAddresses()) {
            String emailHash = sha1Base64(email.getAddress());
            contactsByHash.put(emailHash, contact);
        }
        // The contact hash is skipped when it equals the customer id.
        if(contact.getContactHash() != null && !contact.getContactHash().equals(contact.getCustomerId())) {
            contactsByHash.put(contact.getContactHash(), contact);
        }
        for(Identity identity : contact.getIdentities()) {
            contactsByHash.put(identity.getHashedValue(), contact);
        }
    }

    public Contact getContactById(String id) {
        return contactsById.get(id);
    }

    /**
     * Looks up a local contact by the incoming contact hash, then by each identity hash in order,
     * and stops at the first hit. If there is no hit, or the hit has the logged-in customer's id,
     * the incoming contact is indexed and returned. Otherwise the local contact takes the incoming
     * avatar and hash, plus the customer id and names only when the incoming contact has a
     * customer id, and the local object is returned.
     */
    public Contact mergeContact(Contact contact) {
        Contact ourContact = contactsByHash.get(contact.getContactHash());
        if(ourContact == null) {
            for(Identity identity : contact.getIdentities()) {
                ourContact = contactsByHash.get(identity.getHashedValue());
                if(ourContact != null) {
                    break;
                }
            }
        }
        Contact mergedContact;
        if(ourContact == null) {
            mergedContact = contact;
            indexContact(contact);
        } else if(ourContact.getCustomerId() == null || !ourContact.getCustomerId().equals(AtomSession.getInstance().getCustomerId())) {
            ourContact.setAvatarUrl(contact.getAvatarUrl());
            ourContact.setContactHash(contact.getContactHash());
            if(contact.getCustomerId() != null) {
                ourContact.setCustomerId(contact.getCustomerId());
                ourContact.setFirstName(contact.getFirstName());
                ourContact.setLastName(contact.getLastName());
            }
            mergedContact = ourContact;
        } else {
            mergedContact = contact;
            indexContact(contact);
        }
        return mergedContact;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * True only when the status returned for READ_CONTACTS equals PERMISSION_GRANTED.
     */
    public boolean hasContactsPermission() {
        return a.j.b.a_2.a(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLoaded() {
        return contactsLoaded;
    }

    public interface DeviceContactsReadyListener {
        void deviceContactsReady();
    }

    public void setReadyListener(DeviceContactsReadyListener listener) {
        readyListener = listener;
    }

    /**
     * Hashes the UTF-8 bytes with SHA-1 and Base64-encodes the digest. A null input, or either
     * caught exception, yields an empty string instead of throwing.
     */
    public final String sha1Base64(String phone) {
        try {
            return phone != null ? Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(phone.getBytes("UTF-8")), 2) : "";
        } catch(NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
        return "";
    }

    public static String normalizePhoneNumber(String phone) {
        // Drops a leading "0" or "+0", then prefixes 10-digit numbers with "+1" and 11-digit numbers
        // with "+". Returns null when the number is shorter than 10 or longer than 12 characters.
        if(phone == null) {
            return null;
        }

        // For example "(555) 123-4567" strips to "5551234567", which has ten digits and becomes
        // "+15551234567". "05551234567" loses its leading 0 and ends up the same way.
        String normalized = PhoneNumberUtils.stripSeparators(phone);
        if(normalized == null || normalized.length() < 3) {
            return null;
        }

        if(normalized.startsWith("0")) {
            normalized = normalized.substring(1);
        } else if(normalized.startsWith("+0")) {
            normalized = normalized.substring(2);
        }

        if(normalized.length() < 10 || normalized.length() > 12) {
            return null;
        }

        if(normalized.length() == 10) {
            normalized = "+1" + normalized;
        } else if(normalized.length() == 11) {
            normalized = "+" + normalized;
        }

        return normalized;
    }

    public void refresh() {
        loadContacts(false);
    }

    public static DeviceContacts getInstance() {
        return instance;
    }

    /**
     * Without permission no loader starts, but the avatar refresh still runs when requested. With
     * permission, a loader is created and executed at most once per instance; once contactsLoader
     * is set, this method does nothing.
     */
    public void loadContacts(final boolean refreshAvatar) {
        if(DeviceContacts.getInstance().hasContactsPermission()) {
            if(contactsLoader == null) {
                contactsLoader = new DeviceContactsLoader(context) {
                    @Override
                    public void onContactsLoaded(List<Contact> contacts) {
                        DeviceContacts.applyLoadedContacts(DeviceContacts.getInstance(), contacts);
                        if(refreshAvatar) {
                            AtomSession.getInstance().refreshCustomerAvatar();
                        }
                    }
                };
                contactsLoader.execute();
            }
        } else if(refreshAvatar) {
            AtomSession.getInstance().refreshCustomerAvatar();
        }
    }

    public static void applyLoadedContacts(DeviceContacts deviceContacts, List<Contact> contacts) {
        deviceContacts.finishLoading(contacts);
    }

    /**
     * contactsLoaded is set before syncContacts because that call sends nothing unless isLoaded is
     * true. The ready listener is cleared after it fires, so each listener that is set fires once.
     */
    public final void finishLoading(List<Contact> contacts) {
        this.contacts = contacts;
        for(Contact contact : contacts) {
            indexContact(contact);
        }
        contactsLoaded = true;
        if(readyListener != null) {
            readyListener.deviceContactsReady();
            readyListener = null;
        }
        AtomSession.getInstance().syncContacts();
    }
}
