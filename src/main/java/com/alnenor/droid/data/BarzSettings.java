package com.alnenor.droid.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alnenor.droid.R;
import com.alnenor.droid.app.BarzApp;

/**
 * The app's settings: the backend's address (default in res/values, changed in the Settings
 * screen) and the gallery style.
 */
public enum BarzSettings
{
	INSTANCE;
	
	public static final String	KEY_BACKEND_URL	= "backend_url";
	
	public SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(BarzApp.INSTANCE);
	}
	
	public String getBackendUrl()
	{
		return prefs().getString(KEY_BACKEND_URL, BarzApp.INSTANCE.getString(R.string.default_backend_url));
	}
	
	public void setBackendUrl(String url)
	{
		prefs().edit().putString(KEY_BACKEND_URL, url).commit();
	}
	
	public boolean hasMorrisGallery()
	{
		return BarzApp.INSTANCE.getResources().getBoolean(R.bool.has_morris_gallery);
	}
}
