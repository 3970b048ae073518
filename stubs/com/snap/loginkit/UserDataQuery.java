/*
 * Stand-in for the Snap Login Kit (not served by the registry; sign-in services are not rebuilt): no Snapchat account is reached, every login and user-data fetch fails.
 */
package com.snap.loginkit;

public class UserDataQuery {
    final boolean displayName;
    final boolean externalId;
    final boolean idToken;
    final BitmojiQuery bitmoji;

    UserDataQuery(boolean displayName, boolean externalId, boolean idToken, BitmojiQuery bitmoji) {
        this.displayName = displayName;
        this.externalId = externalId;
        this.idToken = idToken;
        this.bitmoji = bitmoji;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean displayName;
        private boolean externalId;
        private boolean idToken;
        private BitmojiQuery bitmoji;

        public Builder withDisplayName() {
            displayName = true;
            return this;
        }

        public Builder withExternalId() {
            externalId = true;
            return this;
        }

        public Builder withIdToken() {
            idToken = true;
            return this;
        }

        public Builder withBitmoji(BitmojiQuery bitmoji) {
            this.bitmoji = bitmoji;
            return this;
        }

        public UserDataQuery build() {
            return new UserDataQuery(displayName, externalId, idToken, bitmoji);
        }
    }
}
