/*
 * Adapter for a Gallery that turns each position into a full-size ImageView. The view shows either
 * a video placeholder's drawable or the image's bitmap from BitmapManager's memory cache. On a
 * cache miss it asks its PhotoDownloader for the URL, and each finished download calls
 * notifyDataSetChanged. That makes the gallery rebind its views and look in the cache again. close
 * stops the downloader.
 */
package com.alnenor.droid.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alnenor.droid.app.BitmapManager;
import com.alnenor.droid.data.BarzImage;
import com.alnenor.droid.data.DB;
import com.alnenor.droid.rest.RestStatic;

import java.util.List;

/**
 * A Gallery's images, each as large as the gallery, downloaded through a PhotoDownloader; a video
 * placeholder shows its drawable.
 */
public class GalleryAdapter extends BaseAdapter implements PhotoDownloader.onPhotoDownloaded
{
	private Activity		mActivity;
	
	private List<BarzImage>	mImages;
	
	private PhotoDownloader	mDownloader	= new PhotoDownloader(this);
	
	public GalleryAdapter(Activity activity, List<BarzImage> images, DB.StateType state,
			RestStatic.BarzDataType type, long id)
	{
		mActivity = activity;
		mImages = images;
	}
	
	@Override
	public int getCount()
	{
		return mImages.size();
	}
	
	@Override
	public BarzImage getItem(int position)
	{
		return mImages.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view from the gallery is reused; a new one is built only when none is given.
		ImageView view = (ImageView) convertView;
		if (view == null)
		{
			view = new ImageView(mActivity);
			view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		BarzImage image = getItem(position);
		if (image.isVideoPlaceholder())
		{
			view.setImageResource(image.getDrawable());
		}
		else
		{
			// On a miss this sets null, which clears a recycled view's previous bitmap instead of
			// showing it at the wrong position.
			Bitmap bitmap = cached(image);
			view.setImageBitmap(bitmap);
			if (bitmap == null)
			{
				mDownloader.downloadImage(image.getUrl());
			}
		}
		return view;
	}
	
	private Bitmap cached(BarzImage image)
	{
		// The key is the decimal string of the URL's hashCode; for example, a hash of -1234 gives
		// the key "-1234".
		return BitmapManager.INSTANCE.getFromMemoryCache(String.valueOf(image.getUrl().hashCode()));
	}
	
	@Override
	public void photoDownloaded(String hash, Bitmap bmp)
	{
		notifyDataSetChanged();
	}
	
	/**
	 * The bitmap that a view of this adapter shows, null while it is downloading.
	 */
	public Bitmap getBitmap(View view)
	{
		return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
	}
	
	/**
	 * The first image's bitmap, once downloaded.
	 */
	public Bitmap getCachedBitmap()
	{
		// Null for an empty list, a leading video placeholder, or a first image that is not yet
		// cached.
		return mImages.isEmpty() || getItem(0).isVideoPlaceholder() ? null : cached(getItem(0));
	}
	
	public void onResume()
	{
	}
	
	public void onPause()
	{
	}
	
	public void close()
	{
		mDownloader.onDestroy();
	}
}
