/*
 * Fetches product catalog data by GET and parses it into a ProductsResult: a root group string and
 * four maps for groups, products, options and badges. The two-argument constructor sets the
 * endpoint URL and its flags. The no-argument constructor leaves urlBuilder null, so a subclass
 * such as MerchandiseRequest must build its own before withShowtimeId or startRequest runs.
 * Subclasses reuse parseResponse and may override getApiVersion.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;
import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.Badge;
import org.welnovan.androidclient.app.models.catalog.Product;
import org.welnovan.androidclient.app.models.catalog.ProductGroup;
import org.welnovan.androidclient.app.models.catalog.ProductOption;

public abstract class ProductsRequest extends BaseRequest<ProductsRequest.ProductsResult> {
    public Uri.Builder urlBuilder;
    /**
     * urlBuilder stays null here, so withShowtimeId and startRequest throw a NullPointerException
     * unless the subclass assigns urlBuilder first.
     */
    public ProductsRequest() {}

    /**
     * The showtimeIds argument is sent as the venueId parameter, and only when it is not null.
     * Both concession flags are always sent as "true"; for example, "V9" gives
     * discovery/products?venueId=V9 followed by the two flags.
     */
    public ProductsRequest(BaseActivity activity, String showtimeIds) {
        setActivity(activity);
        urlBuilder = new Uri.Builder();
        urlBuilder.appendEncodedPath("discovery/products");
        if (showtimeIds != null) {
            urlBuilder.appendQueryParameter("venueId", showtimeIds);
        }
        urlBuilder.appendQueryParameter("includeAMCConcessions", "true");
        urlBuilder.appendQueryParameter("includeVendorConcessions", "true");
    }

    /**
     * Adds a showtimeId parameter after those set in the constructor, so it comes last in the
     * query.
     */
    public ProductsRequest withShowtimeId(String showtimeId) {
        urlBuilder.appendQueryParameter("showtimeId", showtimeId);
        return this;
    }

    public void startRequest() {
        get(urlBuilder.build().toString());
    }

    @Override
    public ProductsResult parseResponse(JsonReader reader) throws IOException {
        ProductsResult result = new ProductsResult();

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            switch (name) {
                // Read as a plain string, unlike the other known keys, which are parsed as maps.
                case "rootProductGroup":
                    result.setRootProductGroup(reader.nextString());
                    break;

                case "productOptionMap":
                    result.setProductOptionMap(ProductOption.parseProductOptionMap(reader));
                    break;

                case "productGroupMap":
                    result.setProductGroupMap(ProductGroup.parseProductGroupMap(reader));
                    break;

                case "productMap":
                    result.setProductMap(Product.parseProductMap(reader));
                    break;

                case "badgeMap":
                    result.setBadgeMap(Badge.parseBadgeMap(reader));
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
     * All fields default to null, so any key missing from the reply leaves its field null rather
     * than empty.
     */
    public static class ProductsResult {
        public String rootProductGroup;
        public HashMap productGroupMap;
        public HashMap productMap;
        public HashMap productOptionMap;
        public HashMap badgeMap;

        public HashMap getBadgeMap() {
            return badgeMap;
        }

        public String getRootProductGroup() {
            return rootProductGroup;
        }

        public HashMap getProductMap() {
            return productMap;
        }

        public HashMap getProductGroupMap() {
            return productGroupMap;
        }

        public HashMap getProductOptionMap() {
            return productOptionMap;
        }

        public void setBadgeMap(HashMap value) {
            badgeMap = value;
        }
        public void setRootProductGroup(String value) {
            rootProductGroup = value;
        }
        public void setProductMap(HashMap value) {
            productMap = value;
        }
        public void setProductGroupMap(HashMap value) {
            productGroupMap = value;
        }
        public void setProductOptionMap(HashMap value) {
            productOptionMap = value;
        }
    }
}
