/*
 * Reads a customer payload from a streaming android.util.JsonReader into one object holding the
 * watchlist, rewards, contact details, latest plan and list metadata. parse walks the top-level
 * object key by key and hands each known key to that model's own reader, which must consume
 * exactly that key's value. The resulting object starts with empty lists and a fresh contact, so
 * keys missing from the payload leave those defaults in place. The getters and setters are used by
 * parse and by callers that read the result.
 */
package org.welnovan.androidclient.app.models.customer;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.models.catalog.Production;
import org.welnovan.androidclient.app.models.catalog.SubscriptionPlan;
import org.welnovan.androidclient.app.models.contacts.Contact;
import org.welnovan.androidclient.app.models.promotions.CustomerReward;
import org.welnovan.androidclient.app.models.settings.Preference;

public class CustomerResponse {
    /**
     * The list fields start empty rather than null, so a payload without the key still yields an
     * empty list.
     */
    public List<Production> watchlist = new LinkedList<>();
    public List<CustomerReward> rewards = new LinkedList<>();
    public List identities = new LinkedList();
    /**
     * Created up front so the "identities", "customerProfile" and "simpleCustomer" branches can
     * all write into the same contact.
     */
    public Contact customerContact = new Contact(Contact.Type.Atom);
    /**
     * Unlike the lists, the plan and both metadata fields stay null when their keys are absent.
     */
    public SubscriptionPlan latestPlan;
    public PreferenceListMetadata watchlistMetadata;
    public PreferenceListMetadata watchedMetadata;

    /**
     * The reader must be positioned at the start of an object; parse consumes that whole object,
     * including the closing brace. If a key repeats, the later setter call replaces the earlier
     * value, while contact fields are written again into the same Contact.
     */
    public static CustomerResponse parse(JsonReader reader) throws IOException {
        CustomerResponse customerResponse = new CustomerResponse();
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            switch (name) {
                case "identities":
                    // Identities go onto the contact, not into this class's identities list.
                    customerResponse.getCustomerContact().setIdentities(Identity.readIdentities(reader));
                    break;
                case "watchlist":
                    customerResponse.setWatchlist(Production.readProductionList(reader));
                    break;
                case "latestPlan":
                    customerResponse.setLatestPlan(SubscriptionPlan.parse(reader));
                    break;
                case "watchlistMetadata":
                    customerResponse.setWatchlistMetadata(PreferenceListMetadata.fromJson(reader));
                    break;
                case "watchedMetadata":
                    customerResponse.setWatchedMetadata(PreferenceListMetadata.fromJson(reader));
                    break;
                case "customerProfile":
                    // The profile is applied only when the list holds exactly one preference; zero
                    // or several entries leave the contact's name and avatar untouched, though the
                    // value is still consumed.
                    List preferences = Preference.readListFromJson(reader);
                    if (preferences.size() == 1) {
                        Map profile = ((Preference) preferences.get(0)).getPreferences();
                        // Each key is copied only if present, so a profile holding just
                        // "avatarUrl" keeps the name set by another branch; values are cast to
                        // String, so a non-string value throws ClassCastException.
                        if (profile.containsKey("firstName")) {
                            customerResponse.customerContact.setFirstName((String) profile.get("firstName"));
                        }

                        if (profile.containsKey("lastName")) {
                            customerResponse.customerContact.setLastName((String) profile.get("lastName"));
                        }

                        if (profile.containsKey("avatarUrl")) {
                            customerResponse.customerContact.setAvatarUrl((String) profile.get("avatarUrl"));
                        }
                    }

                    break;
                case "rewards":
                    customerResponse.setRewards(CustomerReward.parseList(reader));
                    break;
                case "watched":
                    customerResponse.setIdentities(Production.readProductionList(reader));
                    break;
                case "simpleCustomer":
                    // Fills the same contact in place, so it merges with the identities and
                    // profile fields whatever order the keys arrive in.
                    customerResponse.getCustomerContact().readFromJson(reader);
                    break;
                default:
                    // Unknown keys must be skipped so that the next nextName call reads a name
                    // rather than the middle of a value.
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
        return customerResponse;
    }

    public Contact getCustomerContact() {
        return customerContact;
    }

    public List<CustomerReward> getRewards() {
        return rewards;
    }

    public void setRewards(List<CustomerReward> rewardsList) {
        rewards = rewardsList;
    }

    public SubscriptionPlan getLatestPlan() {
        return latestPlan;
    }

    public void setLatestPlan(SubscriptionPlan plan) {
        latestPlan = plan;
    }

    public PreferenceListMetadata getWatchlistMetadata() {
        return watchlistMetadata;
    }

    public void setWatchlistMetadata(PreferenceListMetadata metadata) {
        watchlistMetadata = metadata;
    }

    public PreferenceListMetadata getWatchedMetadata() {
        return watchedMetadata;
    }

    public void setWatchedMetadata(PreferenceListMetadata metadata) {
        watchedMetadata = metadata;
    }

    public List getIdentities() {
        return identities;
    }

    public void setIdentities(List identitiesList) {
        identities = identitiesList;
    }

    public List<Production> getWatchlist() {
        return watchlist;
    }

    public void setWatchlist(List<Production> productList) {
        watchlist = productList;
    }
}
