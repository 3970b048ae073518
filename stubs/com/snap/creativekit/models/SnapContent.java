/*
 * Stand-in for the Snap Creative Kit (not served by the registry; a sharing service of another app is not rebuilt):
 * no Snapchat app is reached, every send fails through the completion callback.
 */
package com.snap.creativekit.models;

/** What is sent to Snapchat; the app's share attachments extend it. */
public abstract class SnapContent {
}
