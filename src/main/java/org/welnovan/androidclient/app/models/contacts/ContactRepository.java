/*
 * Keeps one process-wide store of contacts, indexed by key and by address, into which contacts
 * read from JSON are merged. init creates the instance and starts a device contact load when
 * READ_CONTACTS is granted. The load's callback passes the list to storeContacts, which indexes
 * it, marks the store loaded, fires a one-shot listener and asks CustomerSession for customer
 * details. Address keys are Base64 SHA-1 hashes of phones and emails, identity hashes, or raw
 * contact values, so a contact can be found by any of them.
 */
package org.welnovan.androidclient.app.models.contacts;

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

import app.contacts.DeviceContactsTask;

import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.Identity;

public class ContactRepository
{
    /**
     * Set by the first init call; getInstance and peekInstance both return it as is, and it is
     * null before init.
     */
    public static ContactRepository instance;

	public Context context;

    public DeviceContactsTask loadTask;
    public ContactsLoadListener listener;
    public Map<String, Contact> contactsByKey;
    /**
     * Maps each hashed phone, hashed email, identity hash and raw contactValue of an indexed
     * contact to that contact. A later contact indexed under the same address replaces the earlier
     * one.
     */
    public Map<String, Contact> contactsByAddress;

    public List<Contact> contacts;
    public boolean loaded = false;

    private ContactRepository(Context context)
    {
        this.context = context;
        this.contacts = new LinkedList<>();
        this.contactsByKey = new HashMap<>();
        this.contactsByAddress = new HashMap<>();
    }

    public static ContactRepository peekInstance()
    {
        return instance;
    }

    public static ContactRepository getInstance()
    {
        return instance;
    }

    /**
     * Only the first call has an effect; later calls keep the first Context.
     */
    public static void init(Context context)
    {
        if(instance == null)
        {
            instance = new ContactRepository(context);
            instance.loadContacts(true);
        }
    }

    /**
     * Returns the normalized string or null. Separators are stripped and one leading "0" or "+0"
     * is removed. A 10-character result then gets "+1", an 11-character one gets "+", and a
     * 12-character one stays as is. For example, "(555) 123-4567" becomes "5551234567" and then
     * "+15551234567". Input shorter than 3 characters, or a result outside 10 to 12 characters,
     * yields null.
     */
    public static String normalizePhone(String phone) {
		if (phone == null) {
			return null;
		}

		phone = PhoneNumberUtils.stripSeparators(phone);

		if (phone != null && phone.length() >= 3) {
			if (phone.startsWith("0")) {
				phone = phone.substring(1);
			} else if (phone.startsWith("+0")) {
				phone = phone.substring(2);
			}

			// Accept 10 to 12 characters, adding the country code where it is missing
			if (phone.length() >= 10 && phone.length() <= 12) {
				if (phone.length() == 10) {
					phone = "+1" + phone;
				} else if (phone.length() == 11) {
					phone = "+" + phone;
				}
				return phone;
			}
		}

        return null;
    }

    public final void indexContact(Contact contact)
    {
        // contactsByKey uses the raw key, not a hash.
        contactsByKey.put(contact.getKey(), contact);

        for (final PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
            String address = hashAddress(phoneNumber.getNumber());
            contactsByAddress.put(address, contact);
        }
        for (final EmailAddress emailAddress : contact.getEmailAddresses()) {
            String address = hashAddress(emailAddress.getAddress());
            contactsByAddress.put(address, contact);
        }

        // The contactValue is indexed raw, not hashed, to match how mergeContact looks it up; a
        // value equal to the customerId is not indexed.
        if(contact.getContactValue() != null)
        {
            if(!contact.getContactValue().equals(contact.getCustomerId()))
            {
                contactsByAddress.put(contact.getContactValue(), contact);
            }
        }
        for (final Identity identity : contact.getIdentities())
        {
            contactsByAddress.put(identity.getIdentityHash(), contact);
        }
    }

    public Contact getContactByKey(String key)
    {
        return contactsByKey.get(key);
    }

    public List<Contact> getContacts()
    {
        return contacts;
    }

    public boolean hasContactsPermission()
    {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    // Base64 of the SHA-1 digest of the address, empty for null input
    public final String hashAddress(String address) {
        String result = "";
        if(address != null)
        {
            try
            {
                MessageDigest md = MessageDigest.getInstance("SHA-1");

                // If SHA-1 or UTF-8 is unavailable, the exception is caught and the empty result
                // is returned.
                byte[] input = address.getBytes("UTF-8");
                md.update(input);
                byte[] output = md.digest();

                result = Base64.encodeToString(output, Base64.NO_WRAP);
            }
            catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored)
            {
            }
        }
        return result;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Looks the incoming contact up first by raw contactValue, then by each identity hash in
     * order, stopping at the first hit. With no hit, the new contact is indexed and returned. If
     * the hit belongs to the signed-in customer, the new contact is indexed instead and takes over
     * the shared addresses in contactsByAddress. Otherwise the existing object is updated in place
     * and returned, so lists already holding it see the change.
     */
    public Contact mergeContact(Contact contact)
    {
        Contact existingContact = null;
        existingContact = contactsByAddress.get(contact.getContactValue());

        if(existingContact == null)
        {
            for (final Identity identity : contact.getIdentities())
            {
                existingContact = contactsByAddress.get(identity.getIdentityHash());
                if(existingContact != null)
                {
                    break;
                }
            }
        }

        if(existingContact == null)
        {
            indexContact(contact);
            return contact;
        }
        else
        {
            // A match on the signed-in customer is not merged into
            if(existingContact.getCustomerId() != null &&
                existingContact.getCustomerId().equals(CustomerSession.getInstance().getCustomerId()))
            {
                indexContact(contact);
                return contact;
            }

            // Avatar and contactValue are always overwritten, even with null. Names and customerId
            // are copied only when the incoming contact has a customerId.
            existingContact.setAvatarUrl(contact.getAvatarUrl());
            existingContact.setContactValue(contact.getContactValue());
            if(contact.getCustomerId() != null)
            {
                existingContact.setCustomerId(contact.getCustomerId());
                existingContact.setFirstName(contact.getFirstName());
                existingContact.setLastName(contact.getLastName());
            }
            return existingContact;
        }
    }

    public void reload()
    {
        loadContacts(false);
    }

    /**
     * Load the contacts from the device.
     */
    public void loadContacts(final boolean refreshProfile) {
        // Load contacts
		if (ContactRepository.getInstance().hasContactsPermission()) {
			// A new task is created and started only while loadTask is null.
			if (this.loadTask == null) {
                this.loadTask = new DeviceContactsTask(this.context) {
                    @Override public void onContactsLoaded(List<Contact> contacts) {
						// The callback goes through peekInstance rather than this; both are the
						// same object once init has run.
						ContactRepository.storeLoadedContacts(ContactRepository.peekInstance(), contacts);
						if(refreshProfile)
                        {
                            CustomerSession.getInstance().refreshProfile();
                        }
					}
				};
				this.loadTask.execute();
			}
		} else {
            // Without the permission no contacts load, so storeContacts and its listener never
            // run, but the profile is still refreshed when asked for.
            if(refreshProfile)
            {
                CustomerSession.getInstance().refreshProfile();
            }
		}
    }

    /**
     * Replaces the list but adds to the maps without clearing them, so entries from earlier merges
     * remain. The listener is nulled after it fires, so it runs once per setListener call.
     */
    public final void storeContacts(List<Contact> contacts) {
		this.contacts = contacts;
		for (final Contact contact : contacts) {
			indexContact(contact);
		}
		this.loaded = true;

		if(this.listener != null) {
			this.listener.onContactsLoaded();
			this.listener = null;
		}

		CustomerSession.getInstance().fetchCustomerDetails();
    }

    public static void storeLoadedContacts(ContactRepository repository, List<Contact> contacts) {
        repository.storeContacts(contacts);
    }

    /**
     * A listener set after loading has finished waits for the next storeContacts call.
     */
    public void setListener(ContactsLoadListener listener)
    {
        this.listener = listener;
    }
    public interface ContactsLoadListener {
        void onContactsLoaded();
    }
}
