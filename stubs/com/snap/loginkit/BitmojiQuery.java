/*
 * Stand-in for the Snap Login Kit (not served by the registry; sign-in services are not rebuilt): no Snapchat account is reached, every login and user-data fetch fails.
 */
package com.snap.loginkit;

public class BitmojiQuery {
    final boolean avatarId;
    final boolean twoDAvatarUrl;

    BitmojiQuery(boolean avatarId, boolean twoDAvatarUrl) {
        this.avatarId = avatarId;
        this.twoDAvatarUrl = twoDAvatarUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean avatarId;
        private boolean twoDAvatarUrl;

        public Builder withAvatarId() {
            avatarId = true;
            return this;
        }

        public Builder withTwoDAvatarUrl() {
            twoDAvatarUrl = true;
            return this;
        }

        public BitmojiQuery build() {
            return new BitmojiQuery(avatarId, twoDAvatarUrl);
        }
    }
}
