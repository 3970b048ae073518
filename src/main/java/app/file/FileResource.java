/*
 * Glide resource that holds a File as it is, via SimpleResource.
 */
package app.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileResource extends SimpleResource<File> {

  public FileResource(@NonNull File data) {
    super(data);
  }
}
