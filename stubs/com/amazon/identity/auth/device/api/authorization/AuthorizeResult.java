/*
 * Stand-in for the Login with Amazon SDK (not served by the registry; sign-in services are not rebuilt): nothing signs in, every authorization ends in an error.
 */
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
    private final String accessToken;

    public AuthorizeResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
