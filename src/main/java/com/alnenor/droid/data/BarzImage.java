package com.alnenor.droid.data;

import android.content.Context;

import java.io.Serializable;

/**
 * An image at a URL, or a drawable standing in for a video.
 */
public class BarzImage implements Serializable
{
	private String	mUrl;
	
	private int		mDrawable;
	
	private String	mVideoUrl;
	
	public BarzImage(String url)
	{
		mUrl = url;
	}
	
	public BarzImage(Context context, int drawable, String videoUrl)
	{
		mDrawable = drawable;
		mVideoUrl = videoUrl;
	}
	
	public String getUrl()
	{
		return mUrl;
	}
	
	public int getDrawable()
	{
		return mDrawable;
	}
	
	public boolean isVideoPlaceholder()
	{
		return mVideoUrl != null;
	}
	
	public String getVideoUrl()
	{
		return mVideoUrl;
	}
}
