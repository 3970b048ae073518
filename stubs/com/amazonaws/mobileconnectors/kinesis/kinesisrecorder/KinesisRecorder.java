package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the AWS Kinesis recorder (the analytics upload is a service that is not rebuilt
 * here): saveRecord stores each record on disk, one line per record in a file per stream, under
 * the directory the app gives; submitAllRecords has no stream to send to and keeps them.
 */
public class KinesisRecorder {
    private final File directory;

    public KinesisRecorder(File directory, Regions region, CognitoCachingCredentialsProvider provider,
                           KinesisRecorderConfig config) {
        this.directory = directory;
    }

    public synchronized void saveRecord(byte[] data, String streamName) {
        try (FileOutputStream out = new FileOutputStream(new File(directory, streamName), true)) {
            out.write(data);
            out.write('\n');
        } catch (IOException e) {
            Log.e("KinesisRecorder", "Failed to save record", e);
        }
    }

    public synchronized void submitAllRecords() {
        Log.d("KinesisRecorder", "no analytics stream here; records stay in " + directory);
    }
}
