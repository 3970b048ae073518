/*
 * Builds the request for an ad placements lookup and turns the JSON reply into a map of AdUnit
 * values keyed by string. The constructor starts the URI at the relative path ads/placements.
 * withCampaignId and withIds append query parameters and return the same object for chaining.
 * sendRequest builds the URI string only when it runs and hands it to the inherited get, so the
 * with calls must come before it to have any effect. Parsing walks one top-level object and keeps
 * only the placementMap field.
 */
package adrequest;

import android.util.JsonReader;

import java.io.IOException;
import java.util.HashMap;

import org.welnovan.androidclient.app.models.ads.AdUnit;
import org.welnovan.androidclient.app.request.BaseRequest;

public abstract class AdPlacementsRequest extends BaseRequest<AdPlacementsRequest.AdPlacementsResponse>
{
    public static class AdPlacementsResponse
    {
        public HashMap<String, AdUnit> placementMap;

        public HashMap<String, AdUnit> getPlacementMap()
        {
            return placementMap;
        }

        public void setPlacementMap(HashMap<String, AdUnit> hashmap)
        {
            placementMap = hashmap;
        }

        public AdPlacementsResponse()
        {
            // Starts empty, so a reply without placementMap still yields a non-null map.
            placementMap = new HashMap<>();
        }
    }


    public android.net.Uri.Builder uriBuilder;

    public AdPlacementsRequest()
    {
        uriBuilder = new android.net.Uri.Builder();
        uriBuilder.appendEncodedPath("ads/placements");
    }

    public void sendRequest()
    {
        get(uriBuilder.build().toString());
    }

    @Override
    public AdPlacementsResponse parseResponse(JsonReader jsonreader)
            throws IOException
    {
        AdPlacementsResponse adplacementsresponse = new AdPlacementsResponse();
        jsonreader.beginObject();
        // Reads name/value pairs until the object ends; unknown names are skipped so the reader
        // stays aligned for endObject.
        do
        {
            if (!jsonreader.hasNext())
            {
                break;
            }
            String nextName = jsonreader.nextName();
            if (nextName.equals("placementMap"))
            {
                adplacementsresponse.setPlacementMap(AdUnit.parseAdMap(jsonreader));
            }
            else
            {
                jsonreader.skipValue();
            }
        } while (true);
        jsonreader.endObject();
        return adplacementsresponse;
    }

    public AdPlacementsRequest withCampaignId(String campaignId)
    {
        // A null campaign id adds no parameter at all, unlike withIds, which appends its value
        // unconditionally.
        if (campaignId != null)
        {
            uriBuilder.appendQueryParameter("campaignId", campaignId);
        }
        return this;
    }

    public AdPlacementsRequest withIds(String ids)
    {
        uriBuilder.appendQueryParameter("ids", ids);
        return this;
    }
}
