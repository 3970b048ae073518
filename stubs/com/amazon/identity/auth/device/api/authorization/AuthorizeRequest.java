/*
 * Stand-in for the Login with Amazon SDK (not served by the registry; sign-in services are not rebuilt): nothing signs in, every authorization ends in an error.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scopes and grant type are only stored; authorize here reads just the listener and fails, while
 * the SDK sends them for authorization.
 */
public class AuthorizeRequest {
    public enum GrantType { ACCESS_TOKEN, AUTHORIZATION_CODE }

    final RequestContext requestContext;
    final List<Scope> scopes;
    final GrantType grantType;

    AuthorizeRequest(RequestContext requestContext, List<Scope> scopes, GrantType grantType) {
        this.requestContext = requestContext;
        this.scopes = scopes;
        this.grantType = grantType;
    }

    public static class Builder {
        private final RequestContext requestContext;
        private final List<Scope> scopes = new ArrayList<>();
        private GrantType grantType = GrantType.ACCESS_TOKEN;

        public Builder(RequestContext requestContext) {
            this.requestContext = requestContext;
        }

        public Builder addScopes(Scope... scopes) {
            Collections.addAll(this.scopes, scopes);
            return this;
        }

        public Builder forGrantType(GrantType grantType) {
            this.grantType = grantType;
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(requestContext, scopes, grantType);
        }
    }
}
