package com.alnenor.droid.data;

import android.graphics.Bitmap;

/**
 * A downloaded bitmap with the URL that it came from.
 */
public class ImageResult
{
	public Bitmap	bitmap;
	
	public String	url;
	
	public static ImageResult make(String url, Bitmap bitmap)
	{
		ImageResult result = new ImageResult();
		result.url = url;
		result.bitmap = bitmap;
		return result;
	}
	
	public boolean hasUrl()
	{
		return DataUtils.isNotEmpty(url);
	}
	
	public boolean isFor(String url)
	{
		return this.url.equalsIgnoreCase(url);
	}
}
