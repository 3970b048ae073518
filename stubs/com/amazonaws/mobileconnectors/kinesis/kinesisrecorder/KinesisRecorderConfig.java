package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.ClientConfiguration;

/** Stand-in for the AWS Kinesis recorder's settings: the client configuration the app adjusts. */
public class KinesisRecorderConfig {
    private final ClientConfiguration clientConfiguration = new ClientConfiguration();

    public ClientConfiguration getClientConfiguration() {
        return clientConfiguration;
    }
}
