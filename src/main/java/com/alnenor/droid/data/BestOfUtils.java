package com.alnenor.droid.data;

public class BestOfUtils
{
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
	
	public static boolean isLoggedIn()
	{
		return false;
	}
}
