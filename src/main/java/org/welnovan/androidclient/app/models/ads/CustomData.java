/*
 * Reads an ad placement's custom data from a streaming JSON reader into public fields, one field
 * for each recognised key. parseCustomData walks the object's keys once, and the simple getters
 * then return the stored values. A key that is null, or that the switch does not name, leaves its
 * field at its initial value. A key given twice keeps the value read last. The three string lists
 * are read through Promotion.parseTargetValues, which consumes the whole array value.
 */
package org.welnovan.androidclient.app.models.ads;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.welnovan.androidclient.app.models.promotions.Promotion;

/**
 * The "customData" object of an ad placement: what the ad shows (image, video, call-to-action),
 * where it leads, how it is tracked and how often it may show. Absent keys stay null, false or 0,
 * except the tracking-URL and placement-key lists, which start empty, and the ad label, which shows
 * unless the ad turns it off.
 */
public class CustomData {

    /**
     * Where the call-to-action sits, taken from the "ctaPosition" string in any letter case.
     */
    public enum CTAPosition {
        LEFT,
        CENTER,
        RIGHT
    }

    public String placement;
    public String placementKey;
    /**
     * Starts as an empty list so callers can iterate it when the key is absent; a present key
     * replaces it with the parsed list.
     */
    public List<String> placementKeys = new LinkedList<>();
    public String metric;
    public String trackingLabel;
    public String layoutType;
    public String imageUrl;
    public String imagePath;
    public String videoUrl;
    public String clickUrl;
    public String deepLink;
    public String deepLinkUrl;
    public String productionId;
    /**
     * Held as a string rather than a boolean because the parser reads it with nextString.
     */
    public String ctaEnabled;
    public String ctaText;
    public String ctaBackgroundColor;
    public CTAPosition ctaPosition;
    public boolean promotional;
    /**
     * Starts true, so only an explicit "adLabelVisible": false hides the label; a null value keeps
     * it true.
     */
    public boolean adLabelVisible = true;
    /**
     * Stays 0 when the key is absent or null; the parser gives no other meaning to 0.
     */
    public int frequencyCap;
    public String logoImageUrl;
    public int logoWidthPercent;
    public int logoTopPercent;
    public String buttonImageUrl;
    public int buttonWidthPercent;
    public int buttonTopPercent;
    public List<String> clickTrackingUrls = new LinkedList<>();
    public List<String> impressionTrackingUrls = new LinkedList<>();

    /**
     * The reader must be positioned at the start of the object. On return it stands just after the
     * object's closing brace, so a caller can read the surrounding JSON on from there.
     */
    public static CustomData parseCustomData(JsonReader reader) throws IOException {
        CustomData data = new CustomData();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null value still has to be consumed, or the next nextName call would fail.
            // Skipping it leaves the field's initial value, so "imageUrl": null stays null.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }
            switch (name) {
                case "placement": data.placement = reader.nextString(); break;
                case "placementKey": data.placementKey = reader.nextString(); break;
                // The parsed list replaces the initial empty list instead of being appended to it.
                case "placementKeys": data.placementKeys = Promotion.parseTargetValues(reader); break;
                case "metric": data.metric = reader.nextString(); break;
                case "trackingLabel": data.trackingLabel = reader.nextString(); break;
                case "layoutType": data.layoutType = reader.nextString(); break;
                case "imageUrl": data.imageUrl = reader.nextString(); break;
                case "imagePath": data.imagePath = reader.nextString(); break;
                case "videoUrl": data.videoUrl = reader.nextString(); break;
                case "clickUrl": data.clickUrl = reader.nextString(); break;
                case "deepLink": data.deepLink = reader.nextString(); break;
                case "deepLinkUrl": data.deepLinkUrl = reader.nextString(); break;
                case "productionId": data.productionId = reader.nextString(); break;
                case "ctaEnabled": data.ctaEnabled = reader.nextString(); break;
                case "ctaText": data.ctaText = reader.nextString(); break;
                case "ctaBackgroundColor": data.ctaBackgroundColor = reader.nextString(); break;
                // The string is upper-cased with Locale.ROOT so the result does not depend on the
                // device language, for example "center" becomes CENTER. A value outside the three
                // constants, such as "top", makes valueOf throw IllegalArgumentException and ends
                // the parse.
                case "ctaPosition": data.ctaPosition = CTAPosition.valueOf(reader.nextString().toUpperCase(Locale.ROOT)); break;
                case "promotional": data.promotional = reader.nextBoolean(); break;
                case "adLabelVisible": data.adLabelVisible = reader.nextBoolean(); break;
                // nextInt throws NumberFormatException when the number has a fraction, for example
                // 1.5.
                case "frequencyCap": data.frequencyCap = reader.nextInt(); break;
                case "logoImageUrl": data.logoImageUrl = reader.nextString(); break;
                case "logoWidthPercent": data.logoWidthPercent = reader.nextInt(); break;
                case "logoTopPercent": data.logoTopPercent = reader.nextInt(); break;
                case "buttonImageUrl": data.buttonImageUrl = reader.nextString(); break;
                case "buttonWidthPercent": data.buttonWidthPercent = reader.nextInt(); break;
                case "buttonTopPercent": data.buttonTopPercent = reader.nextInt(); break;
                case "clickTrackingUrls": data.clickTrackingUrls = Promotion.parseTargetValues(reader); break;
                case "impressionTrackingUrls": data.impressionTrackingUrls = Promotion.parseTargetValues(reader); break;
                // Unknown keys are skipped whole, including any nested object or array, so the
                // loop stays on the next key.
                default: reader.skipValue(); break;
            }
        }
        // Consumes the closing brace; the loop above ends only when hasNext reports no more keys.
        reader.endObject();
        return data;
    }

    public String getPlacement() { return placement; }
    public String getPlacementKey() { return placementKey; }
    /**
     * Returns the field itself, not a copy, so a change to the returned list changes this object.
     */
    public List<String> placementKeys() { return placementKeys; }
    public String getMetric() { return metric; }
    public String getTrackingLabel() { return trackingLabel; }
    public String getLayoutType() { return layoutType; }
    public String getImageUrl() { return imageUrl; }
    public String getImagePath() { return imagePath; }
    public String getVideoUrl() { return videoUrl; }
    public String getClickUrl() { return clickUrl; }
    public String getDeepLink() { return deepLink; }
    public String getDeepLinkUrl() { return deepLinkUrl; }
    public String getProductionId() { return productionId; }
    public String getCtaEnabled() { return ctaEnabled; }
    public String getCtaText() { return ctaText; }
    public String getCtaBackgroundColor() { return ctaBackgroundColor; }
    public CTAPosition getCtaPosition() { return ctaPosition; }
    public boolean isPromotional() { return promotional; }
    public boolean isAdLabelVisible() { return adLabelVisible; }
    public int getFrequencyCap() { return frequencyCap; }
    public String getLogoImageUrl() { return logoImageUrl; }
    public int getLogoWidthPercent() { return logoWidthPercent; }
    public int getLogoTopPercent() { return logoTopPercent; }
    public String getButtonImageUrl() { return buttonImageUrl; }
    public int getButtonWidthPercent() { return buttonWidthPercent; }
    public int getButtonTopPercent() { return buttonTopPercent; }
    /**
     * Both tracking lists are returned as they are stored, the empty list when the key was
     * missing.
     */
    public List<String> getClickTrackingUrls() { return clickTrackingUrls; }
    public List<String> getImpressionTrackingUrls() { return impressionTrackingUrls; }
}
