/*
 * Builds the flat maps that describe analytics hits before they are handed to a tracker's
 * dispatch. HitBuilder gathers category, action, label and page name, plus two maps of extra
 * values and custom parameters. EventHit and PageViewHit add entity, production, venue and
 * showtime fields on top of that map. The checkout variants fill those fields from a
 * CheckoutDataBundle when built, and append a comma-joined list of applicable promotion names when
 * converted. Every toMap writes keys in a fixed order, so a later key overwrites an earlier one
 * with the same name.
 */
package org.welnovan.androidclient.app.analytics;

import android.util.Log;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.welnovan.androidclient.app.models.melrerix.MelreRix;
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.viewhelpers.PromotionFilter;

/**
 * Holder for the builders; it has no fields, and its static helpers only write into the map they
 * are given.
 */
public class AnalyticsEvents {

    /**
     * Setters return T, so a chain keeps the subtype's own setters.
     */
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder> {
        /**
         * Tag for the error logs written when a setter is given null.
         */
        public final static String LOG_TAG = "org.welnovan.androidclient.app.analytics.g$f";
        public String action;
        public String category;
        public String label;
        public String pageName;
        /**
         * Filled by setCustomParam, setIntParam, setDoubleParam and setDecimalParam, and copied
         * last in toMap, so a key here overrides the same key from extraValues or the fixed
         * fields.
         */
        public Map customParams = new HashMap();
        /**
         * Filled by putIntValue, putStringValue and the named field setters; toMap calls toString
         * on each value, so entries must be non-null, and the setters here never store a null.
         */
        public Map extraValues = new HashMap();

        public HitBuilder() {
        }

        public HitBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        /**
         * Builds a new map on each call, so later changes to the builder don't alter maps already
         * returned. Example: category "AppLaunch", extra value "value"="x" and custom "value"="y"
         * give {category=AppLaunch, value=y}, because customParams are copied after extraValues.
         */
        public Map toMap() {
            HashMap object = new HashMap();
            if (category != null) {
                object.put("category", category);
            }
            if (action != null) {
                object.put("action", action);
            }
            if (label != null) {
                object.put("label", label);
            }
            if (pageName != null) {
                object.put("pageName", pageName);
            }
            Iterator it = extraValues.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                object.put(pair.getKey().toString(), pair.getValue().toString());
            }
            object.putAll(customParams);
            return object;
        }
        /**
         * Double.toString decides the text, so 2.5 becomes "2.5" but 1e7 becomes "1.0E7", unlike
         * setDecimalParam's plain digits.
         */
        public final T setDoubleParam(String name, double value) {
            return setCustomParam(name, Double.toString(value));
        }

        public final T setIntParam(String name, int value) {
            return setCustomParam(name, Integer.toString(value));
        }

        /**
         * A null value leaves any earlier value under that name untouched and only logs an error.
         */
        public final T setCustomParam(String name, String value) {
            if (value != null) {
                this.customParams.put(name, value);
            } else {
                Log.e(LOG_TAG, String.format("Attempting to set %s to null", name));
            }
            return (T) this;
        }

        /**
         * toPlainString keeps plain digits, e.g. new BigDecimal("1E+3") is sent as "1000" rather
         * than "1E+3".
         */
        public final T setDecimalParam(String name, BigDecimal value) {
            if (value != null) {
                this.customParams.put(name, value.toPlainString());
            } else {
                Log.e(LOG_TAG, String.format("Attempting to set %s to null", name));
            }
            return (T) this;
        }

        public final T setAction(String action) {
            this.action = action;
            return (T) this;
        }

        public final T setCategory(String category) {
            this.category = category;
            return (T) this;
        }

        public final T setLabel(String label) {
            this.label = label;
            return (T) this;
        }

        public final T setPageName(String pageName) {
            this.pageName = pageName;
            return (T) this;
        }


        /**
         * Both setIntValue and setStringValue write the shared "value" key in extraValues, so
         * whichever runs last wins.
         */
        public final T setIntValue(int value) {
            return putIntValue("value", value);
        }

        public final T setStringValue(String value) {
            return putStringValue("value", value);
        }

        /**
         * No null case is needed here, since an int is always turned into text.
         */
        public final T putIntValue(String key, int value) {
            this.extraValues.put(key, Integer.toString(value));
            return (T) this;
        }

        public final T putStringValue(String key, String value) {
            if (value != null) {
                this.extraValues.put(key, value);
            } else {
                Log.e(LOG_TAG, String.format("Attempting to set %s to null", key));
            }
            return (T) this;
        }

        // Screens' named fields, each sent under its own key among the extra values.
        public final T setType(String type) { return putStringValue("type", type); }
        public final T setSection(String section) { return putStringValue("section", section); }
        public final T setSectionLabel(String sectionLabel) { return putStringValue("sectionLabel", sectionLabel); }
        public final T setSubcategory(String subcategory) { return putStringValue("subcategory", subcategory); }
        public final T setButton(String button) { return putStringValue("button", button); }
        public final T setOption(String option) { return putStringValue("option", option); }
        public final T setToggleState(String toggleState) { return putStringValue("toggleState", toggleState); }
        public final T setErrorMessage(String errorMessage) { return putStringValue("errorMessage", errorMessage); }
        public final T setMetricName(String metricName) { return putStringValue("metricName", metricName); }
        public final T setContentName(String contentName) { return putStringValue("contentName", contentName); }
        public final T setContentId(String contentId) { return putStringValue("contentId", contentId); }
        public final T setProductId(String productId) { return putStringValue("productId", productId); }
        /**
         * This writes "showtimeId" into extraValues, but EventHit and PageViewHit also keep a
         * showtimeId field written after the base map, so when both are set the field's value is
         * the one sent.
         */
        public final T setShowtimeId(String showtimeId) { return putStringValue("showtimeId", showtimeId); }
        public final T setPosition(int position) { return putIntValue("position", position); }
        public final T setProductName(String productName) { return putStringValue("productName", productName); }
        public final T setSectionName(String sectionName) { return putStringValue("sectionName", sectionName); }
        public final T setTabName(String tabName) { return putStringValue("tabName", tabName); }
    }

    /**
     * Adds entity, production, venue and showtime fields that toMap writes after the base keys.
     * Its setters return EventHit directly, so chains that mix them with base setters stay typed
     * as EventHit.
     */
    public static class EventHit extends HitBuilder<EventHit> {
        public String entityName = null;
        public String entityId = null;
        public String productionName = null;
        public String productionId = null;
        public String venueName = null;
        public String venueId = null;
        public String showtimeId = null;

        /**
         * Each non-null field is added after the base map, overriding a same-named key from
         * extraValues or customParams.
         */
        @Override
        public Map toMap() {
            Map<String, String> map = super.toMap();

            if (entityName != null) {
                map.put("entityName", entityName);
            }
            if (entityId != null) {
                map.put("entityId", entityId);
            }
            if (productionName != null) {
                map.put("productionName", productionName);
            }
            if (productionId != null) {
                map.put("productionId", productionId);
            }
            if (venueName != null) {
                map.put("venueName", venueName);
            }
            if (venueId != null) {
                map.put("venueId", venueId);
            }
            if (showtimeId != null) {
                map.put("showtimeId", showtimeId);
            }

            return map;
        }

        public final EventHit setEntityName(String entityName) {
            this.entityName = entityName;
            return this;
        }

        public final EventHit setEntityId(String entityId) {
            this.entityId = entityId;
            return this;
        }

        public final EventHit setProductionName(String productionName) {
            this.productionName = productionName;
            return this;
        }

        public final EventHit setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public final EventHit setVenueName(String venueName) {
            this.venueName = venueName;
            return this;
        }

        public final EventHit setVenueId(String venueId) {
            this.venueId = venueId;
            return this;
        }

        /**
         * Sets both action and label in one call; a later setAction or setLabel replaces them.
         */
        public final EventHit setSwipeLabel(String screenName) {
            super.setAction("Swipe");
            super.setLabel(screenName);
            return this;
        }

        public final EventHit setClickLabel(String screenName) {
            super.setAction("Click");
            super.setLabel(screenName);
            return this;
        }
    }

    /**
     * Same optional fields as EventHit, but the constructor presets the action to "PageView", so a
     * page view needs no explicit action.
     */
    public static class PageViewHit extends HitBuilder<PageViewHit> {
        public String entityName = null;
        public String entityId = null;
        public String productionName = null;
        public String productionId = null;
        public String venueName = null;
        public String venueId = null;
        public String showtimeId = null;

        public PageViewHit() {
            super.setAction("PageView");
        }

        /**
         * Writes the same seven optional fields as EventHit.toMap, in the same order and with the
         * same override rule.
         */
        @Override
        public Map toMap() {
            Map<String, String> map = super.toMap();

            if (entityName != null) {
                map.put("entityName", entityName);
            }
            if (entityId != null) {
                map.put("entityId", entityId);
            }
            if (productionName != null) {
                map.put("productionName", productionName);
            }
            if (productionId != null) {
                map.put("productionId", productionId);
            }
            if (venueName != null) {
                map.put("venueName", venueName);
            }
            if (venueId != null) {
                map.put("venueId", venueId);
            }
            if (showtimeId != null) {
                map.put("showtimeId", showtimeId);
            }

            return map;
        }

        public PageViewHit setEntityName(String entityName) {
            this.entityName = entityName;
            return this;
        }

        public PageViewHit setEntityId(String entityId) {
            this.entityId = entityId;
            return this;
        }

        public final PageViewHit setProductionName(String productionName) {
            this.productionName = productionName;
            return this;
        }

        public final PageViewHit setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public final PageViewHit setVenueName(String venueName) {
            this.venueName = venueName;
            return this;
        }

        public final PageViewHit setVenueId(String venueId) {
            this.venueId = venueId;
            return this;
        }
    }

    /**
     * Event hit for checkout screens: the constructor copies production, venue and showtime
     * identifiers from the bundle, skipping any part that is null, and keeps the bundle for toMap.
     * Because it extends EventHit, chained setters return EventHit, not CheckoutHit.
     */
    public static class CheckoutHit extends EventHit {
        public CheckoutDataBundle bundle;

        public CheckoutHit(CheckoutDataBundle bundle) {
            super();
            this.bundle = bundle;
            if (bundle != null) {
                if (bundle.getProduction() != null) {
                    super.setProductionName(bundle.getProduction().getTitle());
                    super.setProductionId(bundle.getProduction().getProductionId());
                }
                if (bundle.getVenue() != null) {
                    super.setVenueName(bundle.getVenue().getName());
                    super.setVenueId(bundle.getVenue().getVenueId());
                }
                if (bundle.getShowtime() != null) {
                    // The showtime goes straight into the field because EventHit has no setter for
                    // it.
                    super.showtimeId = bundle.getShowtime().getShowtimeId();
                }
            }
        }

        /**
         * Promotion names are read from the bundle when toMap runs, while production, venue and
         * showtime were copied when the hit was built.
         */
        @Override
        public Map toMap() {
            Map<String, String> map = super.toMap();

            addPromotionNames(map, bundle);

            return map;
        }
    }

    /**
     * Page-view counterpart of CheckoutHit, with the "PageView" action preset by PageViewHit.
     */
    public static class CheckoutPageView extends PageViewHit {
        public CheckoutDataBundle bundle;

        public CheckoutPageView(CheckoutDataBundle bundle) {
            super();
            this.bundle = bundle;
            if (bundle != null) {
                if (bundle.getProduction() != null) {
                    super.setProductionName(bundle.getProduction().getTitle());
                    super.setProductionId(bundle.getProduction().getProductionId());
                }
                if (bundle.getVenue() != null) {
                    super.setVenueName(bundle.getVenue().getName());
                    super.setVenueId(bundle.getVenue().getVenueId());
                }
                if (bundle.getShowtime() != null) {
                    super.showtimeId = bundle.getShowtime().getShowtimeId();
                }
            }
        }

        @Override
        public Map toMap() {
            Map<String, String> map = super.toMap();

            addPromotionNames(map, bundle);

            return map;
        }
    }

    /**
     * Page view carrying an optional placement type. The no-argument constructor replaces the
     * preset "PageView" action, while the one-argument constructor keeps it.
     */
    public static class PlacementHit extends PageViewHit {
        public String placementType;

        public PlacementHit() {
            super();
            super.setAction("");
        }

        public PlacementHit(String placementType) {
            super();
            this.placementType = placementType;
        }

        @Override
        public Map toMap() {
            Map<String, String> map = super.toMap();

            if (placementType != null) {
                map.put("placementType", placementType);
            }

            return map;
        }

    }

    /**
     * Event hit for a MelreRix event: the source name goes to the shared "value" key, and the
     * event name and ID go to the production fields. Both the event and its source must be
     * non-null, since both are dereferenced.
     */
    public static class MelreRixHit extends EventHit {

        public MelreRixHit(MelreRix event) {
            super();
            super.setStringValue(event.getSource().getName());
            super.setProductionName(event.getName());
            super.setProductionId(event.getEventId());
        }
    }

    /**
     * Delegates to putPromotionNames; the checkout hits call this name.
     */
    public static void addPromotionNames(Map map, CheckoutDataBundle bundle) {
        putPromotionNames(map, bundle);
    }

    /**
     * Writes "promotionNames" only when the bundle has a non-empty promotion list; otherwise the
     * map is left as it was. When promotions are present, the bundle's showtime, venue and
     * production must be non-null, because their IDs are passed to PromotionFilter to pick the
     * applicable ones.
     */
    public static void putPromotionNames(Map map, CheckoutDataBundle bundle) {
        if (bundle != null && bundle.getPromotions() != null && !bundle.getPromotions().isEmpty()) {
            List<Promotion> promotions = PromotionFilter.getApplicablePromotions(bundle.getShowtime().getShowtimeId(), bundle.getVenue().getVenueId(), bundle.getProduction().getProductionId(), bundle.getPromotions());
            StringBuilder promoNames = new StringBuilder();
            // Names are joined with commas and no spaces, in the filter's order, e.g. "Early Bird"
            // and "VIP" give "Early Bird,VIP". If the filter returns none, the key is still
            // written with nothing in it.
            for (Promotion promotion : promotions) {
                if (promoNames.length() > 0) {
                    promoNames.append(",");
                }
                promoNames.append(promotion.getPromotionName());
            }
            map.put("promotionNames", promoNames.toString());
        }
    }
}
