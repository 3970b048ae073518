/*
 * Fetches recommended products for a venue by GET and parses the banner image URL, upsell message,
 * products and promotions into a RecommendedProductsResult. Optional day-range and event filters
 * add query parameters and must be set before startRequest, which reads urlBuilder once. The
 * request uses API version v2.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.models.promotions.Promotion;
import org.welnovan.androidclient.app.viewhelpers.DateHelper;

public abstract class RecommendedProductsRequest extends BaseRequest<RecommendedProductsRequest.RecommendedProductsResult> {
    public Uri.Builder urlBuilder;

    public RecommendedProductsRequest(BaseActivity activity, String showtimeIds) {
        setActivity(activity);
        urlBuilder = new Uri.Builder();
        urlBuilder.appendEncodedPath("products/recommended");
        // The showtimeIds argument is sent as the venueId parameter.
        urlBuilder.appendQueryParameter("venueId", showtimeIds);
    }

    /**
     * A single offset feeds both bounds: DateHelper.formatSessionDate gives startDate and
     * DateHelper.formatNightSession gives endDate.
     */
    public RecommendedProductsRequest withDayRange(int startOffsetDays) {
        urlBuilder.appendQueryParameter("startDate", DateHelper.formatSessionDate(startOffsetDays));
        urlBuilder.appendQueryParameter("endDate", DateHelper.formatNightSession(startOffsetDays));
        return this;
    }

    /**
     * Appends rather than replaces, so calling it twice sends two eventId parameters.
     */
    public RecommendedProductsRequest withEventId(String eventId) {
        urlBuilder.appendQueryParameter("eventId", eventId);
        return this;
    }

    public void startRequest() {
        get(urlBuilder.build().toString());
    }

    @Override
    public RecommendedProductsResult parseResponse(JsonReader reader) throws IOException {
        RecommendedProductsResult result = new RecommendedProductsResult();

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            switch (name) {
                case "bannerImageUrl":
                    result.setBannerImageUrl(reader.nextString());
                    break;

                case "upsellMessage":
                    result.setUpsellMessage(reader.nextString());
                    break;

                case "products":
                    result.setProducts(Product.parseProducts(reader));
                    break;

                case "promotions":
                    result.setPromotions(Promotion.parsePromotions(reader));
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        return result;
    }

    @Override
    public String getApiVersion() {
        return "v2";
    }

    /**
     * The lists start empty and the strings start null, so a missing key leaves that default. The
     * banner and upsell values have no getters and are read through the public fields.
     */
    public static class RecommendedProductsResult {
        public String bannerImageUrl;
        public String upsellMessage;
        public List<Product> products = new LinkedList<>();
        public List<Promotion> promotions = new LinkedList<>();


        public void setBannerImageUrl(String value) {
            bannerImageUrl = value;
        }
        public void setUpsellMessage(String value) {
            upsellMessage = value;
        }
        public void setProducts(List<Product> value) {
            products = value;
        }
        public void setPromotions(List<Promotion> value) {
            promotions = value;
        }
        public List<Product> getProducts() {
            return products;
        }
        public List<Promotion> getPromotions() {
            return promotions;
        }
    }
}
