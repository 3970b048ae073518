/*
 * Fills GalleryActivity with a page per image URL from the "imageURLs" extra, each captioned with
 * its position and the total. start also passes "startIndex", which is not read in this class.
 * Images are requested scaled to fit within the screen, at most 540 by 960 pixels.
 */
package org.welnovan.androidclient.app.activities.production;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.welnovan.androidclient.app.R;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.application.GlideManagers;
import org.welnovan.androidclient.app.viewhelpers.CloudinaryImageHelper;

public class ImageGalleryActivity extends GalleryActivity
{

	@Override
	public BaseActivity.PageInfo getPageInfo()
	{
		return new BaseActivity.PageInfo("ImageGallery");
	}

	@Override
	public String getScreenTitle()
	{
		return getString(R.string.productionDetailsPhotoGalleryHeader).toUpperCase();
	}

	@Override
	public List buildItems()
	{
		List<String> imageURLs = getIntent().getStringArrayListExtra("imageURLs");
		// The extra must be present; the URLs are copied into a new LinkedList that becomes the
		// gallery items.
		return new LinkedList<>(imageURLs);
	}

	@Override
	public View createItemView(Object item)
	{
		String imageURL = (String)item;
		View view = View.inflate(this, R.layout.gallery_item, null);

		ImageView imageView = (ImageView)view.findViewById(R.id.galleryImage);
		TextView captionView = (TextView)view.findViewById(R.id.galleryCaption);

		// The position comes from the first match in items, so a URL listed twice shows the same
		// number on both pages; the third of five images reads 3 and 5.
		captionView.setText(getString(R.string.productionPhotoCaption, items.indexOf(item) + 1, items.size()));

		// resize the image URL so we don't load anything bigger than we need to
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Each side is capped on its own: a 1080 by 1920 screen asks for 540 by 960, and a 480 by
		// 800 screen asks for 480 by 800.
		int width = Math.min(displayMetrics.widthPixels, 540);
		int height = Math.min(displayMetrics.heightPixels, 960);

		String newURL = CloudinaryImageHelper.getInstance().fitThumbnailUrl(imageURL, width, height);

		GlideManagers.getRequestManager(this)
					 .load(newURL)
					 .override(width, height)
					 .fitCenter()
					 .into(imageView);

		return view;
	}

	public static void start(Context context, List<String> imageURLs, int index)
	{
		Intent intent = new Intent(context, ImageGalleryActivity.class);
		intent.putStringArrayListExtra("imageURLs", new ArrayList<>(imageURLs));
		intent.putExtra("startIndex", index);
		context.startActivity(intent);
	}

}
