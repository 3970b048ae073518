/*
 * Fills GalleryActivity with one page per cast member, taken from the "castList" intent extra.
 * Each page shows the member's name and a portrait image sized to the screen width, with a
 * placeholder when there is no image URL.
 */
package org.welnovan.androidclient.app.activities.production;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.models.catalog.Contributor;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class CastGalleryActivity extends GalleryActivity
{

	private static final String CAST_GALLERY_PAGE_NAME = "CastGallery";

	@Override
	public BaseActivity.PageInfo getPageInfo()
	{
		return new BaseActivity.PageInfo(CAST_GALLERY_PAGE_NAME);
	}

	@Override
	public String getScreenTitle()
	{
		return getString(R.string.productionDetailsCastHeaderV2).toUpperCase();
	}

	@Override
	public List buildItems()
	{
		// The extra must be present; the list is copied into a new LinkedList that becomes the
		// gallery items.
		List<Contributor> castList = getIntent().getParcelableArrayListExtra("castList");
		return new LinkedList<>(castList);
	}

	@Override
	public View createItemView(Object item)
	{
		Contributor contributor = (Contributor)item;
		View view = View.inflate(this, R.layout.gallery_item, null);

		ImageView imageView = (ImageView)view.findViewById(R.id.galleryImage);
		TextView captionView = (TextView)view.findViewById(R.id.galleryCaption);

		captionView.setText(contributor.getName());

		// Portrait size has a 2:3 ratio: a 1080-pixel-wide screen gives 1080 by 1620, with the
		// product truncated to an int.
		int width = displayMetrics.widthPixels;
		int height = (int)(width * 1.5f);

		String imageURL = contributor.getImageUrl();

		// A null or empty URL loads the placeholder at the same size, so every page keeps the same
		// layout.
		if (!TextUtils.isEmpty(imageURL))
		{
			GlideManagers.getRequestManager(this)
					.load(CloudinaryImageHelper.getInstance().fillBannerUrl(imageURL, width, height))
					.override(width, height)
					.centerCrop()
					.error(R.drawable.ic_posterloader)
					.into(imageView);
		}
		else
		{
			GlideManagers.getRequestManager(this)
					.load(R.drawable.ic_posterloader)
					.override(width, height)
					.centerCrop()
					.error(R.drawable.ic_posterloader)
					.into(imageView);
		}

		return view;
	}

}
