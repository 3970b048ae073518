/*
 * Stand-in for the Snap Creative Kit (not served by the registry; a sharing service of another app is not rebuilt):
 * no Snapchat app is reached, every send fails through the completion callback.
 */
package com.snap.creativekit.media;

import java.io.File;

/** A sticker image file with its size in pixels, its centre as fractions of the screen and its rotation. */
public class SnapSticker {
    final File file;
    float width;
    float height;
    float posX;
    float posY;
    float rotationDegreesClockwise;

    SnapSticker(File file) {
        this.file = file;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setRotationDegreesClockwise(float rotationDegreesClockwise) {
        this.rotationDegreesClockwise = rotationDegreesClockwise;
    }
}
