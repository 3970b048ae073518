/*
 * Glide decoder that passes a File through unchanged, wrapping it in a FileResource.
 */
package app.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {

  @NonNull
  @Override
  public Resource<File> decode(@NonNull File source, int width, int height, @NonNull Options options) {
    // Width, height and options are ignored, and no decoding happens.
    return new FileResource(source);
  }

  @Override
  public boolean handles(@NonNull File source, @NonNull Options options) {
    // Accepts every source and option set.
    return true;
  }
}
