/*
 * Holds the parameters of one interactive authorization request, builds its authorize URL through
 * ElementWrapper.buildAuthorizationUrl, and passes the redirect to AnalyticsEvents.handleResponse
 * with the same scopes and callback. When a request is given, the constructor records its type in
 * extras, so extras must be non-null in that case.
 */
package com.amazon.identity.auth.device.authorization;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.InteractiveRequestBase;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.dataobject.AppInfo;

import java.net.MalformedURLException;

public class InteractiveAuthorization extends InteractiveRequestBase {

    public final String clientId;
    public final String scopes[];
    public final Bundle extras;
    public final AuthorizationCallbacks.Listener callback;
    public final AppInfo appInfo;


    public InteractiveAuthorization(final AuthorizeRequest request,
                                    final String clientId,
                                    final String scopes[],
                                    final Bundle extras,
                                    final AppInfo appInfo,
                                    final AuthorizationCallbacks.Listener callback) {

        super(request);

        this.clientId = clientId;
        this.scopes = scopes;
        this.extras = extras;
        this.appInfo = appInfo;
        this.callback = callback;

        // Only a request object has a type to record; extras is written directly, so a null extras
        // here would throw.
        if (request != null) {
            this.extras.putString("InteractiveRequestType",
                    request.getRequestType());
        }
    }

    @Override
    public String buildAuthorizeUrl(final Context context) throws AuthError {
        try {
            return ElementWrapper.buildAuthorizationUrl(context,
                    context.getPackageName(),
                    clientId,
                    scopes,
                    requestId,
                    true,
                    false,
                    extras, appInfo);
        } catch (final MalformedURLException mue) {
            // A malformed URL is rethrown as a bad-parameter AuthError, so callers handle a single
            // error type.
            throw new AuthError("MalformedURLException", mue, AuthError.ERROR_TYPE.ERROR_BAD_PARAM);
        }
    }

    @Override
    public boolean handleRedirect(final Uri uri, final Context context) {
        // A null request marks the flow as not started from the API, and the response handler
        // receives that flag.
        final boolean wasApiCall = request != null;

        AnalyticsEvents.handleResponse(context, uri, scopes, wasApiCall, callback);
        // The redirect is reported as handled whatever the response holds.
        return true;
    }
}
