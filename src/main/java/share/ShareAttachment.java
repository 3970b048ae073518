package share;

import com.snap.creativekit.media.SnapSticker;
import com.snap.creativekit.models.SnapContent;

import java.io.File;

/**
 * The base class for all share attachments.
 */
public abstract class ShareAttachment extends SnapContent
{
	/**
	 * Fields are public and start as null, so they can be set directly as well as through the
	 * setters.
	 */
	public String caption = null;
	public String label = null;
	public SnapSticker media = null;

	public ShareAttachment()
	{
	}

	/**
	 * Return the type for the attachment.
	 * @return The attachment type.
	 */
	public abstract String getType();

	/**
	 * Return the MIME type format string for the attachment.
	 * @return The MIME type.
	 */
	public abstract String getMimeType();

	/**
	 * Return the media file.
	 * @return The file being shared.
	 */
	public abstract File getFile();

	/**
	 * Null until setMedia is called or the field is assigned.
	 */
	public SnapSticker getMedia()
	{
		return this.media;
	}

	public String getCaption()
	{
		return this.caption;
	}

	public String getLabel()
	{
		return this.label;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}

	public void setMedia(SnapSticker media)
	{
		this.media = media;
	}

}
