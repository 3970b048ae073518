/*
 * The builder holds the id and token, and build hands both over; an unset one reads back as null.
 */
package com.lyft.networking;

/** Stand-in for the Lyft SDK's client credentials (ride share is a service that is not rebuilt here). */
public class ApiConfig {
    private final String clientId;
    private final String clientToken;

    ApiConfig(String clientId, String clientToken) {
        this.clientId = clientId;
        this.clientToken = clientToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public static class Builder {
        private String clientId;
        private String clientToken;

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setClientToken(String clientToken) {
            this.clientToken = clientToken;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(clientId, clientToken);
        }
    }
}
