package com.alnenor.droid.app;

import android.app.Activity;

public enum AppRater
{
	INSTANCE;
	
	public void onResume(Activity activity)
	{
	}
	
	public void onPause(Activity activity)
	{
	}
}
