/*
 * Stand-in for the Snap Creative Kit (not served by the registry; a sharing service of another app is not rebuilt):
 * no Snapchat app is reached, every send fails through the completion callback.
 */
package com.snap.creativekit.media;

import java.io.File;

public class SnapMediaFactory {
    public SnapSticker getSnapStickerFromFile(File file) {
        return new SnapSticker(file);
    }
}
