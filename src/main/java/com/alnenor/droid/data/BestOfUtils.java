package com.alnenor.droid.data;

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
	
	/**
	 * True when a session of the backend's login is stored.
	 */
	public static boolean isLoggedIn()
	{
		return BarzSettings.INSTANCE.prefs().contains(KEY_SESSION);
	}
	
	public static void setSession(String session)
	{
		BarzSettings.INSTANCE.prefs().edit().putString(KEY_SESSION, session).apply();
	}
}
