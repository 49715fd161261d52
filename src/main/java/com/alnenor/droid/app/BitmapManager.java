package com.alnenor.droid.app;

import android.graphics.Bitmap;

import com.alnenor.droid.data.ImageResult;

public enum BitmapManager
{
	INSTANCE;
	
	public interface ImageResultListener
	{
		void onBitmap(ImageResult result);
	}
	
	public void registerImageListener(ImageResultListener listener)
	{
	}
	
	public void unregisterImageListener(ImageResultListener listener)
	{
	}
	
	public Bitmap getFromMemoryCache(String key)
	{
		return null;
	}
	
	public void clearCache()
	{
	}
	
	public static Bitmap getBitmapFromUrlOrCache(String url, String hash)
	{
		return null;
	}
}
