/*
 * Fetches the coming-soon listing by GET and parses its productions and featured productions into
 * a ComingSoonResult. The constructor starts a relative URI path, and withIncludedProductionIds
 * may add a query parameter. startRequest builds the URL from urlBuilder when it is called, so it
 * must come after any with call.
 */
package org.welnovan.androidclient.app.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.models.catalog.Production;

public abstract class ComingSoonRequest extends BaseRequest<ComingSoonRequest.ComingSoonResult> {

    public Uri.Builder urlBuilder;

    public ComingSoonRequest(BaseActivity activity) {
        setActivity(activity);
        urlBuilder = new Uri.Builder();
        urlBuilder.appendEncodedPath("discovery/browse/coming-soon");
    }

    /**
     * Joins the ids with commas into one parameter; for example, [12, 34] gives
     * additionalProductionIds=12,34. A null or empty list adds nothing, and calling this twice
     * appends the parameter twice.
     */
    public void withIncludedProductionIds(List<?> productionIds) {
        if (productionIds != null && productionIds.size() > 0)
            urlBuilder.appendQueryParameter("additionalProductionIds", TextUtils.join(",", productionIds));
    }

    public void startRequest() {
        get(urlBuilder.build().toString());
    }

    @Override
    public ComingSoonResult parseResponse(JsonReader reader) throws IOException {
        ComingSoonResult result = new ComingSoonResult();

        reader.beginObject();

        while(reader.hasNext()){
            String name = reader.nextName();

            // Each known key replaces the matching default list, and any other key is skipped.
            switch (name) {
                case "productions":
                    result.setProductions(Production.readProductionList(reader));
                    break;

                case "featuredProductions":
                    result.setFeaturedProductions(Production.readProductionList(reader));
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();

        return result;
    }

    /**
     * Both lists start empty rather than null, so a reply without either key still yields empty
     * lists.
     */
    public static class ComingSoonResult{
        public List<Production> productions = new LinkedList<>();

        public List<Production> getProductions() {
            return productions;
        }

        public void setProductions(List<Production> productions) {
            this.productions = productions;
        }

        public List<Production> featuredProductions = new LinkedList<>();

        public List<Production> getFeaturedProductions() {
            return featuredProductions;
        }

        public void setFeaturedProductions(List<Production> featuredProductions){
            this.featuredProductions = featuredProductions;
        }
    }
}
