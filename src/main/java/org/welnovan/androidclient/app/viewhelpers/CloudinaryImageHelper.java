/*
 * Turns existing image and video URLs into transformed delivery URLs with the Cloudinary SDK. Each
 * public variant builds a Transformation; image variants pass through buildImageUrl, which forces
 * webp, and everything ends in buildUrl, which pulls the version and public id out of the source
 * URL and regenerates it. A single shared instance is created by initialize and read through
 * getInstance.
 */
package org.welnovan.androidclient.app.viewhelpers;

import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudinaryImageHelper {

   /**
    * Matches a "v" followed by digits anywhere in the source. buildUrl uses the first match, e.g.
    * "v123" in ".../upload/v123/a/b.jpg".
    */
   public static Pattern VERSION_PATTERN = Pattern.compile("v[0-9]+");

   public Cloudinary cloudinary;

   public static CloudinaryImageHelper instance;

   /**
    * Returns null until initialize has been called.
    */
   public static CloudinaryImageHelper getInstance() {
      return instance;
   }

   /**
    * Creates the instance only on the first call; later calls keep the existing one.
    */
   public static void initialize() {
      if (instance == null) {
         instance = new CloudinaryImageHelper();
      }
   }

   public CloudinaryImageHelper() {
      // Configures a private CDN, a secure distribution host and https URLs for every URL this
      // instance generates.
      Map config = new HashMap();
      config.put("cloud_name", "your-cloud-name");
      config.put("private_cdn", true);
      config.put("secure_distribution", "images.example");
      config.put("secure", true);
      cloudinary = new Cloudinary(config);
   }

   /**
    * A width or height of zero or less is left out, so only the given dimension constrains the
    * crop.
    */
   public final String cropFillUrl(String src, int width, int height) {
      Transformation transformation = new Transformation().crop("fill").quality("auto");
      if (width > 0) {
         transformation.width(width);
      }
      if (height > 0) {
         transformation.height(height);
      }
      return buildImageUrl(src, transformation);
   }

   public final String cropFitUrl(String src, int width, int height) {
      Transformation transformation = new Transformation().crop("fit").quality("auto");
      if (width > 0) {
         transformation.width(width);
      }
      if (height > 0) {
         transformation.height(height);
      }
      return buildImageUrl(src, transformation);
   }

   public final String qualityUrl(String src, int width, int height) {
      Transformation transformation = new Transformation().quality("auto");
      if (width > 0) {
         transformation.width(width);
      }
      if (height > 0) {
         transformation.height(height);
      }
      return buildImageUrl(src, transformation);
   }

   public final String padImageUrl(String src, int width, int height) {
      Transformation transformation = new Transformation().crop("pad").background("black").quality("auto");
      if (width > 0) {
         transformation.width(width);
      }
      if (height > 0) {
         transformation.height(height);
      }
      return buildImageUrl(src, transformation);
   }

   /**
    * Unlike the other image variants, width and height are always applied, even when zero. The
    * base resize is followed by four chained fade steps, each with a different offset along x or
    * y.
    */
   public String gradientFadeUrl(String src, int width, int height, int opacity) {
      Transformation transformation = new Transformation()
            .width(width)
            .height(height)
            .crop("fill")
            .gravity("auto")
            .opacity(opacity)
            .background("black")
            .quality("auto")
            .chain()
            .effect("gradient_fade")
            .x(.25)
            .chain()
            .effect("gradient_fade")
            .x(-.25)
            .chain()
            .effect("gradient_fade")
            .y(.25)
            .chain()
            .effect("gradient_fade")
            .y(-.25);
      return buildImageUrl(src, transformation);
   }

   public String blurredBackgroundUrl(String src, int width, int height) {
      Transformation transformation = new Transformation()
            .crop("fill")
            .quality("auto")
            .opacity(60)
            .background("black");
      if (width > 0) {
         transformation.width(width);
      }
      if (height > 0) {
         transformation.height(height);
      }
      // The blur runs as a separate chained step after the resize and opacity step.
      transformation.chain().effect("blur:500");
      return buildImageUrl(src, transformation);
   }

   public String lowQualityVideoUrl(String src) {
      // Video variants call buildUrl directly, so no webp format is forced on them.
      return buildUrl(src, new Transformation().quality("50"), "video");
   }

   public String videoWebmUrl(String src) {
      return buildUrl(src, new Transformation().videoCodec("vp9").fetchFormat("webm"), "video");
   }

   public final String buildImageUrl(String src, Transformation transformation ) {
      // Mutates the caller's transformation, adding the format to it.
      transformation.fetchFormat("webp");
      return buildUrl(src, transformation, "image");
   }

   public final String buildUrl(String src, Transformation transformation, String resourceType) {
      if (src == null) {
         return null;
      }

      Matcher matcher = VERSION_PATTERN.matcher(src);
      String url = src;
      if (matcher.find()) {
         int start = matcher.start();
         try {
            int end = src.indexOf("/", start + 2);
            String version = src.substring(start + 1, end);
            String publicId = src.substring(end);

            url = cloudinary.url().transformation(transformation).version(version).resourceType(resourceType).generate(publicId);
         } catch (Exception ignored) {
         }
      }
      return url;
   }

   /**
    * The fill, fit and pad aliases below only delegate to the matching crop method.
    */
   public String fillImageUrl(String src, int width, int height) {
      return cropFillUrl(src, width, height);
   }

   public String fillThumbnailUrl(String src, int width, int height) {
      return cropFillUrl(src, width, height);
   }

   public String fillCardUrl(String src, int width, int height) {
      return cropFillUrl(src, width, height);
   }

   public String fillBannerUrl(String src, int width, int height) {
      return cropFillUrl(src, width, height);
   }

   public String fillPosterUrl(String src, int width, int height) {
      return cropFillUrl(src, width, height);
   }

   public String fitImageUrl(String src, int width, int height) {
      return cropFitUrl(src, width, height);
   }

   public String fitThumbnailUrl(String src, int width, int height) {
      return cropFitUrl(src, width, height);
   }

   public String fitCardUrl(String src, int width, int height) {
      return cropFitUrl(src, width, height);
   }

   /**
    * Passing width 0 means only the height is applied.
    */
   public String heightOnlyUrl(String src, int height) {
      return qualityUrl(src, 0, height);
   }

   public String padPosterUrl(String src, int width, int height) {
      return padImageUrl(src, width, height);
   }
}
