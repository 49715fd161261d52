package com.alnenor.droid.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alnenor.droid.app.BarzApp;

public class BestOfUtils
{
	private static final String	KEY_SESSION	= "session";
	
	/**
	 * A full URL stays as it is; a path is an image file on the backend.
	 */
	public static String getGenericImageUrl(String path)
	{
		if (DataUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://"))
		{
			return path;
		}
		return BarzSettings.INSTANCE.getBackendUrl() + "/images/" + path;
	}
	
	private static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(BarzApp.INSTANCE);
	}
	
	/**
	 * True when a session of the backend's login is stored.
	 */
	public static boolean isLoggedIn()
	{
		return prefs().contains(KEY_SESSION);
	}
	
	public static void setSession(String session)
	{
		prefs().edit().putString(KEY_SESSION, session).apply();
	}
}
