package com.alnenor.droid.rest;

import android.content.Context;

public enum RestHelper
{
	INSTANCE;
	
	public void downloadImage(Context context, String url, boolean trimWhiteSpace)
	{
	}
}
