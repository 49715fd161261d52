package com.alnenor.droid.rest;

import android.content.Context;
import android.graphics.Bitmap;

import com.alnenor.droid.adapter.PhotoDownloader;
import com.alnenor.droid.app.BitmapManager;
import com.alnenor.droid.data.ImageResult;

import io.belvek.android.os.AsyncJob;

public enum RestHelper
{
	INSTANCE;
	
	/**
	 * Downloads the image (or takes it from the memory cache) off the UI thread, then on the UI
	 * thread trims its blank border when asked and hands it to every BitmapManager listener. The
	 * trim stays on the UI thread: PhotoDownloader's handler binds to the thread that first loads
	 * that class.
	 */
	public void downloadImage(Context context, String url, final boolean trimWhiteSpace)
	{
		new AsyncJob<String, Bitmap>()
		{
			@Override
			public Bitmap work()
			{
				return BitmapManager.getBitmapFromUrlOrCache(data, String.valueOf(data.hashCode()));
			}
			
			@Override
			public void onResult(Bitmap bitmap)
			{
				if (bitmap != null)
				{
					BitmapManager.INSTANCE.notifyListeners(ImageResult.make(data,
							trimWhiteSpace ? PhotoDownloader.TrimBitmap(bitmap) : bitmap));
				}
			}
		}.execute(url);
	}
}
