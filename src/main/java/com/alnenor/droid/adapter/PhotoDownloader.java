/*
 * Fetches images in the background and hands each finished bitmap, with a hash of its URL, to a
 * callback. downloadImage submits one task per new URL to a ten-thread pool; the task loads the
 * bitmap through BitmapManager, optionally crops white or transparent borders, and posts the
 * result to a static Handler. The handler casts the message back to the calling downloader and
 * calls its onPhotoDownloaded, which releases the hash and notifies the listener. A list of
 * pending hashes stops the same URL from being queued twice while a download is still in progress.
 */
package com.alnenor.droid.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.alnenor.droid.app.BitmapManager;
import com.alnenor.droid.data.DataUtils;
import com.alnenor.droid.data.HandlerResult;
import com.alnenor.droid.util.J;
import com.alnenor.droid.util.L;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoDownloader
{
	public interface onPhotoDownloaded
	{
		void photoDownloaded(String hash, Bitmap bmp);
	}
	
	private static class PhotoDownloadResult
	{
		public Bitmap	bmp;
		public String	hash;
	}
	
	private static class DownloadImageTask implements Runnable
	{
		private String	mUrl;
		
		private String	mHash;
		
		private Object	mCaller;
		
		private boolean mTrimWhiteSpace = false;
		
		public DownloadImageTask(Object caller, String url, String hash, boolean trimWhiteSpace)
		{
			mUrl = url;
			mHash = hash;
			mCaller = caller;
			mTrimWhiteSpace = trimWhiteSpace;
		}
		
		@Override
		public void run()
		{
			L.p("Photo Downloader Downloading on Thread #" + Thread.currentThread().getId());
			Bitmap bitmap = BitmapManager.getBitmapFromUrlOrCache(mUrl, mHash);
			// With no density set, the bitmap is drawn at its pixel size rather than scaled to the
			// screen density.
			bitmap.setDensity(Bitmap.DENSITY_NONE);
			
			PhotoDownloadResult result = new PhotoDownloadResult();
			result.bmp = bitmap;
			result.hash = mHash;
			
			if (mTrimWhiteSpace)
				result.bmp = TrimBitmap(result.bmp);
			
			HandlerResult finalResult = HandlerResult.make(mCaller, result);
			// Posting through the handler moves the result off the worker thread to the handler's
			// thread before any listener code runs.
			Message.obtain(mHandler, 100, finalResult).sendToTarget();
		}
	}
	
	private static Handler	mHandler	= new Handler()
										{
											@Override
											public void handleMessage(Message msg)
											{
												if (msg.obj != null)
												{
													HandlerResult res = (HandlerResult) msg.obj;
													PhotoDownloader downloader = (PhotoDownloader) res.caller;
													PhotoDownloadResult result = (PhotoDownloadResult) res.result;
													downloader.onPhotoDownloaded(result);
												}
											}
										};

	private List<String>			mHashes		= J.newArrayList();
	
	private ExecutorService			mExecutor	= Executors.newFixedThreadPool(10);
	
	private onPhotoDownloaded		mNotifier;
	
	public PhotoDownloader(onPhotoDownloaded notifier)
	{
		this(notifier, null);
	}
	
	public PhotoDownloader(onPhotoDownloaded notifier, String additionalName)
	{
		mNotifier = notifier;
	}
	
	/**
	 * Stops the running and queued tasks and forgets all pending hashes, after which this
	 * downloader can't take new requests.
	 */
	public void onDestroy()
	{
		BitmapManager.INSTANCE.clearCache();
		mExecutor.shutdownNow();
		mHashes.clear();
	}
	
	public void downloadImage(String url)
	{
		downloadImage(url, false);
	}
	
	public void downloadImage(String url, boolean trimWhiteSpace)
	{
		L.p("PhotoDownloader::REQEST::" + url);
		if (!DataUtils.isEmpty(url))
		{
			// URLs are keyed by their string hash code, so two URLs with equal hash codes count as
			// the same request.
			String hash = String.valueOf(url.hashCode());
			
			if (mHashes.contains(hash))
			{
				L.p("Url: " + url + " already in queue.");
			}
			else
			{
				mHashes.add(hash);
				DownloadImageTask task = new DownloadImageTask(this, url, hash, trimWhiteSpace);
				mExecutor.submit(task);
			}
		}
	}
	
	public void onPhotoDownloaded(PhotoDownloadResult result)
	{
		if (mNotifier != null)
		{
			// The hash is released before the callback, so the listener may request the same URL
			// again right away.
			mHashes.remove(result.hash);
			mNotifier.photoDownloaded(result.hash, result.bmp);
		}
	}
	
	/**
	 * Four scans, from the left, right, top and bottom, each stop at the first pixel that is
	 * neither opaque white nor transparent. For a 10×10 image whose content fills columns 2 to 7
	 * and rows 3 to 5, the crop starts at (2, 3) and measures 6 by 3 pixels.
	 */
	public static Bitmap TrimBitmap(Bitmap bmp) {
		int imgHeight = bmp.getHeight();
		int imgWidth  = bmp.getWidth();

		//TRIM WIDTH - LEFT
		int startWidth = -1;
		for(int x = 0; x < imgWidth; x++) {
			// A value other than -1 means the left edge has been found, so the remaining columns
			// are skipped.
			if (startWidth != -1) break;
			// loop through all y values for particular x value
			for(int y = 0; y < imgHeight; y++) {  
				int pixel = bmp.getPixel(x, y);
				// Opaque white and fully transparent both count as blank.
				if (pixel != Color.WHITE && pixel != Color.TRANSPARENT) {
					startWidth = x;
					break; 
				}
			}
		}

		//TRIM WIDTH - RIGHT
		int endWidth  = 0;
		for(int x = imgWidth - 1; x >= 0; x--) {
			if (endWidth !=0) break;
			// loop through all y values for particular x value 
			for(int y = 0; y < imgHeight; y++) {
				int pixel = bmp.getPixel(x, y);  
				if (pixel != Color.WHITE && pixel != Color.TRANSPARENT) {
					endWidth = x;
					break; 
				}
			}     
		} 

		//TRIM HEIGHT - TOP
		int startHeight = -1;
		for(int y = 0; y < imgHeight; y++) {
			if (startHeight != -1) break;
			// loop through all x values for a y value
			for(int x = 0; x < imgWidth; x++) {          
				int pixel = bmp.getPixel(x, y);
				if (pixel != Color.WHITE && pixel != Color.TRANSPARENT) {
					startHeight = y;
					break; 
				}
			}  
		}

		//TRIM HEIGHT - BOTTOM
		int endHeight = 0;
		for(int y = imgHeight - 1; y >= 0; y--) {
			if (endHeight != 0) break;
			// loop through all x values for a y value
			for(int x = 0; x < imgWidth; x++) {
				int pixel = bmp.getPixel(x, y);
				if (pixel != Color.WHITE && pixel != Color.TRANSPARENT) {
					endHeight = y;
					break; 
				}
			}  
		}

		// The crop spans from the first non-blank row and column found up to and including the last ones found.
		return Bitmap.createBitmap(bmp, startWidth, startHeight, endWidth - startWidth + 1, endHeight  - startHeight + 1);
	}
}
