/*
 * Resolves a base URL from a service, stage, sandbox flag and region, using a static table filled
 * when the class loads. An instance takes the device's region and stage, plus the app's auth
 * endpoint when appInfo is given. The caller must set the service, and may override region and
 * sandbox, through the chained setters before calling getEndpoint. For the AUTO region,
 * getEndpoint derives the region from the origin of the app endpoint, using a reverse map that
 * only PANDA entries fill. Both maps are static and shared by all instances.
 */
package com.amazon.identity.auth.device.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.RegionUtils;
import com.amazon.identity.auth.device.api.authorization.Region;
import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.utils.StageUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ServiceEndpoints {
    /**
     * Keys are the dotted strings from buildEndpointKey and values are base URLs; the raw type
     * means lookups must be cast.
     */
    public static Map endpoints = new HashMap();
    /**
     * Maps an origin (scheme plus host) back to its region, for sandbox and non-sandbox PANDA URLs
     * alike.
     */
    public static Map regionByEndpoint = new HashMap();

    public Stage stage = Stage.PROD;
    public boolean sandbox = false;
    public Region region = Region.NA;
    /**
     * Null until setService; buildEndpointKey calls toString on it, so getEndpoint throws if it
     * was never set.
     */
    public Service service;
    public String appEndpoint;


    static {
        final Service service = Service.AUTHORIZATION;
        final Stage stage = Stage.PROD;
        // Only PROD entries exist, and AUTHORIZATION has no sandbox entries, so those lookups
        // return null.
        ServiceEndpoints.registerEndpoint(service, stage, false, Region.NA, "https://na.account.amazon.com");
        ServiceEndpoints.registerEndpoint(service, stage, false, Region.EU, "https://eu.account.amazon.com");
        ServiceEndpoints.registerEndpoint(service, stage, false, Region.FE, "https://apac.account.amazon.com");
        final Service panda = Service.PANDA;
        ServiceEndpoints.registerEndpoint(panda, stage, true, Region.NA, "https://api.sandbox.amazon.com");
        ServiceEndpoints.registerEndpoint(panda, stage, true, Region.EU, "https://api.sandbox.amazon.co.uk");
        ServiceEndpoints.registerEndpoint(panda, stage, true, Region.FE, "https://api-sandbox.amazon.co.jp");
        ServiceEndpoints.registerEndpoint(panda, stage, false, Region.NA, "https://api.amazon.com");
        ServiceEndpoints.registerEndpoint(panda, stage, false, Region.EU, "https://api.amazon.co.uk");
        ServiceEndpoints.registerEndpoint(panda, stage, false, Region.FE, "https://api.amazon.co.jp");
    }

    public ServiceEndpoints(final Context context, final AppInfo appInfo) {
        // These values replace the field defaults declared above.
        this.region = RegionUtils.getRegion(context);
        this.stage = StageUtils.getStage();
        if (appInfo != null) this.appEndpoint = appInfo.getAuthEndpoint();
    }

    public static void registerEndpoint(final Service service, final Stage stage, final boolean sandbox, final Region region, final String endpoint) {
        String key = ServiceEndpoints.buildEndpointKey(service, stage, sandbox, region);
        ServiceEndpoints.endpoints.put(key, endpoint);
        // AUTO is never stored as a reverse value; registering the same URL again overwrites its
        // region.
        if (Region.AUTO != region && Service.PANDA == service) {
            ServiceEndpoints.regionByEndpoint.put(endpoint, region);
        }

    }

    public static String buildEndpointKey(final Service init, final Stage stage, final boolean sandbox, final Region region) {
        // For PANDA, PROD, sandbox true and NA, with enums printing their names, the key is
        // "PANDA.PROD.true.NA".
        return String.format("%s.%s.%s.%s", init.toString(), stage.toString(), sandbox, region.toString());
    }

    public ServiceEndpoints setRegion(final Region region) {
        this.region = region;
        return this;
    }

    public ServiceEndpoints setSandbox(final boolean sandbox) {
        this.sandbox = sandbox;
        return this;
    }

    public ServiceEndpoints setService(final Service service) {
        this.service = service;
        return this;
    }

    public String getEndpoint() {
        if (Region.AUTO == this.region) {
            // The resolved region is written back to the field, so later calls skip this lookup;
            // the result is never AUTO.
            this.region = this.findRegionFromEndpoint();
        }
        final String key = ServiceEndpoints.buildEndpointKey(this.service, this.stage, this.sandbox, this.region);
        // Null when no entry matches, for example any stage other than PROD.
        return (String) ServiceEndpoints.endpoints.get(key);
    }

    public final String toOrigin(String url) throws MalformedURLException {
        return "https://" + new URL(url).getHost();
    }

    public Region findRegionFromEndpoint() {

        // NA is also what you get when there is no app endpoint.
        Region result = Region.NA;
        try {
            if (appEndpoint != null) {
                // An origin with no registered region keeps the default region.
                final Region found = (Region) regionByEndpoint.get(toOrigin(appEndpoint));
                if (found != null) result = found;
            }

        } catch (MalformedURLException e) {
            // an invalid URL keeps the default region
        }
        return result;
    }
}
