/*
 * Checks how CloudinaryImageHelper rewrites image URLs. cropFillUrl puts a fill crop, the
 * requested width, a webp format and a height (only when the height is nonzero) between the host
 * and the version segment. A URL without a version segment, or null, comes back unchanged.
 * blurredBackgroundUrl places the sized crop ahead of the blur step.
 */
package org.welnovan.androidclient.app.viewhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Image URLs get the size and format the screen asks for, keeping the asset's version and path. */
public class CloudinaryImageHelperTest {

    private final CloudinaryImageHelper helper = new CloudinaryImageHelper();

    @Test
    public void fillUrlKeepsVersionAndPathAndAddsTheTransformation() {
        // A height of 0 asks for width only, so the URL must carry w_300 but no h_ parameter at
        // all.
        String url = helper.cropFillUrl("https://images.example/image/upload/v12/posters/a1.jpg", 300, 0);
        assertTrue(url, url.startsWith("https://images.example/"));
        assertTrue(url, url.contains("c_fill"));
        assertTrue(url, url.contains("w_300"));
        assertTrue(url, !url.contains("h_"));
        assertTrue(url, url.contains("f_webp"));
        assertTrue(url, url.endsWith("/v12/posters/a1.jpg"));
    }

    @Test
    public void urlsWithoutAVersionAreLeftAsTheyAre() {
        String plain = "https://cdn.example/posters/a1.jpg";
        // A URL with no version segment is returned as it was passed, and null input comes back as
        // null rather than throwing.
        assertEquals(plain, helper.cropFillUrl(plain, 300, 200));
        assertEquals(null, helper.cropFillUrl(null, 300, 200));
    }

    @Test
    public void blurredBackgroundIsCroppedToTheSizeBeforeTheBlur() {
        String url = helper.blurredBackgroundUrl("https://images.example/image/upload/v12/posters/a1.jpg", 300, 200);
        // Everything before "/e_blur" is the crop part, so finding all three sizing parameters
        // there shows that the crop comes before the blur in the path.
        String crop = url.substring(0, url.indexOf("/e_blur"));
        assertTrue(url, crop.contains("c_fill") && crop.contains("w_300") && crop.contains("h_200"));
    }
}
