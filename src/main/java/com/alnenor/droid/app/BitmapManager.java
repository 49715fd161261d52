package com.alnenor.droid.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.alnenor.droid.data.ImageResult;
import com.alnenor.droid.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Downloaded bitmaps kept in memory under String.valueOf(url.hashCode()), and the listeners that
 * hear of each image that RestHelper downloads.
 */
public enum BitmapManager
{
	INSTANCE;
	
	public interface ImageResultListener
	{
		void onBitmap(ImageResult result);
	}
	
	/**
	 * At most an eighth of the heap, counted in kilobytes.
	 */
	private final LruCache<String, Bitmap>	mCache		= new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8192))
														{
															@Override
															protected int sizeOf(String key, Bitmap bitmap)
															{
																return bitmap.getByteCount() / 1024;
															}
														};
	
	/**
	 * Held weakly, since the game screen cannot find again the views it registered. Used on the UI
	 * thread only.
	 */
	private final Set<ImageResultListener>	mListeners	= Collections.newSetFromMap(new WeakHashMap<ImageResultListener, Boolean>());
	
	public void registerImageListener(ImageResultListener listener)
	{
		mListeners.add(listener);
	}
	
	public void unregisterImageListener(ImageResultListener listener)
	{
		mListeners.remove(listener);
	}
	
	public void notifyListeners(ImageResult result)
	{
		for (ImageResultListener listener : mListeners)
		{
			listener.onBitmap(result);
		}
	}
	
	public Bitmap getFromMemoryCache(String key)
	{
		return mCache.get(key);
	}
	
	public void clearCache()
	{
		mCache.evictAll();
	}
	
	/**
	 * The cached bitmap, or the one downloaded from url and then cached; null when the download or
	 * the decoding fails. Safe on any thread.
	 */
	public static Bitmap getBitmapFromUrlOrCache(String url, String hash)
	{
		Bitmap bitmap = INSTANCE.getFromMemoryCache(hash);
		if (bitmap == null)
		{
			try (InputStream in = new URL(url).openStream())
			{
				bitmap = BitmapFactory.decodeStream(in);
			}
			catch (IOException e)
			{
				L.p("Could not download " + url + ": " + e);
			}
			if (bitmap != null)
			{
				INSTANCE.mCache.put(hash, bitmap);
			}
		}
		return bitmap;
	}
}
