/*
 * Holds one ad parsed from JSON and sends its tracking hits. parseAdMap and parseAd build units
 * from a JSON object keyed by slot, with Style and CustomData parsed from nested objects.
 * fireImpression and fireClick each send the unit's own URL and then every third-party tracking
 * URL from CustomData, with placeholders filled in. The impressionSent and clickSent flags make
 * each fire once until the matching reset method clears them. sendHit makes the request and
 * reports success or failure to the AdHits_prod analytics tracker.
 */
package org.welnovan.androidclient.app.models.ads;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.request.ErrorRequest;
import org.welnovan.androidclient.app.request.SimpleRequest;

public class AdUnit {
    public CustomData customData;
    public String title;
    public String campaignId;
    public String clickUrl;
    public String impressionUrl;
    public Style style;

    /** How the slot around the ad is drawn ("style": {"backgroundColor": "#AARRGGBB"}). */
    public static class Style {
        public String backgroundColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public static Style parseStyle(JsonReader jsonReader) throws IOException {
            Style style = new Style();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                // The name is always consumed first; the value is read only when the key is
                // backgroundColor and not JSON null, otherwise it is skipped, so a null color
                // leaves the field null.
                if ("backgroundColor".equals(jsonReader.nextName()) && jsonReader.peek() != JsonToken.NULL) {
                    style.backgroundColor = jsonReader.nextString();
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return style;
        }
    }

    /**
     * Set before any hit is sent, so a failed hit does not allow a second attempt until reset.
     */
    public boolean impressionSent = false;
    public boolean clickSent = false;

    public AdUnit() {
        // This default CustomData stays in place when the JSON has no customData key.
        customData = new CustomData();
    }

    public String getTitle() {
        return title;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public Style getStyle() {
        return style;
    }

    public CustomData getCustomData() {
        return customData;
    }

    public boolean isImpressionSent() {
        return impressionSent;
    }

    /**
     * Clears the click guard so fireClick will send every click hit again.
     */
    public void resetClickSent() {
        clickSent = false;
    }

    public void resetImpressionSent() {
        impressionSent = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setClickUrl(String url) {
        this.clickUrl = url;
    }

    public void setCustomData(CustomData customData) {
        this.customData = customData;
    }

    public void setImpressionUrl(String url) {
        this.impressionUrl = url;
    }

    public static HashMap<String, AdUnit> parseAdMap(JsonReader jsonReader) throws IOException
    {
        final HashMap<String, AdUnit> adUnits = new HashMap<>();

        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            final String key = jsonReader.nextName();

            // A key that appears twice keeps the ad parsed last.
            adUnits.put(key, parseAd(jsonReader));
        }

        jsonReader.endObject();

        return adUnits;
    }

    public static AdUnit parseAd(JsonReader jsonReader) throws IOException
    {
        AdUnit adUnit = new AdUnit();

        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();

            switch(key) {
                case "title" : adUnit.setTitle(jsonReader.nextString()); break;
                case "campaignId" : adUnit.setCampaignId(jsonReader.nextString()); break;
                case "clickUrl" : adUnit.setClickUrl(jsonReader.nextString()); break;
                case "customData" : adUnit.setCustomData(CustomData.parseCustomData(jsonReader)); break;
                case "impressionUrl" : adUnit.setImpressionUrl(jsonReader.nextString()); break;
                case "style" : adUnit.style = Style.parseStyle(jsonReader); break;

                // Unknown keys have their whole value skipped so nested objects do not break the
                // loop.
                default : jsonReader.skipValue();
            }
        }

        jsonReader.endObject();

        return adUnit;
    }

    public void fireClick() {
        if(clickSent) return;

        clickSent = true;

        sendHit(clickUrl, "Click");

        List<String> cwClickUrls = customData.getClickTrackingUrls();
        for (String clickUrl : cwClickUrls) {
            // The timestamp is taken per URL, so two tracking URLs can get different unique ids.
            long uniqueID = System.currentTimeMillis();
            String appsFlyerUid = "";
            String adId = WelnoVan.getDeviceAdId();

            if(adId != null)
            {
                appsFlyerUid = adId;
            }

            String uoo = WelnoVan.isAdIdLimited() ? "1" : "0";
            // Example: the template id=[uniqueid]&ad=[adid]&lat=[uoo] with time 1234, no ad id and
            // isAdIdLimited true becomes id=1234&ad=&lat=1.
            String finalDestUrl = clickUrl.replace("[uniqueid]", String.valueOf(uniqueID))
                    .replace("[adid]", appsFlyerUid).replace("[uoo]", uoo);
            sendHit(finalDestUrl, "3PClick");
        }
    }

    public boolean fireImpression() {
        if(!impressionSent) {
            impressionSent = true;

            sendHit(impressionUrl, "Impression");

            List<String> cwImpressionUrls = customData.getImpressionTrackingUrls();
            for(String impressionUrl : cwImpressionUrls)
            {
                long uniqueID = System.currentTimeMillis();
                String appsFlyerUid = "";
                String adId = WelnoVan.getDeviceAdId();

                if(adId != null)
                {
                    appsFlyerUid = adId;
                }

                String uoo = WelnoVan.isAdIdLimited() ? "1" : "0";
                String finalDestUrl = impressionUrl.replace("[uniqueid]", String.valueOf(uniqueID))
                        .replace("[adid]", appsFlyerUid).replace("[uoo]", uoo);
                sendHit(finalDestUrl, "3PImpression");
            }

            // True only for the first call since construction or resetImpressionSent; later calls
            // send nothing and return false.
            return true;
        }

        return false;
    }

    public final void sendHit(String url, String action) {
        // A null or empty URL sends no request and only logs a failed action, for example
        // AdImpressionFailed with value Empty.
        if (TextUtils.isEmpty(url)) {
            AtomAnalytics.getTracker("AdHits_prod").dispatch(
                    new AnalyticsEvents.PlacementHit(customData.getPlacement())
                            .setAction("Ad" + action + "Failed")
                            .setLabel("Error")
                            .setStringValue("Empty")
                            .toMap());

            return;
        }

        new ErrorRequest(url) {

            @Override
            public void onSuccess(Void o) {
                // Success logs the plain action name, such as AdClick or Ad3PClick.
                AtomAnalytics.getTracker("AdHits_prod").dispatch(
                        new AnalyticsEvents.PlacementHit(customData.getPlacement())
                                .setAction("Ad" + action)
                                .toMap());
            }

            @Override
            public boolean handleError(SimpleRequest.ErrorDetails errorDetails) {
                // The failure event carries the error code as its value, with Code as the second
                // value.
                AtomAnalytics.getTracker("AdHits_prod").dispatch(
                        new AnalyticsEvents.PlacementHit(customData.getPlacement())
                                .setAction("Ad" + action + "Failed")
                                .setLabel("Error")
                                .setStringValue(errorDetails.getCode())
                                .putStringValue("value2", "Code")
                                .toMap());
                return true;
            }

            @Override
            public void onNoNetwork(String failure) {
                AtomAnalytics.getTracker("AdHits_prod").dispatch(
                        new AnalyticsEvents.PlacementHit(customData.getPlacement())
                                .setAction("Ad" + action + "Failed")
                                .setLabel("Error")
                                .setStringValue("Failure")
                                .putStringValue("value2", "Code")
                                .toMap());
            }
        };
    }

    public static CustomData getCustomDataOf(AdUnit inst)
    {
        // Reads the field directly, so it returns whatever customData currently holds, including a
        // replacement set by setCustomData.
        return inst.customData;
    }
}
