package share;

import java.io.File;

/**
 * An attachment of type "camera" without a file.
 */
public final class CameraAttachment extends ShareAttachment
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getType()
	{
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
		// Always null, so callers must not expect a file for this attachment.
		return null;
	}

}
