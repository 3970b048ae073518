package com.singular.sdk;

import android.content.Intent;

/**
 * Stand-in for the Singular attribution SDK's settings (attribution is a service that is not
 * rebuilt here): keeps the keys, the launch intent and the link handler that the app gives.
 */
public class SingularConfig {
    final String apiKey;
    final String secret;
    Intent linkIntent;
    SingularLinkHandler linkHandler;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler) {
        this.linkIntent = intent;
        this.linkHandler = handler;
        return this;
    }
}
