package share;

import java.io.File;

/**
 * A share attachment of a link URL.
 */
public final class LinkAttachment extends ShareAttachment
{
	public String fileName = null;
	public com.snap.creativekit.media.a_2 mediaSource = null;
	public String url = null;

	/**
	 * The third argument is never read; url stays null and a file name is kept instead.
	 */
	private LinkAttachment(String fileName, com.snap.creativekit.media.a_2 mediaSource, String ignored)
	{
		this.url = null;
		this.fileName = fileName;
		this.mediaSource = mediaSource;
	}

	/**
	 * Create a new link attachment.
	 * @param caption_text The URL of the link.
	 * @param cameraMediaSource The {@link com.snap.creativekit.media.a_2} media source.
	 */
	@Deprecated
	public LinkAttachment(String caption_text, com.snap.creativekit.media.a_2 cameraMediaSource)
	{
		this.fileName = null;
		// The link goes into url, not the inherited caption, which stays null.
		this.url = caption_text;
		this.mediaSource = cameraMediaSource;
	}

	/**
	 * Create a new link attachment.
	 * @param caption_text The URL of the link.
	 */
	@Deprecated
	public LinkAttachment(String caption_text)
	{
		this.fileName = null;
		this.url = caption_text;
		this.mediaSource = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getType()
	{
		// Same type and MIME type as CameraAttachment, so these alone do not tell the two apart.
		return "camera";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMimeType()
	{
		return "*/*";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public File getFile()
	{
		return null;
	}

	/**
	 * Return the link's URL.
	 * @return URL.
	 */
	public String getUrl()
	{
		return this.url;
	}

	/**
	 * Returns the file name associated with this attachment
	 * @return The file name.
	 */
	public String getFileName()
	{
		return this.fileName;
	}

	/**
	 * Return the {@link com.snap.creativekit.media.a_2} source identifier.
	 * @return The identifier, or null if there is no media source.
	 */
	public String getMediaId()
	{
		com.snap.creativekit.media.a_2 source = this.mediaSource;
		// Null when built without a media source, as by the one-argument constructor.
		return source != null ? source.a() : null;
	}

}
